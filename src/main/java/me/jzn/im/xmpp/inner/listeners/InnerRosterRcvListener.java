/*
 * Turns Smack roster activity on one connection into ImSystemMessage notifications for a static
 * list of OnNtfRcvdListener shared by every instance. Incoming presence stanzas drive friend
 * requests, rejections and an automatic "subscribed" reply. Roster-push updates are classified by
 * comparing each contact's subscription state before and after the push;
 * InnerRosterRcvListenerHackUtil records those states in a thread-local around the push. Presence
 * changes become online/offline notices, and the initial roster load replays pending requests and
 * subscribes back to contacts already approved. The constructor installs the push wrapper, so it
 * throws if the connection has no roster push handler registered yet.
 */
package me.jzn.im.xmpp.inner.listeners;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.ext.KV;
import me.jzn.framework.utils.ErrorUtil;
import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.messages.ntf.FriendStatusChangeMessageBody;
import me.jzn.im.beans.messages.ntf.FriendStatusChangeMessageBody.FriendStatusChangeType;
import me.jzn.im.beans.messages.ntf.PresenceMessageBody;
import me.jzn.im.beans.messages.ntf.PresenceMessageBody.PresenceNtfType;
import me.jzn.im.listeners.OnNtfRcvdListener;
import me.jzn.im.xmpp.hack.HackOnRosterLoadedListener;
import me.jzn.im.xmpp.utils.XmppUtil;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.roster.RosterLoadedListener;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.Jid;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 监听服务器好友相关的状态变化，封装成统一格式的消息，提供给相应的监听
 */
public class InnerRosterRcvListener implements RosterListener, RosterLoadedListener,
        StanzaListener {
    private static final Logger log = LoggerFactory.getLogger(InnerRosterRcvListener.class);

    /**
     * Used to look up the Roster and to send the automatic "subscribed" reply.
     */
    private XMPPConnection mConn;

    /**
     * Static, so every listener built on any connection dispatches to the same subscribers;
     * CopyOnWriteArrayList iterates over a snapshot, so adding or removing during a dispatch does
     * not throw ConcurrentModificationException.
     */
    private static List<OnNtfRcvdListener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(OnNtfRcvdListener msgListener) {
        listeners.add(msgListener);
    }

    public static void removeListene(OnNtfRcvdListener msgListener) {
        listeners.remove(msgListener);
    }

    /**
     * Runs once the roster load ends, whether it succeeded or failed, so a waiting caller is
     * released either way.
     */
    private static HackOnRosterLoadedListener sHackOnRosterLoadedListener;

    public static void setHackOnRosterLoadedListener(HackOnRosterLoadedListener
                                                     hackOnRosterLoadedListener) {
        sHackOnRosterLoadedListener = hackOnRosterLoadedListener;
    }

    /**
     * Wrapping the roster push handler here is what gives entriesUpdated its before/after map;
     * hack throws ShouldNotRunHereException if no roster handler is registered on conn.
     */
    public InnerRosterRcvListener(XMPPConnection conn) {
        mConn = conn;
        InnerRosterRcvListenerHackUtil.hack(mConn);
    }

    //自动同意好友请求的逻辑
    @Override
    public void processStanza(Stanza packet) throws SmackException.NotConnectedException,
            InterruptedException, SmackException.NotLoggedInException {
        // Only Presence stanzas matter here; anything else delivered to this StanzaListener is
        // ignored.
        if (!(packet instanceof Presence)) {
            return;
        }

        Presence presencePacket = (Presence) packet;
        if (presencePacket.getType() == Presence.Type.subscribe) {
            Roster roster = Roster.getInstanceFor(mConn);
            // Roster entries are keyed by bare JID, so the sender's resource is dropped before the
            // lookup.
            RosterEntry entry = roster.getEntry(presencePacket.getFrom().asBareJid());
            // No entry, or an entry with no subscription in either direction, means a fresh
            // request that the user must answer.
            if (entry == null || entry.getType() == RosterPacket.ItemType.none) {
                TmpDebugUtil.floatLog("用户{}发来添加好友请求", XmppUtil.getName(presencePacket.getFrom()));
                // The id is derived from the sender name and change type rather than the clock, so
                // a repeated request from the same user gets the same id.
                long rcvRequestMsgId = createRcvMsgId(XmppUtil.getName(
                        presencePacket.getFrom()),
                        FriendStatusChangeType.RCV_Request);

                fireListeners(FriendStatusChangeType.RCV_Request, presencePacket.getFrom(),
                        rcvRequestMsgId);

            } else if (entry.getType() == RosterPacket.ItemType.to && !entry
                    .isSubscriptionPending()) {
                TmpDebugUtil.floatLog("用户{}同意好友请求，并自动添加我，我也要自动同意",
                        XmppUtil.getName(presencePacket.getFrom()));
                Presence response = new Presence(Presence.Type.subscribed);
                response.setTo(entry.getJid());
                mConn.sendStanza(response);
            }

        } else if (presencePacket.getType() == Presence.Type.unsubscribed) {
            //有可能是对方拒绝了好友请求，也有可能是对方删除了自己，需要进一步确定
            Roster roster = Roster.getInstanceFor(mConn);
            RosterEntry entry = roster.getEntry(presencePacket.getFrom().asBareJid());
            if (entry == null) {
                return;
            }

            // Snapshot of the entry taken when the unsubscribed arrives, used only to tell a
            // rejection from a deletion.
            InnerRosterRcvListenerHackUtil.EntryStatus recentlyEntry =
                    new InnerRosterRcvListenerHackUtil.EntryStatus(entry);

            // State none with my request still pending means they refused my request; the id is
            // the current time, not a derived one.
            if (recentlyEntry.type == RosterPacket.ItemType.none && recentlyEntry.isPending) {
                //拒绝了好友请求
                TmpDebugUtil.floatLog("用户{}拒绝我的好友请求", XmppUtil.getName(presencePacket.getFrom()));

                fireListeners(FriendStatusChangeType.RCV_Reject, recentlyEntry.jid,
                        System.currentTimeMillis());

            } else if (recentlyEntry.type == RosterPacket.ItemType.none && !recentlyEntry.isPending) {
                //对方删除我的中间过程，忽略
                TmpDebugUtil.floatLog("用户{}把我删除的中间过程，收到了unsubscribed,不理会",
                        XmppUtil.getName(presencePacket.getFrom()));
            }

            // Runs for every unsubscribed whose sender has a roster entry, whichever branch above
            // matched, so the contact is removed from the roster; NotConnected and Interrupted are
            // not caught and reach the caller.
            try {
                roster.removeEntry(entry);
            } catch (SmackException.NoResponseException e) {
                log.error("remove entry error", e);
            } catch (XMPPException.XMPPErrorException e) {
                log.error("remove entry error", e);
            }
        }

    }

    @Override
    public void entriesAdded(Collection<Jid> addresses) {
        //不处理
    }

    @Override
    public void entriesUpdated(Collection<Jid> addresses) {
        // Map of before/after states placed by RosterPushListenerWrapper for the push now being
        // handled.
        Map<BareJid, KV<InnerRosterRcvListenerHackUtil.EntryStatus,
                InnerRosterRcvListenerHackUtil.EntryStatus>> arrMap =
                InnerRosterRcvListenerHackUtil.getThreadLocalItem();
        // Null whenever this callback is not running on the thread inside
        // RosterPushListenerWrapper.handleIQRequest, in which case no transition can be
        // classified.
        if (InnerRosterRcvListenerHackUtil.getThreadLocalItem() == null) {
            return;
        }

        for (Jid address : addresses) {
            BareJid key = address.asBareJid();
            KV<InnerRosterRcvListenerHackUtil.EntryStatus,
                    InnerRosterRcvListenerHackUtil.EntryStatus>
                    kv = arrMap.get(key);
            // The wrapper stores only items whose type or pending flag changed, so a missing key
            // means an unchanged entry.
            if (kv == null) {
                //说明没有变化
                continue;
            }

            InnerRosterRcvListenerHackUtil.EntryStatus oldEntry = kv.getKey();
            // A null old state means the contact had no roster entry before the push; it is
            // treated as type none, not pending.
            if (oldEntry == null) {
                oldEntry = new InnerRosterRcvListenerHackUtil.EntryStatus(address.asBareJid(),
                        RosterPacket.ItemType.none, false);
            }
            InnerRosterRcvListenerHackUtil.EntryStatus newEntry = kv.getValue();

            RosterPacket.ItemType oldType = oldEntry.type;
            RosterPacket.ItemType newType = newEntry.type;
            boolean oldIsPending = oldEntry.isPending;
            boolean newIsPending = newEntry.isPending;

            // Each recognised transition returns from the whole method, so addresses later in the
            // collection are not examined after a match; only to→both and both→to fire
            // notifications.
            if (oldType == RosterPacket.ItemType.none && !oldIsPending && newType == RosterPacket
                    .ItemType.none && newIsPending) {
                //请求未同意中
                return;
            } else if (oldType == RosterPacket.ItemType.none && oldIsPending && newType ==
                    RosterPacket.ItemType.to && !newIsPending) {
                //请求未同意 -> 请求我的人同意我,这种情况时有时无，只好忽略此类型
                return;
            } else if (oldType == RosterPacket.ItemType.to && !oldIsPending && newType ==
                    RosterPacket.ItemType.both && !newIsPending) {
                TmpDebugUtil.floatLog("用户{}同意我的好友请求", XmppUtil.getName(address));
                // to→both, neither pending: my earlier request was accepted and the other side now
                // also receives my presence.
                fireListeners(FriendStatusChangeType.RCV_Accept, address, System
                        .currentTimeMillis());
                return;
            } else if (oldType == RosterPacket.ItemType.both && !oldIsPending && newType ==
                    RosterPacket.ItemType.to && !newIsPending) {
                TmpDebugUtil.floatLog("用户{}把我删除了", XmppUtil.getName(address));
                // both→to: the other side dropped its subscription to me, reported as being
                // deleted by them.
                fireListeners(FriendStatusChangeType.RCV_Delete, address, System
                        .currentTimeMillis());
                return;
            } else if (oldType == RosterPacket.ItemType.to && !oldIsPending && newType ==
                    RosterPacket.ItemType.none && !newIsPending) {
                //不理会
                return;
            } else if (oldType == RosterPacket.ItemType.both && !oldIsPending && newType ==
                    RosterPacket.ItemType.from && !newIsPending) {
                //不理会
                return;
            } else if (oldType == RosterPacket.ItemType.from && !oldIsPending && newType ==
                    RosterPacket.ItemType.none && !newIsPending) {
                //不理会
                return;
            } else if (oldType == RosterPacket.ItemType.none && !oldIsPending && newType ==
                    RosterPacket.ItemType.from && !newIsPending) {
                //不理会
                return;
            } else if (oldType == RosterPacket.ItemType.from && !oldIsPending && newType ==
                    RosterPacket.ItemType.from && newIsPending) {
                //不理会
                return;
            } else if (oldType == RosterPacket.ItemType.from && oldIsPending && newType ==
                    RosterPacket.ItemType.both && !newIsPending) {
                //不理会
                return;
            }
        }

    }

    @Override
    public void entriesDeleted(Collection<Jid> addresses) {
        // Every removed address gets its own message, all sharing one timestamp id and one body.
        fireListeners(FriendStatusChangeType.SHOULD_Delete, addresses, System
                .currentTimeMillis());
    }

    @Override
    public void presenceChanged(Presence presence) {
        PresenceNtfType ntfType;
        // Only available and unavailable are reported; every other presence type, including
        // subscription stanzas, returns without notifying.
        switch (presence.getType()) {
            case available:
                ntfType = PresenceMessageBody.PresenceNtfType.RCV_Online;
                break;
            case unavailable:
                ntfType = PresenceMessageBody.PresenceNtfType.RCV_Offline;
                break;
            default:
                return;
        }
        // The full JID is passed, but fireListeners reduces it with XmppUtil.getName.
        fireListeners(ntfType, presence.getFrom(), System.currentTimeMillis());
    }

    @Override
    public void onRosterLoaded(Roster roster) {
        //只处理对方订阅我的条目(Type.from)
        Collection<RosterEntry> entries = roster.getEntries();
        RosterPacket.ItemType type;
        for (RosterEntry entry : entries) {
            type = entry.getType();
            TmpDebugUtil.debug("rostloaded hack, entry[{}]:itemtype[{}],ispending[{}]",
                    XmppUtil.getName(entry.getJid()), type, entry.isSubscriptionPending());
            // Type none and a settled "to" need nothing; "both" and a pending "to" also fall
            // through because the next branch handles only "from".
            if (type == RosterPacket.ItemType.none || (type == RosterPacket.ItemType.to &&
                    !entry.isSubscriptionPending())) {
                //不处理
            } else if (entry.getType() == RosterPacket.ItemType.from) {
                if (entry.isSubscriptionPending()) {
                    TmpDebugUtil.floatLog("hack:用户{}发来添加好友请求", XmppUtil.getName(entry
                            .getJid()));

                    String xxmppId = XmppUtil.getName(entry.getJid());
                    // Same hashing idea as createRcvMsgId, but the string ends with
                    // Presence.Type.subscribe instead of the change type, e.g. user "bob" hashes
                    // "RCVbob" followed by the subscribe type's string form.
                    long rcvRequestMsgId = ("RCV" + xxmppId + Presence.Type.subscribe).hashCode();

                    fireListeners(FriendStatusChangeType.RCV_Request, entry.getJid(),
                            rcvRequestMsgId);

                } else {
                    //已经同意了对方的好友添加，重新创建条目以订阅对方
                    try {
                        // Creating the entry with no groups asks to subscribe to a contact who
                        // already receives my presence; any failure is passed to ErrorUtil and the
                        // loop goes on with the next entry.
                        roster.createEntry(entry.getJid(), entry.getName(), null);
                    } catch (Throwable ignored) {
                        ErrorUtil.processError(ignored);

                    }
                }

            }
        }

        // Called after every entry has been processed, so notifications fired above precede this
        // callback.
        if (sHackOnRosterLoadedListener != null) {
            sHackOnRosterLoadedListener.onRosterLoaded();
        }
    }

    @Override
    public void onRosterLoadingFailed(Exception exception) {
        // A server timeout is only logged as a warning; any other failure is reported through
        // ErrorUtil wrapped in ShouldNotRunHereException.
        if (exception instanceof SmackException.NoResponseException) {
            //服务器未响应,不特殊处理
            log.warn("rosterLoadingFailed,系统会自动忽略", exception);
        } else {
            ErrorUtil.processError(new ShouldNotRunHereException("rosterLoadingFailed,系统会自动忽" +
                    "略",
                    exception));
        }
        // Notified even on failure, matching onRosterLoaded.
        if (sHackOnRosterLoadedListener != null) {
            sHackOnRosterLoadedListener.onRosterLoaded();
        }
    }

    /**
     * Builds one body before the loop and attaches that same instance to every message; each
     * message gets the same sendId and its own timestamp.
     */
    private void fireListeners(FriendStatusChangeType ntfType,
                               Collection<Jid> froms, long sendId) {
        FriendStatusChangeMessageBody body = new FriendStatusChangeMessageBody();
        body.setNotifyType(ntfType);
        for (Jid a : froms) {
            String from = XmppUtil.getName(a);
            ImMessage.ImSystemMessage msg = new ImMessage.ImSystemMessage(from, 2);
            msg.setId(sendId);
            msg.setStatus(10);
            msg.setTime(System.currentTimeMillis());
            msg.setBody(body);

            for (OnNtfRcvdListener l : listeners) {
                l.onNtfMessageRecieved(msg);
            }
        }
    }

    /**
     * Single-sender variant for friend-status changes; the constants 2 and 10 match the other two
     * variants.
     */
    private void fireListeners(FriendStatusChangeType ntfType, Jid from,
                               long sendId) {
        String fromName = XmppUtil.getName(from);
        ImMessage.ImSystemMessage msg = new ImMessage.ImSystemMessage(fromName, 2);
        msg.setId(sendId);
        msg.setStatus(10);
        msg.setTime(System.currentTimeMillis());

        FriendStatusChangeMessageBody body = new FriendStatusChangeMessageBody();
        body.setNotifyType(ntfType);
        msg.setBody(body);

        for (OnNtfRcvdListener l : listeners) {
            l.onNtfMessageRecieved(msg);
        }
    }

    /**
     * Same message shape as the friend-status variant, but carries a PresenceMessageBody with
     * online/offline type.
     */
    private void fireListeners(PresenceNtfType ntfType, Jid from,
                               long sendId) {
        String fromName = XmppUtil.getName(from);
        ImMessage.ImSystemMessage msg = new ImMessage.ImSystemMessage(fromName, 2);
        msg.setId(sendId);
        msg.setStatus(10);
        msg.setTime(System.currentTimeMillis());

        PresenceMessageBody body = new PresenceMessageBody();
        body.setPresenceType(ntfType);
        msg.setBody(body);

        for (OnNtfRcvdListener l : listeners) {
            l.onNtfMessageRecieved(msg);
        }
    }

    /**
     * String.hashCode widened to long, so equal name and type always give the same id; distinct
     * inputs may still collide within the int range.
     */
    private static final long createRcvMsgId(String friendXxmppId,
                                             FriendStatusChangeMessageBody.FriendStatusChangeType
                                                     changeType) {
        String msgId = "RCV" + friendXxmppId + changeType;
        return msgId.hashCode();
    }

}
