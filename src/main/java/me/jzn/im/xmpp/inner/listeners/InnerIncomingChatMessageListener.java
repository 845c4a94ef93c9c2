/*
 * Bridges Smack's incoming chat messages to the app. Each stanza is converted into a private
 * message with type 2 and status 10. All registered interceptors run on it first, in registration
 * order, and then all listeners receive the same object. Both lists are static copy-on-write lists
 * shared by every instance, so a callback may register or unregister entries without breaking an
 * iteration in progress.
 */
package me.jzn.im.xmpp.inner.listeners;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.jzn.im.MessageInterceptor;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.listeners.OnMessageRcvdListener;
import me.jzn.im.xmpp.inner.delegates.convertes.ImMessageConvertUtil;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jxmpp.jid.EntityBareJid;

public class InnerIncomingChatMessageListener implements IncomingChatMessageListener {
    private static List<OnMessageRcvdListener> listeners = new CopyOnWriteArrayList<>();
    private static List<MessageInterceptor> interceptors = new CopyOnWriteArrayList<>();
    private XMPPConnection mConn;

    public InnerIncomingChatMessageListener(XMPPConnection conn) {
        this.mConn = conn;
    }

    @Override
    public void newIncomingMessage(EntityBareJid from, Message message, Chat chat) {
        // Messages the converter cannot handle, such as media whose file could not be written,
        // return null and are skipped before any interceptor or listener runs.
        ImMessage.ImPrivateMessage imMessage = ImMessageConvertUtil.xmpp2im(mConn, message, 2);
        if (imMessage == null) {
            return;
        }
        imMessage.setStatus(10);
        // Interceptors run on the same instance that listeners receive, so any change an
        // interceptor makes is visible to the listeners.
        for (MessageInterceptor interceptor : interceptors) {
            interceptor.intercept(imMessage);
        }
        for (OnMessageRcvdListener listener : listeners) {
            listener.onMessageRecieved(imMessage);
        }
    }

    public static void addListener(OnMessageRcvdListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(OnMessageRcvdListener listener) {
        listeners.remove(listener);
    }

    public static void addInterceptor(MessageInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    public static void removeInterceptor(MessageInterceptor interceptor) {
        interceptors.remove(interceptor);
    }
}
