/*
 * Receives stanzas from Smack and passes command messages on to app listeners. Only Message
 * stanzas that carry a "cmd" CmdExt are handled. Each is converted with ImCmdConvertUtil, and a
 * null result, such as an unknown command, is dropped silently. The listener list is static, so
 * every instance and every connection notifies the same set of listeners.
 */
package me.jzn.im.xmpp.inner.listeners;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.jzn.im.beans.ImMessage;
import me.jzn.im.listeners.OnMessageRcvdListener;
import me.jzn.im.xmpp.exts.cmds.CmdExt;
import me.jzn.im.xmpp.inner.delegates.convertes.ImCmdConvertUtil;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

public class InnerCmdListener implements StanzaListener {

    /**
     * Because this is a copy-on-write list, each dispatch iterates over a snapshot, so adding or
     * removing listeners during a callback does not disturb the loop in progress.
     */
    private static List<OnMessageRcvdListener> listeners = new CopyOnWriteArrayList<>();
    private XMPPConnection mConn;

    public InnerCmdListener(XMPPConnection conn) {
        this.mConn = conn;
    }

    public static void addListener(OnMessageRcvdListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(OnMessageRcvdListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void processStanza(Stanza stanza) throws SmackException.NotConnectedException, InterruptedException,
            SmackException.NotLoggedInException {
        if (!(stanza instanceof Message)) {
            return;
        }
        Message message = (Message) stanza;
        CmdExt ext = (CmdExt) message.getExtension("cmd", CmdExt.NAMESPACE);
        if (ext == null) {
            return;
        }
        ImMessage.ImPrivateMessage imMessage = ImCmdConvertUtil.xmpp2im(mConn, message);
        if (imMessage == null) {
            return;
        }
        // Status 10 is set before dispatch, so every listener sees the same status on the same
        // message object.
        imMessage.setStatus(10);
        for (OnMessageRcvdListener listener : listeners) {
            listener.onMessageRecieved(imMessage);
        }
    }
}
