/*
 * Classifies parsed QR content as group info, user info, or anything else.
 */
package com.zalrelin.telocate.pojo.enums;

public enum QRCodeType {
    /**
     * 群信息二维码
     */
    GROUP_INFO,
    /**
     * 用户信息二维码
     */
    USER_INFO,
    /**
     * 其它二维码
     */
    OTHER
}
