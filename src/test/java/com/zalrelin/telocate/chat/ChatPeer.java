package com.zalrelin.telocate.chat;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.impl.JidCreate;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The other side of a chat test: a plain XMPP client on Prosody that sends and records chat messages.
 */
final class ChatPeer implements AutoCloseable {
    static final String DOMAIN = "app.vendor.example";
    final long uid;
    final XMPPTCPConnection conn;
    private final BlockingQueue<Message> rcvd = new LinkedBlockingQueue<>();

    ChatPeer(long uid, String password) throws Exception {
        this.uid = uid;
        conn = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(DOMAIN).setHostAddressByNameOrIp("127.0.0.1").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(Long.toString(uid), password).setResource("chat" + System.nanoTime()).build());
        Roster.getInstanceFor(conn).setSubscriptionMode(Roster.SubscriptionMode.manual);
        conn.addAsyncStanzaListener(s -> {
            Message m = (Message) s;
            if (m.getType() == Message.Type.chat) rcvd.add(m);
        }, StanzaTypeFilter.MESSAGE);
        conn.connect().login();
    }

    static String jid(long uid) {
        return uid + "@" + DOMAIN;
    }

    private void presence(Presence.Type type, long toUid) throws Exception {
        Presence p = new Presence(type);
        p.setTo(JidCreate.bareFrom(jid(toUid)));
        conn.sendStanza(p);
    }

    /** Asks uid for friendship, as the add-friend button does. */
    void subscribe(long toUid) throws Exception {
        presence(Presence.Type.subscribe, toUid);
    }

    /** Makes the two users friends (roster subscription "both" on each side), as accepting a request does. */
    static void befriend(long uidA, String passA, long uidB, String passB) throws Exception {
        try (ChatPeer a = new ChatPeer(uidA, passA); ChatPeer b = new ChatPeer(uidB, passB)) {
            a.presence(Presence.Type.subscribe, uidB);
            Thread.sleep(300);
            b.presence(Presence.Type.subscribed, uidA);
            b.presence(Presence.Type.subscribe, uidA);
            Thread.sleep(300);
            a.presence(Presence.Type.subscribed, uidB);
            long end = System.currentTimeMillis() + 10000;
            while (!(a.isBoth(uidB) && b.isBoth(uidA))) {
                if (System.currentTimeMillis() > end) throw new IllegalStateException("roster not both");
                Thread.sleep(100);
            }
        }
    }

    private boolean isBoth(long other) throws Exception {
        RosterEntry e = Roster.getInstanceFor(conn).getEntry(JidCreate.bareFrom(jid(other)));
        return e != null && e.getType() == RosterPacket.ItemType.both;
    }

    void send(Message m, long toUid) throws Exception {
        m.setTo(JidCreate.bareFrom(jid(toUid)));
        m.setType(Message.Type.chat);
        conn.sendStanza(m);
    }

    void sendText(String text, long toUid) throws Exception {
        Message m = new Message();
        m.setBody(text);
        send(m, toUid);
    }

    /** The next chat message from uid within 20 s, or null. */
    Message await(long fromUid) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        for (Message m; (m = rcvd.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (m.getFrom().asBareJid().toString().equals(jid(fromUid))) return m;
        }
        return null;
    }

    @Override
    public void close() {
        conn.disconnect();
    }
}
