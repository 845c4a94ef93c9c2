package com.zalrelin.db.beans.enums;

/**
 * 通知消息类型
 * friend_status_change: 好友关系状态变化
 * profile_change: 用户个人信息变更
 */
public enum DbNtfMsgType {
    /**
     * valueOf() needs this exact spelling, so renaming it breaks lookups by name.
     */
    FRIEND_STAUS_CHANGE,
    PROFILE_CHANGE,
    INFO
}
