/*
 * Intercepts roster-push IQs so the roster listener can see each contact's subscription state both
 * before and after a push. hack swaps the connection's roster set-IQ handler for a wrapper that
 * snapshots the current roster entry and the pushed item as EntryStatus pairs, publishes them in a
 * thread-local, runs the original handler, then clears the thread-local.
 * InnerRosterRcvListener.entriesUpdated reads that map through getThreadLocalItem while the
 * original handler runs on the same thread.
 */
package me.jzn.im.xmpp.inner.listeners;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.ext.KV;
import me.jzn.framework.Frw;
import me.jzn.framework.utils.TmpDebugUtil;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.iqrequest.AbstractIqRequestHandler;
import org.jivesoftware.smack.iqrequest.IQRequestHandler;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jxmpp.jid.BareJid;

/**
 * 静态类
 *
 */
public class InnerRosterRcvListenerHackUtil {
    /**
     * One map per thread, set only for the length of a single push; it holds only items whose
     * state changed.
     */
    private static ThreadLocal<Map<BareJid, KV<EntryStatus, EntryStatus>>> threadLocal = new
            ThreadLocal<>();

    /**
     * Returns null outside a push being handled by the wrapper on the calling thread.
     */
    public static final Map<BareJid, KV<EntryStatus, EntryStatus>> getThreadLocalItem() {
        return threadLocal.get();
    }

    /**
     * 用于把 Roster 的 IQHandler 替换成自己的
     */
    public static void hack(XMPPConnection conn) {
        Roster roster = Roster.getInstanceFor(conn);
        IQRequestHandler emptyListener = new EmptyRosterPushListener();
        // Registering replaces the handler with the same element, namespace and type and returns
        // the previous one, so this probe pulls out the existing roster push handler; null means
        // none was registered.
        IQRequestHandler fake = conn.registerIQRequestHandler(emptyListener);
        if (fake == null) {
            throw new ShouldNotRunHereException("Roster尚未初始化");
        }
        // Finding the empty placeholder means an earlier hack was interrupted between its two
        // registrations.
        if (fake instanceof EmptyRosterPushListener) {
            throw new ShouldNotRunHereException("Roster已经hack过了");
        }

        RosterPushListenerWrapper rosterPushListenerWrapper = new RosterPushListenerWrapper(conn,
                fake);
        // The wrapper takes the same slot, so the handler it displaces must be the placeholder
        // registered just above.
        fake = conn.registerIQRequestHandler(rosterPushListenerWrapper);
        if (!(fake instanceof EmptyRosterPushListener)) {
            throw new ShouldNotRunHereException("Roster的Iqhandler有变化");
        }

    }

    private static class EmptyRosterPushListener extends AbstractIqRequestHandler {
        public EmptyRosterPushListener() {
            // Same element, namespace and IQ type as a roster push, so it occupies exactly the
            // slot the roster's handler uses.
            super("query", "jabber:iq:roster", IQ.Type.set, IQRequestHandler.Mode.sync);
        }

        @Override
        public IQ handleIQRequest(IQ packet) {
            return null;
        }
    }

    private static class RosterPushListenerWrapper implements IQRequestHandler {
        private XMPPConnection mConn;
        private IQRequestHandler originHandler;

        public RosterPushListenerWrapper(XMPPConnection conn, IQRequestHandler fake) {
            mConn = conn;
            originHandler = fake;
        }

        @Override
        public IQ handleIQRequest(IQ iq) {
            // Only set-type IQs are roster pushes; anything else is passed straight through.
            if (iq.getType() != IQ.Type.set) {
                return originHandler.handleIQRequest(iq);
            }

            //记录每个条目推送前后的状态，供 entriesUpdated 使用
            RosterPacket rosterPush = (RosterPacket) iq;
            List<RosterPacket.Item> items = rosterPush.getRosterItems();
            // An empty push has nothing to compare, so no thread-local is set.
            if (items == null || items.size() <= 0) {
                return originHandler.handleIQRequest(iq);
            }

            Roster roster = Roster.getInstanceFor(mConn);
            Map<BareJid, KV<EntryStatus, EntryStatus>> arrMap = new HashMap<>(2);
            EntryStatus oldEntryStatus;
            EntryStatus newEntryStatus;
            for (RosterPacket.Item item : items) {
                oldEntryStatus = null;

                BareJid key = item.getJid();
                // Read before the original handler applies the push, so this is the pre-push
                // state.
                RosterEntry oldEntry = roster.getEntry(key);
                if (oldEntry != null) {
                    oldEntryStatus = new EntryStatus(oldEntry);
                }

                newEntryStatus = new EntryStatus(item);
                // Unchanged items are skipped; an item without a previous entry is always stored,
                // with a null old state.
                if (oldEntryStatus != null && oldEntryStatus.type.equals(newEntryStatus.type)
                        && oldEntryStatus.isPending == newEntryStatus.isPending) {
                    //没有变化
                } else {
                    arrMap.put(key, new KV<EntryStatus, EntryStatus>(oldEntryStatus,
                            newEntryStatus));
                    if (Frw.isDebug()) {
                        if (oldEntryStatus == null) {
                            oldEntryStatus = new EntryStatus(key, RosterPacket.ItemType.none,
                                    false);
                        }
                        TmpDebugUtil.debug("set threadLocal:{}_{} -> {}_{}",
                                new Object[]{oldEntryStatus.type, oldEntryStatus.isPending,
                                        newEntryStatus.type, newEntryStatus.isPending});
                    }
                }
            }
            // Must be set before the original handler runs, because that handler triggers
            // entriesUpdated on this thread.
            threadLocal.set(arrMap);

            try {
                return originHandler.handleIQRequest(iq);
            } finally {
                // Removed in finally so a later IQ on the same thread, or an exception, never
                // leaves a stale map behind.
                threadLocal.remove();
            }
        }

        @Override
        public Mode getMode() {
            // Mode, type, element and namespace all come from the wrapped handler, so registration
            // puts the wrapper in that handler's slot.
            return originHandler.getMode();
        }

        @Override
        public IQ.Type getType() {
            return originHandler.getType();
        }

        @Override
        public String getElement() {
            return originHandler.getElement();
        }

        @Override
        public String getNamespace() {
            return originHandler.getNamespace();
        }
    }

    /**
     * Snapshot of one contact: bare JID, subscription type and whether a subscription request is
     * pending; built from explicit values, a live RosterEntry or a pushed item.
     */
    public static final class EntryStatus {
        public BareJid jid;
        public RosterPacket.ItemType type;
        public boolean isPending;

        public EntryStatus(BareJid jid, RosterPacket.ItemType type, boolean isPending) {
            this.jid = jid;
            this.type = type;
            this.isPending = isPending;
        }

        public EntryStatus(RosterEntry entry) {
            jid = entry.getJid();
            type = entry.getType();
            isPending = entry.isSubscriptionPending();
        }

        public EntryStatus(RosterPacket.Item item) {
            jid = item.getJid();
            type = item.getItemType();
            isPending = item.isSubscriptionPending();
        }
    }

}
