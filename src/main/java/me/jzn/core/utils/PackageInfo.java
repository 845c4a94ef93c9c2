/*
 * An empty package-private class with no members or behaviour.
 */
package me.jzn.core.utils;

class PackageInfo {

}
