/*
 * Holds a group id and the sharing user's id as mutable strings.
 */
package com.zalrelin.telocate.pojo.enums;

/**
 * 群二维码解析结果
 */
public class QRGroupInfo {
    private String groupId;
    private String sharedUserId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSharedUserId() {
        return sharedUserId;
    }

    public void setSharedUserId(String sharedUserId) {
        this.sharedUserId = sharedUserId;
    }
}
