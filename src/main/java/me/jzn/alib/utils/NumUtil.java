package me.jzn.alib.utils;

/**
 * Number parsing.
 */
public class NumUtil {

    /**
     * Parses surrounding blanks away; a null or blank text gives 0.
     */
    public static float parseFloat(String s) {
        if (s == null || s.trim().length() == 0) {
            return 0f;
        }
        return Float.parseFloat(s.trim());
    }
}
