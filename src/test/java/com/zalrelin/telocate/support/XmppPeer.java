/*
 * A second XMPP account logged into the local server on port 5222 with TLS turned off. Stanzas
 * arrive through asynchronous listeners: every presence goes into one queue, and only chat-type
 * messages go into another. The await methods drain those queues against a deadline. befriend runs
 * the two-way subscription handshake between two such peers and then polls both rosters. A peer is
 * connected and logged in once its constructor returns, and close must be called to disconnect it.
 */
package com.zalrelin.telocate.support;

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
 * The other user of a test, as a plain XMPP client on Prosody: it sends and records presences and
 * chat messages, so the app under test talks to a real second account.
 */
public final class XmppPeer implements AutoCloseable {
    public static final String DOMAIN = "app.vendor.example";
    private final XMPPTCPConnection conn;
    /**
     * Filled by the listener thread and read by the await methods, so it must be a thread-safe
     * queue.
     */
    private final BlockingQueue<Presence> presences = new LinkedBlockingQueue<>();
    private final BlockingQueue<Message> messages = new LinkedBlockingQueue<>();

    public XmppPeer(TestEnv.Account acc) throws Exception {
        this(acc.uid, acc.password);
    }

    public XmppPeer(long uid, String password) throws Exception {
        // The resource gets a nanoTime suffix so that two peers logged into one account at the
        // same time have different full JIDs.
        conn = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(DOMAIN).setHostAddressByNameOrIp("127.0.0.1").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(Long.toString(uid), password).setResource("peer" + System.nanoTime()).build());
        // In manual mode Smack does not answer subscription requests by itself, so a subscribe
        // presence reaches the listener and the test answers it explicitly, as befriend does.
        Roster.getInstanceFor(conn).setSubscriptionMode(Roster.SubscriptionMode.manual);
        // Both listeners are added before connecting, so stanzas the server sends during login are
        // queued too. The cast is safe only because the filter passes presences alone.
        conn.addAsyncStanzaListener(s -> presences.add((Presence) s), StanzaTypeFilter.PRESENCE);
        conn.addAsyncStanzaListener(s -> {
            // Normal, headline and error messages are dropped here, so the await methods never see
            // them.
            if (((Message) s).getType() == Message.Type.chat) messages.add((Message) s);
        }, StanzaTypeFilter.MESSAGE);
        conn.connect().login();
    }

    public static String jid(long uid) {
        return uid + "@" + DOMAIN;
    }

    public void presence(Presence.Type type, long toUid) throws Exception {
        Presence p = new Presence(type);
        // The stanza is addressed to the bare JID, so the server routes it to the account rather
        // than to one resource.
        p.setTo(JidCreate.bareFrom(jid(toUid)));
        conn.sendStanza(p);
    }

    /** Asks uid for friendship, as the add-friend button does. */
    public void subscribe(long toUid) throws Exception {
        presence(Presence.Type.subscribe, toUid);
    }

    public void send(Message m, long toUid) throws Exception {
        m.setTo(JidCreate.bareFrom(jid(toUid)));
        // The type is forced to chat whatever the caller set, so the other side's chat-only
        // filtering accepts it.
        m.setType(Message.Type.chat);
        conn.sendStanza(m);
    }

    public void sendText(String text, long toUid) throws Exception {
        Message m = new Message();
        m.setBody(text);
        send(m, toUid);
    }

    /** The next presence of this type from uid, within 15 s, or null. */
    public Presence awaitPresence(Presence.Type type, long fromUid) throws InterruptedException {
        // The deadline is fixed once. Each poll waits only for the time left, and once that is
        // zero or less the poll returns null at once.
        long end = System.currentTimeMillis() + 15000;
        for (Presence p; (p = presences.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            // Presences that do not match are removed from the queue and lost, so a later await
            // cannot find them.
            if (p.getType() == type && p.getFrom().asBareJid().toString().equals(jid(fromUid))) return p;
        }
        return null;
    }

    /** The next chat message from uid, within 20 s, or null. */
    public Message await(long fromUid) throws InterruptedException {
        // The empty string is contained in any XML, so this matches the next chat message from
        // that uid.
        return awaitMessage(fromUid, "");
    }

    /** The next chat message from uid whose XML holds text, within 20 s, or null. */
    public Message awaitMessage(long fromUid, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        for (Message m; (m = messages.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            // The match runs on the whole serialized stanza, so the text can sit in the body or in
            // an extension element.
            if (m.getFrom().asBareJid().toString().equals(jid(fromUid)) && m.toXML(null).toString().contains(text)) return m;
        }
        return null;
    }

    /** Makes two accounts friends (roster subscription "both" on each side) the way two clients do. */
    public static void befriend(TestEnv.Account a, TestEnv.Account b) throws Exception {
        // Try-with-resources disconnects both peers even when the handshake throws.
        try (XmppPeer pa = new XmppPeer(a); XmppPeer pb = new XmppPeer(b)) {
            pa.presence(Presence.Type.subscribe, b.uid);
            // b waits for a's request to arrive before answering, so the subscribed presence
            // refers to a pending request.
            pb.awaitPresence(Presence.Type.subscribe, a.uid);
            pb.presence(Presence.Type.subscribed, a.uid);
            pb.presence(Presence.Type.subscribe, a.uid);
            pa.awaitPresence(Presence.Type.subscribe, b.uid);
            pa.presence(Presence.Type.subscribed, b.uid);
            // Roster pushes arrive asynchronously after the last presence, so the rosters are
            // polled every 100 ms for up to 10 s.
            long end = System.currentTimeMillis() + 10000;
            while (!(pa.isBoth(b.uid) && pb.isBoth(a.uid))) {
                if (System.currentTimeMillis() > end) throw new IllegalStateException("roster not both");
                Thread.sleep(100);
            }
        }
    }

    private boolean isBoth(long other) throws Exception {
        // getEntry yields null when the other account is not in the roster at all.
        RosterEntry e = Roster.getInstanceFor(conn).getEntry(JidCreate.bareFrom(jid(other)));
        return e != null && e.getType() == RosterPacket.ItemType.both;
    }

    @Override
    public void close() {
        conn.disconnect();
    }
}
