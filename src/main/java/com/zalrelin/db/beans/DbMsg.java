/*
 * Room entity for the msg table, one row per message. The uid and groupid columns each have their
 * own index, so lookups by peer, sender or group avoid a full scan. The composite index
 * (chat_type, status, time) follows SQLite's leftmost-prefix rule. It serves filters on chat_type,
 * or on chat_type plus status, with time as a range or sort key, but not filters on status or time
 * alone.
 */
package com.zalrelin.db.beans;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * 消息表
 */
@Entity(
        tableName = "msg",
        indices = {
                @Index(value = {"groupid"}),
                @Index(value = {"uid"}),
                @Index(value = {"chat_type", "status", "time"}),
        }
)
public class DbMsg {
    // An id of 0 on insert makes SQLite assign the next rowid.
    @PrimaryKey(autoGenerate = true)
    private long    id; // 自增ID
    @ColumnInfo(name = "chat_type")
    private String  chatType; // 会话类型. 个人聊/群聊
    @ColumnInfo(name = "uid")
    private String  uid; // 聊天对方的ID, 若是个人聊天的消息,则为聊天对方的ID; 群聊时,uid=发送该条消息的人的ID
    @ColumnInfo(name = "groupid")
    private String  groupid; // 群ID，若是群的消息，则是目标群的ID
    // Plain int with no mapping defined in this class.
    @ColumnInfo(name = "direction")
    private int     direction; // 消息的方向
    @ColumnInfo(name = "status")
    private int     status;    // 消息的状态
    // Last key of the composite index, so rows with the same chat_type and status are kept in time
    // order there.
    @ColumnInfo(name = "time")
    private long    time;
    @ColumnInfo(name = "body")
    private String  body;

    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGroupid() {
        return groupid;
    }
    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBody(String body) {
        this.body = body;
    }


    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public String getBody() {
        return body;
    }
}
