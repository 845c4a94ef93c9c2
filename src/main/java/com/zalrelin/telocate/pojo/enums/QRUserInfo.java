/*
 * Holds one mutable user id string.
 */
package com.zalrelin.telocate.pojo.enums;

/**
 * 用户二维码解析结果
 */
public class QRUserInfo {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
