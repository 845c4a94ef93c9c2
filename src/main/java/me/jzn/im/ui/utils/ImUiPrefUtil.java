/*
 * Declares an empty class with no fields or methods.
 */
package me.jzn.im.ui.utils;

public class ImUiPrefUtil {
}
