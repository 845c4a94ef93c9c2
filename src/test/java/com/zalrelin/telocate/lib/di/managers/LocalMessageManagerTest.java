/*
 * Drives LocalMessageManager against a fresh database for each test. A received private text goes
 * in through InnerOnMessageRcvListener and friend requests go in through
 * syncRcvFriendStatusChangeMsg. The test then reads back messages, conversations and unread
 * counts, changes the receive status and deletes a conversation. Each manager call runs through
 * AppJobs.offMain, and its result is used before the next step, so every write completes before
 * the following read.
 */
package com.zalrelin.telocate.lib.di.managers;

import com.zalrelin.db.beans.DbConversation;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.di.GlobalDiUnderlying;
import com.zalrelin.telocate.lib.inner.xmpp.InnerOnMessageRcvListener;
import com.zalrelin.telocate.support.AppJobs;
import com.zalrelin.telocate.support.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.beans.messages.content.TextMessageBody;
import me.jzn.im.beans.messages.ntf.FriendStatusChangeMessageBody;
import me.jzn.im.beans.messages.ntf.FriendStatusChangeMessageBody.FriendStatusChangeType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Messages and conversations on the real Room database of one user, as the receive listener and the chat UI use them. */
@RunWith(AppTestRunner.class)
public class LocalMessageManagerTest {
    private LocalMessageManager mgr;

    @Before
    public void openDb() {
        // A name built from System.nanoTime gives each test its own database name, so counts start
        // empty.
        GlobalDiUnderlying.dbManager().openDb("t" + System.nanoTime());
        mgr = GlobalDi.localMessageManager();
    }

    /**
     * Builds an incoming private text from uid with a fixed id and status 10, the status the
     * unread assertions below count as unread.
     */
    private static ImMessage.ImPrivateMessage<TextMessageBody> received(String uid, long id) {
        ImMessage.ImPrivateMessage<TextMessageBody> m = new ImMessage.ImPrivateMessage<>(uid, 2);
        m.setId(id);
        m.setStatus(10);
        m.setTime(System.currentTimeMillis());
        m.setBody(new TextMessageBody("hello"));
        return m;
    }

    /**
     * Same shape as received(), but a system message whose body is an incoming friend request.
     */
    private static ImMessage.ImSystemMessage<FriendStatusChangeMessageBody> friendRequest(String uid, long id) {
        FriendStatusChangeMessageBody body = new FriendStatusChangeMessageBody();
        body.setNotifyType(FriendStatusChangeType.RCV_Request);
        ImMessage.ImSystemMessage<FriendStatusChangeMessageBody> m = new ImMessage.ImSystemMessage<>(uid, 2);
        m.setId(id);
        m.setStatus(10);
        m.setTime(System.currentTimeMillis());
        m.setBody(body);
        return m;
    }

    @Test
    public void receivedPrivateMessageIsStoredCountedAndMarkedRead() throws Exception {
        AppJobs.offMain(() -> {
            InnerOnMessageRcvListener.INSTANCE.onMessageRecieved(received("501", 1001));
            // the same stanza again (a server resend) is dropped
            InnerOnMessageRcvListener.INSTANCE.onMessageRecieved(received("501", 1001));
            return null;
        });
        // One stored message and an unread count of 1, both overall and on uid 501's conversation:
        // the repeated id 1001 was not stored twice.
        assertEquals(1, (int) AppJobs.offMain(() -> mgr.getChatMessages(ChatType.PRIVATE, "501").size()));
        assertEquals(1, (int) AppJobs.offMain(() -> mgr.getUnreadMsg()));
        assertEquals(1, (int) AppJobs.offMain(() -> mgr.loadChatConv(ChatType.PRIVATE, "501").getUnreadCnt()));

        // Setting status 11 on the whole conversation clears both the overall unread count and the
        // conversation's own count.
        AppJobs.offMain(() -> {
            mgr.updateChatRcvStatus(ChatType.PRIVATE, "501", 11);
            return null;
        });
        assertEquals(0, (int) AppJobs.offMain(() -> mgr.getUnreadMsg()));
        assertEquals(0, (int) AppJobs.offMain(() -> mgr.loadChatConv(ChatType.PRIVATE, "501").getUnreadCnt()));
    }

    @Test
    public void friendRequestsShareOneSystemConversationThatCanBeDeleted() throws Exception {
        AppJobs.offMain(() -> {
            // Requests from two different uids are filed under one SYSTEM conversation, whose
            // subtype is the body's simple class name, not under one per sender.
            mgr.syncRcvFriendStatusChangeMsg(friendRequest("502", 2001));
            mgr.syncRcvFriendStatusChangeMsg(friendRequest("503", 2002));
            return null;
        });
        List<DbConversation> convs = AppJobs.offMain(() -> mgr.getConversations(ChatType.SYSTEM));
        assertEquals(1, convs.size());
        assertEquals(FriendStatusChangeMessageBody.class.getSimpleName(), convs.get(0).getSubtype());
        // Both requests are still kept as messages of that body class, and neither sender gets a
        // PRIVATE conversation.
        assertEquals(2, AppJobs.offMain(() -> mgr.getSysMessages(FriendStatusChangeMessageBody.class)).size());
        assertTrue(AppJobs.offMain(() -> mgr.getConversations(ChatType.PRIVATE)).isEmpty());

        AppJobs.offMain(() -> {
            // The system status update goes by body class, not by uid, so one call marks both
            // requests.
            mgr.udpateSysRcvStatus(ChatType.SYSTEM, FriendStatusChangeMessageBody.class, 11);
            return null;
        });
        assertEquals(0, (int) AppJobs.offMain(() -> mgr.getUnreadMsg()));
        assertEquals(0, AppJobs.offMain(() -> mgr.getConversations(ChatType.SYSTEM)).get(0).getUnreadCnt());

        AppJobs.offMain(() -> {
            // Deletion is keyed by the same subtype string the conversation was filed under.
            mgr.deleteConversation(ChatType.SYSTEM, FriendStatusChangeMessageBody.class.getSimpleName());
            return null;
        });
        assertTrue(AppJobs.offMain(() -> mgr.getConversations(ChatType.SYSTEM)).isEmpty());
    }
}
