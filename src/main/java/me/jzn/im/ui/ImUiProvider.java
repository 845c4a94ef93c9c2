/*
 * Contract the host app implements to supply the IM UI with data and actions: user and group
 * lookups, conversation and history queries, drafts, pinning, status updates, deletions, and
 * registration of interceptors and listeners. Imui.init stores one implementation, and
 * Imui.imuiProvider() hands it to the rest of the UI. Conversation-level calls identify a chat by
 * a ChatType plus a target id.
 */
package me.jzn.im.ui;

import java.util.List;

import me.jzn.im.MessageInterceptor;
import me.jzn.im.beans.ImConversation;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.ImUser;
import me.jzn.im.beans.chat.ImChat;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.listeners.OnMessageRcvdListener;
import me.jzn.im.listeners.OnNtfRcvdListener;

/**
 * IMUI场景用戶体系
 *
 */

public interface ImUiProvider {

    void updateToReadStatus(ChatType chatType, String targetId);

    /**
     * Groups are returned as ImUser too, so callers read group and user details through the same
     * type.
     */
    ImUser getGroup(String gId);

    ImUser getUser(String uId);

    ImUser getSelf();

    /**
     * 获取本地会话列表
     */
    List<ImConversation> getConversations(ChatType... chatTypes);

    /**
     * 创建或者拿到一个聊天
     */
    ImChat createOrGetChat(ChatType chatType, String targtId);

    /**
     * 从数据库中获取历史消息
     */
    List<ImMessage> getChatHistory(ChatType chatType, String targetId);

    //delete message with id
    void removeMessage(long messageId);

    //delete conversation with id
    void removeConversation(ChatType chatType, String targetId);

    /**
     * 获取会话
     */
    ImConversation getChatConversation(ChatType chatType, String targetId);

    /**
     * 获取会话草稿
     */
    String getDraft(ChatType chatType, String targetId);

    /**
     * 保存草稿
     */
    void saveDraft(ChatType chatType, String targetId, String draft);

    /**
     * 添加消息拦截器
     */
    void addMessageInterceptor(MessageInterceptor interceptor);

    /**
     * 移除消息拦截器
     */
    void removeMessageInterceptor(MessageInterceptor interceptor);

    /**
     * 设置置顶
     */
    void setTop(ChatType chatType, String targetId, boolean isTop);

    /**
     * Listener and interceptor registration come in add/remove pairs; removal is asked for with
     * the listener object itself.
     */
    void addOnMessageRcvdListener(OnMessageRcvdListener listener);

    void removeOnMessageRcvdListener(OnMessageRcvdListener listener);

    void addOnNtfRcvdListener(OnNtfRcvdListener listener);

    void removeOnNtfRcvdListener(OnNtfRcvdListener listener);

    /**
     * Takes the whole message rather than an id, unlike removeMessage.
     */
    void updateToDoneStatus(ImMessage imMessage);

    int getConnetStatus();
}
