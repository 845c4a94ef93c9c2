/*
 * Chooses whether a QR code is shown for a group chat or a private chat.
 */
package com.zalrelin.telocate.pojo.enums;

public enum QrCodeDisplayType {
    /**
     * 群聊二维码显示
     */
    GROUP,
    /**
     * 私聊二维码显示
     */
    PRIVATE
}
