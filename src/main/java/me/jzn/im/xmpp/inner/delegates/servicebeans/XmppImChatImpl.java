/*
 * Adapts a Smack chat2 Chat to the app's ImChat interface for one private chat partner. Raw text
 * is sent directly through the chat. Typed message bodies are first wrapped in a self-sent private
 * message and converted to a stanza by ImMessageConvertUtil. Connection loss is reported as
 * ImNetException, and interruption as ShouldNotRunHereException.
 */
package me.jzn.im.xmpp.inner.delegates.servicebeans;

import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.ImMessageBody;
import me.jzn.im.beans.chat.ImChat;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.exeptions.ImNetException;
import me.jzn.im.xmpp.inner.delegates.convertes.ImMessageConvertUtil;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.packet.Message;

public class XmppImChatImpl implements ImChat {
    private XMPPConnection mConn;
    private Chat mChat;
    private ChatType mChatType;
    private String mTargetId;

    public XmppImChatImpl(XMPPConnection conn, Chat chat) {
        this.mConn = conn;
        this.mChat = chat;
        this.mChatType = ChatType.PRIVATE;
        // The target id is the local part of the partner's address. It throws if the address has
        // none, and is interned so equal ids share one String instance.
        mTargetId = mChat.getXmppAddressOfChatPartner().getLocalpartOrThrow().intern();
    }

    @Override
    public ChatType getChatType() {
        return mChatType;
    }

    @Override
    public String getTargetId() {
        return mTargetId;
    }

    @Override
    public void sendMessage(CharSequence body) throws ImNetException {
        try {
            mChat.send(body);
        } catch (SmackException.NotConnectedException e) {
            throw new ImNetException(e);
        } catch (InterruptedException e) {
            throw new ShouldNotRunHereException(e);
        }
    }

    @Override
    public void sendMessage(ImMessageBody body) throws ImNetException {
        try {
        ImMessage.ImPrivateMessage imMessage = new ImMessage.ImPrivateMessage<>(mTargetId, 1);
        long curTime = System.currentTimeMillis();
        imMessage.setId(curTime);
        imMessage.setBody(body);
        imMessage.setTime(curTime);
        Message message = ImMessageConvertUtil.im2xmpp(mConn, imMessage);
            if (message != null) {
                mChat.send(message);
            }
        } catch (SmackException.NotConnectedException e) {
            throw new ImNetException(e);
        } catch (InterruptedException e) {
            throw new ShouldNotRunHereException(e);
        }
    }
}
