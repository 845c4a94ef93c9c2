/*
 * Converts enum constants to and from their names and looks them up by index.
 */
package me.jzn.core.utils;

/**
 * 枚举工具包
 */
public class EnumUtil {

    /** 得到枚举名称 */
    public static <T extends Enum> String toString(T me) {
        if (me == null) return null;
        return me.name();
    }

    /** 得到枚举名单 */
    public static <T extends Enum> String[] toStrings(T... me) {
        String[] value = new String[me.length];
        for (int i = 0, l = me.length; i < l; i++) {
            value[i] = toString(me[i]);
        }
        return value;
    }

    /** 根据名称反序列化 */
    @SuppressWarnings("unchecked")
    public static <T extends Enum> T valueOf(String text, Class<T> clz) {
        // Null or empty text gives null, while a name that matches no constant makes Enum.valueOf
        // throw IllegalArgumentException.
        if(text == null || text.length() == 0){
            return null;
        }
        return (T) Enum.valueOf(clz,text);
    }

    /** 按索引下标取 */
    public static <T extends Enum> T valueOf(int idx, Class<T> clz) {
        // getEnumConstants returns constants in declaration order, so idx is the constant's
        // ordinal.
        return clz.getEnumConstants()[idx];
    }
}
