/*
 * The generic base of every IM message: a chat type fixed at construction, an id, a typed body, an
 * int status, a send time and a delayed flag. ImPrivateMessage and ImSystemMessage add a uid and a
 * direction, where 1 means self-sent. ImGroupMessage adds a sender uid and a group id but no
 * direction, so callers decide self-sending by comparing the uid with the current user. The body
 * bound separates chat bodies from notification bodies.
 */
package me.jzn.im.beans;

import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.beans.messages.content.BaseChatMessageBody;
import me.jzn.im.beans.messages.ntf.BaseNtfMessageBody;
import me.jzn.im.utils.ImDebugAuxUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 所有的消息在逻辑概念上分为收到的消息即rcv_msg以及发送的消息即send_msg
 */
public abstract class ImMessage<T extends ImMessageBody> extends ImBaseBean implements Cloneable {
    private static final Logger log = LoggerFactory.getLogger(ImMessage.class);
    /**
     * Final and set only by the constructor; each nested subclass passes its own constant:
     * PRIVATE, GROUP or SYSTEM.
     */
    protected final ChatType chatType;
    protected long id;//消息id
    protected T body;//具体的消息
    protected int status;//消息状态:成功|失败|等等
    protected long time;//消息发出的时间
    protected boolean isDelayed = false;//该消息是否是延迟消息

    public ChatType getChatType() {
        return chatType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    protected ImMessage(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setDelayed(boolean delayed) {
        isDelayed = delayed;
    }

    public boolean isDelayed() {
        return isDelayed;
    }

    /**
     * Object.clone copies fields shallowly, so a clone shares the same body object and keeps the
     * same chat type.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        // Overrides ImBaseBean's JSON form. The status goes through ImDebugAuxUtil, and a null
        // body throws NullPointerException here.
        return String.format("imMessage:[id:%d,chattype:%s,status:%s, body:{%s}]",
                id, chatType, ImDebugAuxUtil.msgStatus2String(status), body.toString());
    }

    public static class ImPrivateMessage<E extends BaseChatMessageBody> extends ImMessage<E> {
        protected String uid;
        //消息整体的发送方向
        protected int direction;

        public String getUid() {
            return uid;
        }

        public int getDirection() {
            return direction;
        }

        public ImPrivateMessage(String uid, int direction) {
            super(ChatType.PRIVATE);
            this.uid = uid;
            this.direction = direction;
        }

        /**
         * Only direction 1 counts as self-sent; any other value is treated as received.
         */
        public boolean isSelfSend() {
            return this.direction == 1;
        }
    }

    public static class ImGroupMessage<E extends BaseChatMessageBody> extends ImMessage<E> {
        protected String uid;
        protected String groupId;

        public String getUid() {
            return uid;
        }

        public String getGroupId() {
            return groupId;
        }

        /**
         * uid is the sender and groupId the chat's target, which ImConversation uses as targetId.
         */
        public ImGroupMessage(String uid, String groupId) {
            super(ChatType.GROUP);
            this.uid = uid;
            this.groupId = groupId;
        }
    }

    public static class ImSystemMessage<E extends BaseNtfMessageBody> extends ImMessage<E> {
        protected String uid;
        //消息整体的发送方向
        protected int direction;

        public String getUid() {
            return uid;
        }

        public int getDirection() {
            return direction;
        }

        public ImSystemMessage(String uid, int direction) {
            super(ChatType.SYSTEM);
            this.uid = uid;
            this.direction = direction;
        }

        public boolean isSelfSend() {
            return this.direction == 1;
        }
    }
}
