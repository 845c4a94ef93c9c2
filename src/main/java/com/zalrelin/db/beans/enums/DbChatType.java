/*
 * Three chat kinds: private, group and system.
 */
package com.zalrelin.db.beans.enums;

// 会话类型
public enum DbChatType {
    PRIVATE,
    GROUP,
    SYSTEM
}
