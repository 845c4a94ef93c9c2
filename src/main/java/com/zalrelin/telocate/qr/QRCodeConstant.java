/*
 * Format strings and flags for QR content. The inner URI takes a scheme plus a group id and
 * sharing user id, or a user id; the outer form takes the download page and an encrypted key.
 */
package com.zalrelin.telocate.qr;

public class QRCodeConstant {
    /**
     * 群聊二维码
     */
    public static final String GROUP_QR_FMT = "%s://group/info?gid=%s&suid=%s";
    /**
     * 用户二维码
     */
    public static final String USER_QR_FMT = "%s://user/info?uid=%s";

    /**
     * 二维码的整体内容格式：下载页面地址加上加密后的二维码内容
     */
    public static final String QR_WHOLE_FMT = "%s?key=%s";

    /**
     * 二维码震动模式
     */
    public static final boolean QR_VIBRATE_MODE = false;

    /**
     * Voice-mode flag, paired with the vibrate flag; both are false.
     */
    public static final boolean QR_VOICE_MODE = false;

    /**
     * 二维码相关常量
     */
    public static class SealTalk {

        /**
         * 加入群聊的path
         */
        public static final String GROUP_PATH_JOIN = "join";

    }

}
