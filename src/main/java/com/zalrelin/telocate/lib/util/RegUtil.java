/*
 * Validates strings with two static checks, a mobile-number regex and a dotted-quad IPv4 test;
 * both expect non-null input.
 */
package com.zalrelin.telocate.lib.util;

/**
 * 常用正则
 */
public class RegUtil {
    //下面是最新的手机号段
    private static final String PHONE_PATTERN = "^1[3456789]\\d{9}$";

    /**
     * 判断手机号是否符合要求
     *
     * @param phone 待检查手机号
     * @return true:符合，false:不符合
     */
    public static boolean isPhone(String phone) {
        // String.matches needs the whole input to match: a 1, then a digit from 3 to 9, then nine
        // more digits, for eleven digits in total.
        return phone.matches(PHONE_PATTERN);
    }

    /**
     * 检测是否为规范的IPv4地址
     *
     * @param addr 待检地址
     * @return true:是，false否
     */
    public static boolean isIPv4(String addr) {
        final String split = "\\.";
        // The limit of -1 keeps trailing empty parts, so "1.2.3.4." gives five parts and is
        // rejected.
        String[] parts = addr.split(split, -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            try {
                int num = Integer.parseInt(part);
                if (num < 0 || num > 255) {
                    return false;
                }
            } catch (Throwable t) {
                return false;
            }
        }
        return true;
    }
}
