/*
 * Runs a two-user story on one emulated phone. Each step logs a user in with AppJobs.login, calls
 * GlobalDi's ImManager, UserManager and LocalMessageManager, and logs out before the other user's
 * turn. Results arrive later, so waitFor polls a condition through AppJobs.offMain. One listener,
 * added only before B's last login, collects incoming chats and commands into received. A raw
 * Smack connection logged in as A sends the alarm and the picture, and the test ends by checking
 * that im.login rejects a wrong password.
 */
package com.zalrelin.telocate.lib.inner;

import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.di.GlobalDiUnderlying;
import com.zalrelin.telocate.lib.inner.xmpp.ImUserWrap;
import com.zalrelin.telocate.lib.pojo.beans.Friend;
import com.zalrelin.telocate.support.AppJobs;
import com.zalrelin.telocate.support.AppTestRunner;
import com.zalrelin.telocate.support.TestEnv;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import me.jzn.alib.beans.Acc;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.im.ImManager;
import me.jzn.im.beans.ImFriendInfo;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.beans.enums.CmdType;
import me.jzn.im.beans.messages.content.BaseChatMessageBody;
import me.jzn.im.beans.messages.content.TextMessageBody;
import me.jzn.im.beans.messages.content.cmd.CmdMessageBody;
import me.jzn.im.beans.messages.content.mime.ImageMessageBody;
import me.jzn.im.beans.messages.ntf.FriendStatusChangeMessageBody;
import me.jzn.im.listeners.OnMessageRcvdListener;
import me.jzn.im.xmpp.inner.delegates.convertes.ImCmdConvertUtil;
import me.jzn.im.xmpp.inner.delegates.convertes.ImMessageConvertUtil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Two users registered through the back end, both using the app on one phone in turn (AccManager login and
 * logout, GlobalDi's XmppImManagerImpl), against Prosody: friendship, an offline text, and an alarm and a picture
 * from the friend's own client while the user is online.
 */
@RunWith(AppTestRunner.class)
public class XmppImManagerTest {
    /**
     * A copy-on-write list, so the listener can add to it while waitFor and receivedBody iterate
     * over it.
     */
    private final List<ImMessage<? extends BaseChatMessageBody>> received = new CopyOnWriteArrayList<>();
    /**
     * One method reference serves as both the message and the command listener, so texts, images
     * and commands all land in received.
     */
    private final OnMessageRcvdListener listener = received::add;

    /**
     * Evaluates cond through offMain up to 150 times, 100 ms apart, which is about 15 s. It
     * returns as soon as cond is true and otherwise fails, naming what it waited for.
     */
    private static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 150; i++) {
            if (AppJobs.offMain(cond)) return;
            Thread.sleep(100);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Logs the current user out through offMain and returns once that call has finished.
     */
    private static void logout() throws Exception {
        AppJobs.offMain(() -> {
            GlobalDi.accManager().logout();
            return null;
        });
    }

    /**
     * Reads the IM roster; a friend counts only with friend status 20, so an entry in any other
     * status does not.
     */
    private static boolean hasFriend(String uid) {
        for (ImFriendInfo f : GlobalDi.imManager().getAllFriendInfo()) {
            if (f.getUid().equals(uid) && f.getFriendStatus() == 20) return true;
        }
        return false;
    }

    /**
     * Checks the back end's friend list over HTTP, separately from the XMPP roster that hasFriend
     * reads.
     */
    private static boolean serverListsFriend(long uid) throws Exception {
        for (Friend f : GlobalDiUnderlying.httpManager().getFriends()) {
            if (f.getId() == uid) return true;
        }
        return false;
    }

    /**
     * Returns the first collected message whose body is an instance of bodyClass, or null; if
     * several match, arrival order decides.
     */
    private ImMessage<? extends BaseChatMessageBody> receivedBody(Class<?> bodyClass) {
        for (ImMessage<? extends BaseChatMessageBody> m : received) {
            if (bodyClass.isInstance(m.getBody())) return m;
        }
        return null;
    }

    @Test
    public void friendshipOfflineMessagesAndAlarm() throws Exception {
        TestEnv.Account a = TestEnv.newUser(), b = TestEnv.newUser();
        String aId = Long.toString(a.uid), bId = Long.toString(b.uid);
        ImManager im = GlobalDi.imManager();

        // A finds B by phone number and asks B as friend
        AppJobs.login(a);
        // Logged in as A, the test looks B up by phone through UserManager and sends the request
        // with a greeting through the IM layer.
        AppJobs.offMain(() -> {
            im.addFriend(new ImUserWrap(GlobalDi.userManager().getUser(new Acc(Acc.AccType.phone, b.phone))), "hi");
            return null;
        });
        logout();

        // B sees the request and accepts
        AppJobs.login(b);
        // The request reaches B only after login, so the test polls B's local system messages for
        // it.
        waitFor("the friend request", () -> !GlobalDi.localMessageManager().getSysMessages(FriendStatusChangeMessageBody.class).isEmpty());
        ImMessage.ImSystemMessage<?> request = (ImMessage.ImSystemMessage<?>) AppJobs.offMain(() -> GlobalDi.localMessageManager()
                .getSysMessages(FriendStatusChangeMessageBody.class).get(0));
        assertEquals(aId, request.getUid());
        assertEquals(FriendStatusChangeMessageBody.FriendStatusChangeType.RCV_Request,
                ((FriendStatusChangeMessageBody) request.getBody()).getNotifyType());
        // B accepts the user looked up by A's uid.
        AppJobs.offMain(() -> {
            im.acceptFriend(new ImUserWrap(GlobalDi.userManager().getUser(a.uid)));
            return null;
        });
        logout();

        // A comes back: both rosters say friends, and so does the back end; A writes while B is offline
        AppJobs.login(a);
        // Both the roster status and UserManager's friend record must show B before A writes; the
        // back end's list is checked just after.
        waitFor("B as A's friend", () -> hasFriend(bId) && GlobalDi.userManager().getFriend(b.uid) != null);
        assertTrue(AppJobs.offMain(() -> serverListsFriend(b.uid)));
        AppJobs.offMain(() -> {
            im.createOrGetChat(ChatType.PRIVATE, bId).sendMessage("hello B");
            return null;
        });
        // A is logged out only after the single stored outgoing message reaches status 1.
        waitFor("the text to be sent", () -> {
            List<ImMessage> sent = GlobalDi.localMessageManager().getChatMessages(ChatType.PRIVATE, bId);
            return sent.size() == 1 && sent.get(0).getStatus() == 1;
        });
        logout();

        // B, on a new phone (no local data), gets its friend back from the roster and the back end, then the text
        RuntimeEnvironment.getApplication().deleteDatabase("user_" + bId + ".db");
        // The listeners are added before login, so anything delivered during login is collected
        // too.
        im.addOnMessageRcvdListener(listener);
        im.addOnCmdRcvdListener(listener);
        AppJobs.login(b);
        // No waiting here: the roster and friend list are expected to be in place once
        // AppJobs.login returns.
        assertTrue(hasFriend(aId));
        assertTrue(AppJobs.offMain(() -> serverListsFriend(a.uid)));
        List<Friend> friends = AppJobs.offMain(() -> GlobalDi.userManager().getFriends());
        assertEquals(1, friends.size());
        assertEquals(a.uid, (long) friends.get(0).getId());
        // The text A sent while B was offline must arrive through the listener, come from A and be
        // marked as delayed.
        waitFor("the text", () -> receivedBody(TextMessageBody.class) != null);
        ImMessage<?> text = receivedBody(TextMessageBody.class);
        assertEquals("hello B", ((TextMessageBody) text.getBody()).getContent());
        assertEquals(aId, ((ImMessage.ImPrivateMessage<?>) text).getUid());
        assertTrue(text.isDelayed());

        // while B is online, A's own client sends an alarm and a picture (inline, as an XHTML-IM extension)
        byte[] png = "not really a png".getBytes(StandardCharsets.UTF_8);
        File file = File.createTempFile("pic", ".png");
        Files.write(file.toPath(), png);
        // A second connection logs in as A under its own resource and sends stanzas directly,
        // outside the app.
        XMPPTCPConnection peer = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain("app.vendor.example").setHostAddressByNameOrIp("127.0.0.1").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).setResource("peer").build());
        try {
            peer.connect().login(aId, a.password);
            ImMessage.ImPrivateMessage<CmdMessageBody> alarm = new ImMessage.ImPrivateMessage<>(bId, 1);
            alarm.setBody(new CmdMessageBody(CmdType.alarm));
            // ImCmdConvertUtil turns the alarm command into a stanza and ImMessageConvertUtil
            // turns the picture into one, so the app receives them in those formats.
            peer.sendStanza(ImCmdConvertUtil.im2xmpp(peer, alarm));
            ImMessage.ImPrivateMessage<ImageMessageBody> pic = new ImMessage.ImPrivateMessage<>(bId, 1);
            pic.setBody(new ImageMessageBody("image/png", file));
            peer.sendStanza(ImMessageConvertUtil.im2xmpp(peer, pic));
            // The wait stays inside try, so the connection closes after both have arrived or after
            // the timeout.
            waitFor("the alarm and the picture", () -> receivedBody(CmdMessageBody.class) != null && receivedBody(ImageMessageBody.class) != null);
        } finally {
            peer.disconnect();
        }
        assertEquals(CmdType.alarm, ((CmdMessageBody) receivedBody(CmdMessageBody.class).getBody()).getCmdType());
        assertEquals(aId, ((ImMessage.ImPrivateMessage<?>) receivedBody(CmdMessageBody.class)).getUid());
        ImageMessageBody got = (ImageMessageBody) receivedBody(ImageMessageBody.class).getBody();
        assertEquals("image/png", got.getMime());
        // On B's side the picture arrives as a file that must keep the mime type and hold exactly
        // the bytes written.
        assertArrayEquals(png, Files.readAllBytes(got.getFile().toPath()));
        logout();

        // a wrong password does not log in to the XMPP server
        try {
            // After logout, im.login with a bad password must fail: offMain raises an
            // ExecutionException whose cause is a ShouldNotRunHereException wrapping the
            // SASLErrorException.
            AppJobs.offMain(() -> {
                im.login(aId, a.password + "x");
                return null;
            });
            fail("logged in with a wrong password");
        } catch (java.util.concurrent.ExecutionException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof ShouldNotRunHereException);
            assertTrue(String.valueOf(e.getCause().getCause()), e.getCause().getCause() instanceof SASLErrorException);
        }
    }
}
