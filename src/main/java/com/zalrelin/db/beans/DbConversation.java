/*
 * Room entity for the conversation table, one row per chat. A row is found by its chat type and
 * target id, and it holds that chat's latest message id, draft, unread count and pinned/blocked
 * flags. Room reads and writes each column through the getter and setter pairs below.
 */
package com.zalrelin.db.beans;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 会话表
 */
@Entity(
        tableName = "conversation"
)
public class DbConversation {
    /**
     * With autoGenerate, an id of 0 on insert lets SQLite assign the next rowid, and the assigned
     * value replaces 0 only in the stored row.
     */
    @PrimaryKey(autoGenerate = true)
    private long        id; // 主键
    /**
     * Indexed because the DAO filters on chat_type, alone in getConversations and together with
     * target_id elsewhere.
     */
    @ColumnInfo(name = "chat_type", index = true)
    private String      chatType; // 会话类型. 单聊/群聊/system
    @ColumnInfo(name = "target_id")
    private String      targetId;// uid/groupid
    /**
     * Paired with chat_type by deleteSysConversations, which removes only the conversations of one
     * subtype.
     */
    @ColumnInfo(name = "subtype")
    private String      subtype;
    /**
     * Boxed Long, unlike the primitive columns, so the column can be NULL.
     */
    @ColumnInfo(name = "last_msg_id")
    private Long        lastMessageId; // 该会话最新的消息id
    @ColumnInfo(name = "draft")
    private String      draft; // 草稿
    /**
     * Stored as a plain int column; nothing in this entity updates it.
     */
    @ColumnInfo(name="unread_cnt")
    private int         unreadCnt;
    @ColumnInfo(name = "is_top")
    private boolean     isTop; // 是否置顶
    @ColumnInfo(name = "is_blocked")
    private boolean     isBlocked; // 是否屏蔽消息

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setId(long id) {
        this.id = id;
    }


    public void setLastMessageId(Long lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public void setUnreadCnt(int unreadCnt) {
        this.unreadCnt = unreadCnt;
    }

    public long getId() {
        return id;
    }

    public String getChatType() {
        return chatType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSubtype() {
        return subtype;
    }

    public Long getLastMessageId() {
        return lastMessageId;
    }

    public String getDraft() {
        return draft;
    }

    public int getUnreadCnt() {
        return unreadCnt;
    }

    public boolean isTop() {
        return isTop;
    }

    public boolean isBlocked() {
        return isBlocked;
    }
}
