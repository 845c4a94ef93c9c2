package me.jzn.im.ui.adapters.conversation;

import java.io.Serializable;

import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.core.utils.ClzUtil;
import me.jzn.im.beans.ImConversation;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.ImUser;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.beans.messages.content.BaseChatMessageBody;
import me.jzn.im.beans.messages.ntf.BaseNtfMessageBody;
import me.jzn.im.ui.Imui;

/**
 * Wraps a conversation with the user or group shown for it in the conversation list. The update
 * methods below change the object held here through setLastMessage and setUnreadCnt.
 */
public class UIConversation <T extends ImConversation> implements Serializable {
    private T conversation;// 会话
    private ImUser targetUser;//会话的对象
    protected final boolean isGathered = false;// 是否是归拢的会话 不考虑
    protected final int unreadNotifyType=2;// 是否需要显示未读气泡 系统会话目前是用红点，其他用红点Or数字Or无右侧控件

    public UIConversation(T conversation, ImUser targetUser) {
        this.conversation = (T) ClzUtil.cloneShallow(conversation);
        this.targetUser = targetUser;
    }

    public int getUnreadNotifyType() {
        return unreadNotifyType;
    }
    public T getConversation() {
        return conversation;
    }

    public ImUser getTargetUser() {
        return targetUser;
    }

    // 将会话转换为会话UI对象
    public static UIConversation<ImConversation> fromImConv(ImConversation conversation) {
        // A system conversation takes its user from the uid of its last message. If it has no last
        // message, or that message has no uid, the target user is null.
        if (conversation instanceof ImConversation.ImSysConversation) {
            ImMessage.ImSystemMessage lastSysMessage = (ImMessage.ImSystemMessage) conversation.getLastMessage();
            if (lastSysMessage != null) {
                if (lastSysMessage.getUid() != null) {
                    ImUser sysUser = Imui.imuiProvider().getUser(lastSysMessage.getUid());
                    return new UIConversation(conversation, sysUser);
                }
            }
        } else if (conversation instanceof ImConversation.ImChatConversation) {
            ImConversation.ImChatConversation chatConversation = (ImConversation.ImChatConversation) conversation;
            ImUser user = null;
            // Private chats look up the peer, and group chats look up the group, which is returned
            // as an ImUser. Any other chat type leaves the user null.
            if (conversation.getChatType() == ChatType.PRIVATE) {
                user = Imui.imuiProvider().getUser(chatConversation.getTargetId());
            } else if (conversation.getChatType() == ChatType.GROUP) {
                user = Imui.imuiProvider().getGroup(chatConversation.getTargetId());
            }
            return new UIConversation(conversation, user);
        }
        return new UIConversation(conversation, null);
    }

    /**
     * 将来自外界的会话更新给内部的conversation，包括chattype subtype 将比较时间戳，新的更新老的
     * @param inConversation
     */
    public void update(T inConversation) {
        // Precondition: both conversations have the same chat type, otherwise
        // UnableToRunHereException is thrown.
        if (!conversation.getChatType().equals(inConversation.getChatType()))
            throw new UnableToRunHereException("conversationtype不一致");
        // 第一次收到 直接拷贝
        if (conversation.getLastMessage() == null && inConversation.getLastMessage() != null) {
            // The first incoming conversation that has a last message replaces the held one
            // entirely, including its subtype.
            conversation = (T) ClzUtil.cloneShallow(inConversation);
        } else if (conversation.getLastMessage() == null || inConversation.getLastMessage() == null) {
            // do nothing
        } else {
            ImMessage lastMessage = conversation.getLastMessage();
            ImMessage inLastMessage = inConversation.getLastMessage();
            // Only a strictly newer message wins, and equal times keep the current one. The unread
            // count is then taken from the incoming conversation, not added to the current one.
            if (lastMessage.getTime() < inLastMessage.getTime()) {
                conversation.setLastMessage(inLastMessage);
                conversation.setUnreadCnt(inConversation.getUnreadCnt());
            }
        }
    }

    /**
     * Ignores a message whose chat type or target id does not match. With a null target id, every
     * message of the same chat type is applied.
     */
    public void updateChatMessage(ImMessage<? extends BaseChatMessageBody> message) {
        if (!conversation.getChatType().equals(message.getChatType()))
            return;
        ImConversation.ImChatConversation chatConversation = (ImConversation.ImChatConversation) conversation;
        if(chatConversation.getTargetId() != null){
            String targetId = chatConversation.getTargetId();
            if (message.getChatType() == ChatType.PRIVATE) {
                ImMessage.ImPrivateMessage privateMsg = (ImMessage.ImPrivateMessage) message;
                if (!privateMsg.getUid().equals(targetId))
                    return;
            } else if (message.getChatType() == ChatType.GROUP) {
                ImMessage.ImGroupMessage groupMsg = (ImMessage.ImGroupMessage) message;
                if (!groupMsg.getGroupId().equals(targetId))
                    return;
            }
        }
        // Expects a current last message. Only a strictly newer message replaces it, and only
        // status 10 adds one to the unread count.
        if (conversation.getLastMessage().getTime() < message.getTime()) {
            conversation.setLastMessage(message);
            // 状态10：新收到的消息，计入未读
            if (message.getStatus() == 10) {
                conversation.setUnreadCnt(conversation.getUnreadCnt() + 1);
            }
        }
    }

    /**
     * Applies the message only when its body class equals this system conversation's subtype.
     */
    public void updateSysMessage(ImMessage.ImSystemMessage<? extends BaseNtfMessageBody> message) {
        if( !((ImConversation.ImSysConversation)conversation).getSubtype().equals(message.getBody().getClass()) )
            return;
        if (((ImMessage.ImSystemMessage) conversation.getLastMessage()).getTime() < message.getTime()) {
            conversation.setLastMessage(message);
        }
        // 状态10：新收到的消息，计入未读
        if (message.getStatus() == 10) {
            conversation.setUnreadCnt(conversation.getUnreadCnt() + 1);
        }
    }

    public boolean isGathered() {
        return isGathered;
    }

}
