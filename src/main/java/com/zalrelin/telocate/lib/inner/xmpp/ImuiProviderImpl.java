/*
 * Implements the UI provider by splitting work between two collaborators. Connection state, users,
 * chats, interceptors and listeners are delegated unchanged to ImManager. Conversations, history,
 * read and done status, drafts, pinning and deletion go to LocalMessageManager, and stored
 * DbConversation rows are converted through DbConvertUtil. The class holds no state beyond these
 * two references.
 */
package com.zalrelin.telocate.lib.inner.xmpp;

import com.zalrelin.db.beans.DbConversation;
import com.zalrelin.telocate.lib.di.managers.LocalMessageManager;
import com.zalrelin.telocate.lib.util.DbConvertUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.utils.CommUtil;
import me.jzn.im.ImManager;
import me.jzn.im.MessageInterceptor;
import me.jzn.im.beans.ImConversation;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.ImUser;
import me.jzn.im.beans.chat.ImChat;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.listeners.OnMessageRcvdListener;
import me.jzn.im.listeners.OnNtfRcvdListener;
import me.jzn.im.ui.ImUiProvider;

public class ImuiProviderImpl implements ImUiProvider {
    private ImManager imManager;
    private LocalMessageManager localMessageManager;

    public ImuiProviderImpl(ImManager imManager,
                            LocalMessageManager localMessageManager) {
        // Only imManager is checked here. localMessageManager is accepted unchecked, yet every
        // storage method below dereferences it.
        Objects.requireNonNull(imManager, "imManager is marked non-null but is null");
        this.imManager = imManager;
        this.localMessageManager = localMessageManager;
    }

    @Override
    public int getConnetStatus() {
        return imManager.getConnetStatus();
    }

    @Override
    public ImUser getSelf() {
        return imManager.getSelf();
    }

    @Override
    public ImUser getUser(String id) {
        return imManager.getUser(id);
    }

    @Override
    public ImUser getGroup(String id) {
        return imManager.getGroup(id);
    }

    @Override
    public ImChat createOrGetChat(ChatType type, String targetId) {
        return imManager.createOrGetChat(type,targetId);
    }

    @Override
    public void addMessageInterceptor(MessageInterceptor interceptor) {
        imManager.addMessageInterceptor(interceptor);
    }

    @Override
    public void removeMessageInterceptor(MessageInterceptor messageInterceptor) {
        imManager.removeMessageInterceptor(messageInterceptor);
    }

    @Override
    public void addOnMessageRcvdListener(OnMessageRcvdListener listener) {
        imManager.addOnMessageRcvdListener(listener);
    }

    @Override
    public void removeOnMessageRcvdListener(OnMessageRcvdListener listener) {
        imManager.removeOnMessageRcvdListener(listener);
    }

    @Override
    public void addOnNtfRcvdListener(OnNtfRcvdListener listener) {
        imManager.addOnNtfRcvdListener(listener);
    }

    @Override
    public void removeOnNtfRcvdListener(OnNtfRcvdListener providerListener) {
        imManager.removeOnNtfRcvdListener(providerListener);
    }

    @Override
    public List<ImConversation> getConversations(ChatType... type) {
        // The varargs array is passed through unchanged, so an empty call passes an empty array
        // and the storage layer decides what that means.
        List<DbConversation> dbConversations=localMessageManager.getConversations(type);
        // A null result from storage becomes an empty list, so this method never returns null;
        // otherwise it keeps the storage order.
        if(dbConversations==null){
            return Collections.emptyList();
        }
        // Presized to the row count because each stored conversation maps to exactly one
        // ImConversation.
        List<ImConversation> list=new ArrayList<>(dbConversations.size());
        for(DbConversation dbConv:dbConversations){
            list.add(DbConvertUtil.fromDbConversation(dbConv));
        }
        return list;
    }

    @Override
    public ImConversation getChatConversation(ChatType type,String targetId) {
        // Any chat type other than PRIVATE or GROUP throws ShouldNotRunHereException. It needs no
        // throws clause here, so it must be unchecked.
        if(!CommUtil.eqAny(type, ChatType.PRIVATE,ChatType.GROUP)){
            throw new ShouldNotRunHereException("暂时只有private/group可以从数据库获取单条conversation");
        }
        DbConversation dbConversation=localMessageManager.loadChatConv(type,targetId);
        // Unlike getConversations, a missing conversation is reported as null rather than as an
        // empty value.
        if(dbConversation==null){
            return null;
        }
        return DbConvertUtil.fromDbConversation(dbConversation);
    }

    @Override
    public void removeConversation(ChatType type,String targetId) {
        localMessageManager.deleteConversation(type,targetId);
    }

    @Override
    public List<ImMessage> getChatHistory(ChatType type,String targetId) {
        return localMessageManager.getChatMessages(type,targetId);
    }

    @Override
    public void updateToReadStatus(ChatType type,String targetId) {
        // Applies status 11 to the chat's received messages. InnerOnMessageRcvListener assigns the
        // same value to an incoming RCV_Delete notification whose status was 10.
        localMessageManager.updateChatRcvStatus(type,targetId, 11);
    }

    @Override
    public void updateToDoneStatus(ImMessage imMessage) {
        // Works on the whole message object rather than a chat key, so only that message is
        // affected.
        localMessageManager.updateStatusToDone(imMessage);
    }

    @Override
    public String getDraft(ChatType type,String targetId) {
        return localMessageManager.getDraft(type,targetId);
    }

    @Override
    public void saveDraft(ChatType type,String targetId,String body) {
        localMessageManager.saveDraft(type,targetId,body);
    }

    @Override
    public void setTop(ChatType type,String targetId, boolean top) {
        localMessageManager.setTop(type,targetId,top);
    }

    @Override
    public void removeMessage(long messageId) {
        // The id is the long stored on the message; for messages sent through ImChatImpl it is the
        // clock value assigned at send time.
        localMessageManager.deleteMessage(messageId);
    }
}
