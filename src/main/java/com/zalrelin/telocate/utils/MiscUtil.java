/*
 * Decides whether a class or a value counts as a simple value: a Java primitive, text, a number, a
 * boolean, a character or an enum.
 */
package com.zalrelin.telocate.utils;

import me.jzn.core.utils.CommUtil;

public class MiscUtil {

    public static boolean isPrimitive(Class<?> clazz) {
        return clazz.isPrimitive() ||
                CommUtil.isSubClass(clazz, CharSequence.class) ||
                CommUtil.isSubClass(clazz, Number.class) ||
                CommUtil.isSubClass(clazz, Boolean.class) ||
                CommUtil.isSubClass(clazz, Character.class) ||
                clazz.isEnum();
    }

    /**
     * For null, every instanceof check is false, so the call reaches getClass() and throws
     * NullPointerException.
     */
    public static boolean isPrimitive(Object e) {
        return e instanceof CharSequence ||
                e instanceof Number ||
                e instanceof Boolean ||
                e instanceof Character ||
                e.getClass().isEnum();
    }

}
