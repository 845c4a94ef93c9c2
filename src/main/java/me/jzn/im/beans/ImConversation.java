/*
 * An entry in the conversation list holding the chat type, unread count, pinned flag and last
 * message, with one subclass for private or group chats and one for system notices. create chooses
 * the subclass from the message's chat type. The message-taking constructors copy the chat type,
 * store the message as the last one and set an initial unread count of 0 or 1. The no-argument
 * constructors and setters build instances field by field instead.
 */
package me.jzn.im.beans;

import me.jzn.core.utils.CommUtil;
import me.jzn.im.ImManager;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.beans.messages.content.BaseChatMessageBody;
import me.jzn.im.beans.messages.ntf.BaseNtfMessageBody;

//ConversationInfo:当前conversation的基本信息
public abstract class ImConversation extends ImBaseBean {
    protected ChatType chatType;
    /**
     * Message-based constructors set only 0 or 1; larger values come through setUnreadCnt.
     */
    protected int unreadCnt;
    protected boolean isTop;
    protected ImMessage lastMessage;
    @Deprecated
    private boolean isBlocked;

    @Deprecated
    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setLastMessage(ImMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public void setUnreadCnt(int unreadCnt) {
        this.unreadCnt = unreadCnt;
    }

    public ImConversation() {
    }

    public ChatType getChatType() {
        return chatType;
    }

    public int getUnreadCnt() {
        return unreadCnt;
    }

    public boolean isTop() {
        return isTop;
    }

    public ImMessage getLastMessage() {
        return lastMessage;
    }

    @Deprecated
    public boolean isBlocked() {
        return isBlocked;
    }

    /**
     * Example: an ImGroupMessage has chat type GROUP and yields an ImChatConversation. Any type
     * other than SYSTEM, PRIVATE or GROUP throws UnsupportedOperationException.
     */
    public static ImConversation create(ImMessage message) {
        if (message.getChatType().equals(ChatType.SYSTEM)) {
            return new ImSysConversation(message);
        } else if (CommUtil.eqAny(message.getChatType(), ChatType.PRIVATE, ChatType.GROUP)) {
            return new ImChatConversation(message);
        } else {
            throw new UnsupportedOperationException("该message暂时没有conversation支持:" + message.getChatType());
        }
    }

    /**
     * unreadCnt stays 0 here; the subclass constructors set it after this returns.
     */
    protected ImConversation(ImMessage lastMessage) {
        this.chatType = lastMessage.getChatType();
        this.isTop = false;
        this.isBlocked = false;
        this.lastMessage = lastMessage;
    }

    public static class ImChatConversation extends ImConversation {
        private String targetId;
        private String draft;

        public void setDraft(String draft) {
            this.draft = draft;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public ImChatConversation() {
            super();
        }

        public String getTargetId() {
            return targetId;
        }

        public String getDraft() {
            return draft;
        }

        public ImChatConversation(ImMessage<? extends BaseChatMessageBody> chatMessage) {
            super(chatMessage);
            // Among the message classes here, only ImPrivateMessage carries PRIVATE and only
            // ImGroupMessage carries GROUP, so the casts follow the chat type. Any other type
            // leaves targetId null.
            if (this.chatType == ChatType.PRIVATE) {
                ImMessage.ImPrivateMessage<? extends BaseChatMessageBody> privateMessage = (ImMessage.ImPrivateMessage) chatMessage;
                this.targetId = privateMessage.getUid();
                // Example: a received private message with status 10 gives 1; a self-sent one,
                // with direction 1, gives 0 whatever its status.
                this.unreadCnt = privateMessage.isSelfSend() ? 0
                        : (chatMessage.getStatus() == 10 ? 1 : 0);
            } else if (this.chatType == ChatType.GROUP) {
                ImMessage.ImGroupMessage<? extends BaseChatMessageBody> groupMessage = (ImMessage.ImGroupMessage) chatMessage;
                this.targetId = groupMessage.getGroupId();
                // A group message counts as self-sent when its sender uid equals the current
                // user's id. This needs ImManager.Holder to be set beforehand, or
                // IllegalStateException is thrown.
                this.unreadCnt = ImManager.Holder.getInstance().getSelf().getId().equals(groupMessage.getUid()) ? 0 :
                        (chatMessage.getStatus() == 10 ? 1 : 0);
            }
        }
    }

    public enum SysSubConvType {
        FRIEND_STATUS_CHANGE;
    }

    public static class ImSysConversation<T extends BaseNtfMessageBody> extends ImConversation {
        private Class<T> subtype;

        public ImSysConversation() {
        }

        public Class<T> getSubtype() {
            return subtype;
        }

        public ImSysConversation(Class<T> subtype) {
            this.subtype = subtype;
        }

        public ImSysConversation(ImMessage<T> systemMessage) {
            super(systemMessage);
            // subtype records the body's runtime class; a null body throws NullPointerException
            // here.
            this.subtype = (Class<T>) systemMessage.getBody().getClass();
            if (this.chatType == ChatType.SYSTEM) {
                ImMessage.ImSystemMessage<T> sysMessage = (ImMessage.ImSystemMessage) systemMessage;
                this.unreadCnt = systemMessage.getStatus() == 10 ? 1 : 0;
            }
        }
    }
}
