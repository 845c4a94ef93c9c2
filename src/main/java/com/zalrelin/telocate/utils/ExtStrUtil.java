/*
 * String helpers that strip all whitespace and join non-null values with a single separator
 * character.
 */
package com.zalrelin.telocate.utils;

public class ExtStrUtil {

    /**
     * Returns null both for null input and for input made only of whitespace, so a caller never
     * gets an empty string.
     */
    public static String removeBlank(String text) {
        if(text == null) {
            return null;
        }
        text = text.replaceAll("\\s", "");
        if(text.length() > 0) {
            return text;
        }
        return null;
    }

    public static String join(char separator, Iterable<?> list) {
        StringBuilder sb = new StringBuilder();
        for(Object e: list) {
            if(e != null) {
                sb.append(e.toString()).append(separator);
            }
        }
        // Drops the trailing separator. Null elements were already skipped, so joining "a", null
        // and "b" with ',' gives "a,b". An empty or all-null input gives "".
        if(sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public final static String join(char separator, Object... arr) {
        StringBuilder sb = new StringBuilder();
        for(Object e: arr) {
            if(e != null) {
                sb.append(e.toString()).append(separator);
            }
        }
        if(sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

}
