/*
 * Empty utility class with no members.
 */
package me.jzn.im.utils;

public class ImCommUtil {
}
