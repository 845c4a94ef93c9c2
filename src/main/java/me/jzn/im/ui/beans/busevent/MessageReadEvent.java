/*
 * Bus event telling listeners that messages for one target were read. It carries the chat type,
 * the target uid, a notification body class and a read count. All four values are set once in the
 * constructor and exposed only through getters.
 */
package me.jzn.im.ui.beans.busevent;

import me.jzn.framework.interfaces.BusEvent;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.beans.messages.ntf.BaseNtfMessageBody;

/**
 * 消息被读事件 供UI刷新
 */
public class MessageReadEvent implements BusEvent {
    private ChatType chatType;
    private String targetUid;
    private Class<? extends BaseNtfMessageBody> subtype;//系统消息读事件
    private int readCount;

    public MessageReadEvent(ChatType chatType, String targetUid, Class<? extends BaseNtfMessageBody> subtype, int readCount) {
        this.chatType = chatType;
        this.targetUid = targetUid;
        this.subtype = subtype;
        this.readCount = readCount;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getTargetUid() {
        return targetUid;
    }

    public Class<? extends BaseNtfMessageBody> getSubtype() {
        return subtype;
    }

    public int getReadCount() {
        return readCount;
    }
}
