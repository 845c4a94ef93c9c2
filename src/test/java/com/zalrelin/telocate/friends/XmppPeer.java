package com.zalrelin.telocate.friends;

import com.zalrelin.telocate.support.TestEnv;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.impl.JidCreate;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The other user of a test, as a plain XMPP client on Prosody: it sends and records presences and
 * messages, so the app under test talks to a real second account.
 */
final class XmppPeer implements AutoCloseable {
    static final String DOMAIN = "app.vendor.example";
    final TestEnv.Account acc;
    private final XMPPTCPConnection conn;
    private final BlockingQueue<Stanza> rcvd = new LinkedBlockingQueue<>();

    XmppPeer(TestEnv.Account acc) throws Exception {
        this.acc = acc;
        conn = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(DOMAIN).setHostAddressByNameOrIp("127.0.0.1").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(Long.toString(acc.uid), acc.password).setResource("peer").build());
        Roster.getInstanceFor(conn).setSubscriptionMode(Roster.SubscriptionMode.manual);
        conn.addAsyncStanzaListener(rcvd::add, StanzaTypeFilter.PRESENCE);
        conn.addAsyncStanzaListener(rcvd::add, StanzaTypeFilter.MESSAGE);
        conn.connect().login();
    }

    static String jid(long uid) {
        return uid + "@" + DOMAIN;
    }

    void presence(Presence.Type type, long toUid) throws Exception {
        Presence p = new Presence(type);
        p.setTo(JidCreate.bareFrom(jid(toUid)));
        conn.sendStanza(p);
    }

    void send(Message m, long toUid) throws Exception {
        m.setTo(JidCreate.bareFrom(jid(toUid)));
        m.setType(Message.Type.chat);
        conn.sendStanza(m);
    }

    /** The next presence of this type from uid, within 15 s, or null. */
    Presence awaitPresence(Presence.Type type, long fromUid) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        for (Stanza s; (s = rcvd.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (s instanceof Presence && ((Presence) s).getType() == type && s.getFrom().asBareJid().toString().equals(jid(fromUid))) {
                return (Presence) s;
            }
        }
        return null;
    }

    /** The next chat message from uid whose XML holds text, within 15 s, or null. */
    Message awaitMessage(long fromUid, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        for (Stanza s; (s = rcvd.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (s instanceof Message && s.getFrom().asBareJid().toString().equals(jid(fromUid)) && s.toXML(null).toString().contains(text)) {
                return (Message) s;
            }
        }
        return null;
    }

    /** Makes two accounts friends (both subscriptions) the way two clients do. */
    static void befriend(TestEnv.Account a, TestEnv.Account b) throws Exception {
        try (XmppPeer pa = new XmppPeer(a); XmppPeer pb = new XmppPeer(b)) {
            pa.presence(Presence.Type.subscribe, b.uid);
            pb.awaitPresence(Presence.Type.subscribe, a.uid);
            pb.presence(Presence.Type.subscribed, a.uid);
            pb.presence(Presence.Type.subscribe, a.uid);
            pa.awaitPresence(Presence.Type.subscribe, b.uid);
            pa.presence(Presence.Type.subscribed, b.uid);
            pb.awaitPresence(Presence.Type.subscribed, a.uid);
        }
    }

    @Override
    public void close() {
        conn.disconnect();
    }
}
