/*
 * Attaches and detaches the client's incoming-stanza handlers on a connection. startSession
 * creates one roster, chat, cmd and PEP listener, keeps them in static fields, registers them with
 * the connection and its managers, and turns on reconnection with random increasing delays.
 * stopSession removes those same instances and clears the fields. Because the fields are shared,
 * one session is tracked at a time, and stopSession must follow startSession on the same
 * connection.
 */
package me.jzn.im.xmpp.inner.utils;

import me.jzn.im.xmpp.inner.StanzaTypeFilterEx;
import me.jzn.im.xmpp.inner.listeners.InnerCmdListener;
import me.jzn.im.xmpp.inner.listeners.InnerIncomingChatMessageListener;
import me.jzn.im.xmpp.inner.listeners.InnerPepListener;
import me.jzn.im.xmpp.inner.listeners.InnerRosterRcvListener;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromTypeFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smackx.pep.PEPManager;

public class InnerXmppSessionUtil {
    private static InnerRosterRcvListener sInnerRosterListener;
    private static InnerPepListener sInnerPepListener;
    private static InnerIncomingChatMessageListener sInnerIncomingChatMessageListener;
    private static InnerCmdListener sInnerCmdMessageListener;

    /**
     * A second call overwrites the stored listeners, so stopSession can then reach only the newest
     * ones. The cmd listener is synchronous and filtered to chat-type messages sent from full
     * JIDs.
     */
    public static final void startSession(AbstractXMPPConnection conn) {
        sInnerRosterListener = new InnerRosterRcvListener(conn);
        sInnerIncomingChatMessageListener = new InnerIncomingChatMessageListener(conn);
        sInnerPepListener = new InnerPepListener();
        sInnerCmdMessageListener = new InnerCmdListener(conn);
        /** Roster listener */
        Roster roster = Roster.getInstanceFor(conn);
        // One roster listener plays three roles: roster changes, roster loading, and raw presence
        // stanzas through a synchronous listener filtered to Presence.
        roster.addRosterListener(sInnerRosterListener);
        roster.addRosterLoadedListener(sInnerRosterListener);
        conn.addSyncStanzaListener(sInnerRosterListener,
                new StanzaTypeFilterEx(Presence.class));


        /** Chat message listener */
        ChatManager cm = ChatManager.getInstanceFor(conn);
        // XHTML-IM support is switched on for this connection's chat manager and switched off
        // again in stopSession.
        cm.setXhmtlImEnabled(true);//启用xhtml，默认是自动禁止的
        cm.addIncomingListener(sInnerIncomingChatMessageListener);

        /** Cmd message listener */
        conn.addSyncStanzaListener(sInnerCmdMessageListener,
                new AndFilter(MessageTypeFilter.CHAT, FromTypeFilter.ENTITY_FULL_JID));
        /** Pep listener */
        PEPManager manager = PEPManager.getInstanceFor(conn);
        manager.addPEPListener(sInnerPepListener);
        /** auto reconnect */
        ReconnectionManager reconnectionManager = ReconnectionManager.getInstanceFor(conn);
        reconnectionManager.enableAutomaticReconnection();//自动重连

        // Random increasing delay spaces out retry attempts instead of retrying at a fixed rate.
        reconnectionManager.setReconnectionPolicy(
                ReconnectionManager.ReconnectionPolicy.RANDOM_INCREASING_DELAY);//重连策略

    }

    /**
     * Expects the connection given to the last startSession; the stored instances are unregistered
     * from the roster, stanza, chat and PEP managers before the fields are nulled.
     */
    public static final void stopSession(XMPPConnection conn) {
        Roster roster = Roster.getInstanceFor(conn);
        roster.removeRosterListener(sInnerRosterListener);
        roster.removeRosterLoadedListener(sInnerRosterListener);
        conn.removeSyncStanzaListener(sInnerRosterListener);

        conn.removeSyncStanzaListener(sInnerCmdMessageListener);
        ChatManager cm = ChatManager.getInstanceFor(conn);
        cm.setXhmtlImEnabled(false);//禁用xhtml
        cm.removeIncomingListener(sInnerIncomingChatMessageListener);
        /** Pep listener */
        PEPManager manager = PEPManager.getInstanceFor(conn);
        manager.removePEPListener(sInnerPepListener);
        sInnerRosterListener = null;
        sInnerIncomingChatMessageListener = null;
        sInnerCmdMessageListener = null;
        sInnerPepListener = null;
    }


}
