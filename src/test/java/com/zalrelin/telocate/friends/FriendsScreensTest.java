/*
 * Drives the friend screens under Robolectric: search, the add-friend hub, sending and answering
 * requests, the profile's alias, dial and delete, and alarms sent and received. Each test
 * registers fresh users, logs the app in as one of them and plays the other side through XmppPeer
 * presences and messages. Results are awaited with waitFor, which pumps the main looper until a
 * condition gives a non-null, non-false value. Checks read friend state from GlobalDi managers and
 * stored system messages, and read dialogs and started intents from Robolectric's shadows.
 */
package com.zalrelin.telocate.friends;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrelin.telocate.App;
import com.zalrelin.telocate.R;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.zalrelin.telocate.activities.AddFriendActivity;
import com.zalrelin.telocate.activities.NewFriendListActivity;
import com.zalrelin.telocate.activities.QrCodeDisplayActivity;
import com.zalrelin.telocate.activities.RequestContactPermissionActivity;
import com.zalrelin.telocate.activities.SearchFriendActivity;
import com.zalrelin.telocate.activities.misc.InviteFriendFromContactActivity;
import com.zalrelin.telocate.activities.misc.MatchContactActivity;
import com.zalrelin.telocate.activities.RcvAlarmActivity;
import com.zalrelin.telocate.activities.SearchActivity;
import com.zalrelin.telocate.activities.SendAlarmActivity;
import com.zalrelin.telocate.activities.UserDetailActivity;
import com.mindorks.nybus.annotation.Subscribe;
import com.mindorks.nybus.thread.NYThread;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.util.BizUtil;
import com.zalrelin.telocate.support.AppJobs;
import com.zalrelin.telocate.support.AppTestRunner;
import com.zalrelin.telocate.support.TestEnv;
import com.zalrelin.telocate.support.XmppPeer;
import com.zalrelin.telocate.ui.adapters.search.SearchAdapter;
import com.zalrelin.telocate.ui.adapters.search.sub.SearchFriendModel;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import me.jzn.im.beans.ImFriendInfo;
import me.jzn.im.beans.messages.ntf.FriendStatusChangeMessageBody;
import me.jzn.framework.utils.BusUtil;
import me.jzn.im.ui.bus.FriendStatusChangeEvent;
import me.jzn.im.ui.utils.AudioUtil;
import me.jzn.im.xmpp.exts.cmds.CmdExt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search, adding friends, requests, the profile and alarms through the screens: the app is logged
 * in as one user, the other user is a plain XMPP client (XmppPeer) on the same Prosody, and both
 * are registered on stubs/server.
 */
@RunWith(AppTestRunner.class)
public class FriendsScreensTest {
    /** Work the app does off the main thread (login, database reads). */

    // ------------------------------------------------------------------ search
    @Test
    public void searchFindsFriendByPinyinAndPhone_andUnknownPhoneShowsCity() throws Exception {
        // Only the friend gets a fixed name, so the pinyin initials "zs" and the first character
        // can find him.
        TestEnv.Account me = TestEnv.newUser(), friend = TestEnv.newUser("pw1", "张三"), other = TestEnv.newUser();
        XmppPeer.befriend(me, friend);
        AppJobs.login(me);

        ActivityController<SearchActivity> ctl = Robolectric.buildActivity(SearchActivity.class).setup();
        Activity act = ctl.get();
        idle();
        // The fragment's private query listener is fetched by reflection and called directly,
        // without typing into the SearchView.
        Fragment frg = ((SearchActivity) act).getSupportFragmentManager().getFragments().get(0);
        SearchView.OnQueryTextListener listener = (SearchView.OnQueryTextListener) field(frg, "mSearchViewListener");
        RecyclerView rv = act.findViewById(R.id.rv_list);

        SearchAdapter adapter = (SearchAdapter) rv.getAdapter();
        // Three keys: the name's initials, its first character, and the first seven digits of the
        // phone. Each must yield three items with the friend's model at index 1.
        for (String key : new String[]{"zs", "张", friend.phone.substring(0, 7)}) {
            // The old list reference is kept, and the wait needs a new one, so a result left over
            // from the previous key is not accepted.
            Object before = adapter.getDatas();
            listener.onQueryTextChange(key);
            // waitFor treats null as not yet, so the ternary turns false into null.
            waitFor(() -> adapter.getDatas() != before && adapter.getItemCount() == 3 ? true : null);
            SearchFriendModel hit = (SearchFriendModel) adapter.getItemData(1);
            assertEquals(key, friend.uid, (long) hit.getData().getId());
        }

        // a registered stranger's phone opens that user's profile
        listener.onQueryTextSubmit(other.phone);
        Intent profile = waitFor(() -> shadowOf(act).getNextStartedActivity());
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());

        // an unknown phone shows its city and, to a user without VIP, the VIP offer
        String unknown = String.format("1380755%04d", new Random().nextInt(10000));
        listener.onQueryTextSubmit(unknown);
        AlertDialog dlg = waitFor(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        assertTrue(((TextView) dlg.findViewById(android.R.id.message)).getText().toString().contains("广东--深圳"));
        // A user without VIP sees the offer, whose positive button must read "开通".
        assertEquals("开通", dlg.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // the city dialogue is shown again when the screen is recreated
        ctl.recreate();
        // The recreated screen must show a new dialog instance, not leave the old one as the
        // latest.
        AlertDialog again = waitFor(() -> ShadowDialog.getLatestDialog() != dlg ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        assertTrue(((TextView) again.findViewById(android.R.id.message)).getText().toString().contains("广东--深圳"));
    }

    // ------------------------------------------------------------------ add friend, the other accepts
    @Test
    public void addFriendFromProfile_otherAccepts_bothAreFriends() throws Exception {
        // The request is sent from a profile found by phone search; the peer approves it and asks
        // back, and the app ends with him as a friend.
        TestEnv.Account me = TestEnv.newUser(), him = TestEnv.newUser("pw2", "李四");
        AppJobs.login(me);
        try (XmppPeer peer = new XmppPeer(him)) {
            // hub -> search by phone -> profile
            AddFriendActivity hub = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
            hub.findViewById(R.id.add_friend_tv_search_friend).performClick();
            SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class,
                    shadowOf(hub).getNextStartedActivity()).setup().get();
            ((EditText) search.findViewById(R.id.search_phone)).setText(him.phone);
            search.findViewById(R.id.search_search).performClick();
            Intent toProfile = waitFor(() -> shadowOf(search).getNextStartedActivity());
            UserDetailActivity act = Robolectric.buildActivity(UserDetailActivity.class, toProfile).setup().get();
            act.findViewById(R.id.profile_btn_detail_add_friend).performClick();
            clickOk();
            // awaitPresence returns null if the subscribe never arrives, which fails here.
            assertNotNull("request sent", peer.awaitPresence(Presence.Type.subscribe, me.uid));

            // Approve first, then ask back; the app has to approve that back request before
            // isFriend holds.
            peer.presence(Presence.Type.subscribed, me.uid);
            peer.presence(Presence.Type.subscribe, me.uid);
            waitFor(() -> isFriend(him.uid) ? true : null);
            // Once he is a friend, the add button is disabled.
            assertFalse(act.findViewById(R.id.profile_btn_detail_add_friend).isEnabled());
        }
    }

    // ------------------------------------------------------------------ the add-friend hub's other entries
    @Test
    public void addFriendHub_entriesOpenWhatTheyName() throws Exception {
        AppJobs.login(TestEnv.newUser());
        AddFriendActivity hub = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        // The contacts entry is listed twice: without the contacts permission it opens the
        // permission request, and after the grant inside the loop it opens the match screen.
        int[] ids = {R.id.add_friend_tv_my_qrcode, R.id.add_friend_ll_scan, R.id.add_friend_ll_add_from_contact,
                R.id.add_friend_ll_add_from_contact, R.id.add_friend_ll_invite_from_contact};
        Class<?>[] opened = {QrCodeDisplayActivity.class, CaptureActivity.class, RequestContactPermissionActivity.class,
                MatchContactActivity.class, InviteFriendFromContactActivity.class};
        for (int i = 0; i < ids.length; i++) {
            if (opened[i] == MatchContactActivity.class) {
                shadowOf(hub.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
            }
            hub.findViewById(ids[i]).performClick();
            idle();
            // Each click's started intent is compared against the class at the same index.
            assertEquals(opened[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // ------------------------------------------------------------------ invite through WeChat
    @Test
    @Config(application = LaunchAfterSplashSavedConf.class)
    public void addFriendHub_weChatInviteReachesTheWeChatSdk() throws Exception {
        // Has no assertion: it passes if the click and the looper run finish without an exception.
        AppJobs.login(TestEnv.newUser());
        AddFriendActivity hub = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        hub.findViewById(R.id.add_friend_ll_add_from_wechat).performClick();
        idle();
    }

    /** A launch after the splash has saved the back end's conf (PrefUtil's CONF), then the app's own start. */
    public static class LaunchAfterSplashSavedConf extends App {
        /**
         * Writes the stubbed conf into preferences before super.onCreate, so the app's start
         * already finds it. commit() writes synchronously, so the value is in place when super
         * runs.
         */
        @Override
        public void onCreate() {
            try {
                String conf = new String(Files.readAllBytes(Paths.get(TestEnv.ROOT, "stubs/server/www/conf-a.json")), StandardCharsets.UTF_8);
                getSharedPreferences("PREF_DEFAULT", MODE_PRIVATE).edit().putString("CONF", conf).commit();
            } catch (IOException e) {
                // onCreate cannot throw a checked exception, so a read failure is rethrown
                // unchecked and stops the test.
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    // ------------------------------------------------------------------ accept or ignore requests
    @Test
    public void newFriends_acceptOne_ignoreOther() throws Exception {
        // One request is accepted and one ignored; each peer must receive the matching reply, and
        // only the accepted one becomes a friend.
        TestEnv.Account me = TestEnv.newUser(), b = TestEnv.newUser("pw3", "王五"), c = TestEnv.newUser("pw4", "赵六");
        AppJobs.login(me);
        try (XmppPeer pb = new XmppPeer(b); XmppPeer pc = new XmppPeer(c)) {
            pb.presence(Presence.Type.subscribe, me.uid);
            pc.presence(Presence.Type.subscribe, me.uid);
            // Both requests must be stored as friend-status messages before the list opens, so it
            // loads them together.
            waitFor(() -> AppJobs.offMain(() -> GlobalDi.localMessageManager()
                    .getSysMessages(FriendStatusChangeMessageBody.class).size()) == 2 ? true : null);

            Activity act = Robolectric.buildActivity(NewFriendListActivity.class).setup().get();
            ListView lv = act.findViewById(R.id.lv_new_friends_list);
            // Counts laid-out rows, so the row() lookups below can find both.
            waitFor(() -> lv.getChildCount() == 2 ? true : null);
            // tv_state accepts the request and tv_ignore ignores it, as the awaited presences
            // confirm.
            row(lv, "王五").findViewById(R.id.tv_state).performClick();
            row(lv, "赵六").findViewById(R.id.tv_ignore).performClick();

            assertNotNull("accepted", pb.awaitPresence(Presence.Type.subscribed, me.uid));
            assertNotNull("ignored", pc.awaitPresence(Presence.Type.unsubscribed, me.uid));
            // the accepting side asks back, and the other app approves that at once
            assertNotNull(pb.awaitPresence(Presence.Type.subscribe, me.uid));
            pb.presence(Presence.Type.subscribed, me.uid);
            waitFor(() -> isFriend(b.uid) ? true : null);
            // The ignored user must not be a friend.
            assertFalse(isFriend(c.uid));
        }
    }

    // ------------------------------------------------------------------ accept a friend who already approved my own request
    @Test
    public void newFriends_acceptAfterOwnRequestApproved_listsFriendOnce() throws Exception {
        // He is already a friend through the user's own request when his older request is
        // accepted; afterwards he must appear once among the friends.
        TestEnv.Account me = TestEnv.newUser(), b = TestEnv.newUser("pw3", "王五");
        AppJobs.login(me);
        // Records friend-status events from the "imui" bus channel, so the test can wait until
        // both accept paths have run.
        StatusChanges changes = new StatusChanges();
        BusUtil.register(changes, "imui");
        try (XmppPeer pb = new XmppPeer(b)) {
            pb.presence(Presence.Type.subscribe, me.uid);
            Activity list = Robolectric.buildActivity(NewFriendListActivity.class).setup().get();
            ListView lv = list.findViewById(R.id.lv_new_friends_list);
            waitFor(() -> lv.getChildCount() == 1 ? true : null);

            // before accepting, the user asks him from his profile, and he approves that
            User him = AppJobs.offMain(() -> GlobalDi.userManager().getUser(b.uid));
            UserDetailActivity profile = Robolectric.buildActivity(UserDetailActivity.class,
                    new Intent().putExtra("user", him)).setup().get();
            profile.findViewById(R.id.profile_btn_detail_add_friend).performClick();
            clickOk();
            assertNotNull(pb.awaitPresence(Presence.Type.subscribe, me.uid));
            pb.presence(Presence.Type.subscribed, me.uid);
            waitFor(() -> isFriend(b.uid) ? true : null);

            // the accept and the roster push that follows it both add him: he stands once
            row(lv, "王五").findViewById(R.id.tv_state).performClick();
            // Both the RCV_Accept and SND_Accept events must be seen before the friend list is
            // counted; counting earlier could miss a second add.
            waitFor(() -> changes.seen.contains("RCV_Accept " + b.uid) && changes.seen.contains("SND_Accept " + b.uid) ? true : null);
            assertEquals(1, GlobalDi.userManager().getFriends().stream().filter(f -> f.getId() == b.uid).count());
        }
    }

    /**
     * Holds one "changeType uid" string per event in a concurrent set, so duplicates collapse.
     */
    public static class StatusChanges {
        final Set<String> seen = ConcurrentHashMap.newKeySet();

        /**
         * Delivered on the main thread, which runs while waitFor pumps the looper.
         */
        @Subscribe(channelId = "imui", threadType = NYThread.MAIN)
        public void onFriendStatusChange(FriendStatusChangeEvent event) {
            seen.add(event.getChangeType() + " " + event.getUid());
        }
    }

    // ------------------------------------------------------------------ alias, delete
    @Test
    public void profile_setAlias_thenDeleteFriend() throws Exception {
        // Sets an alias through the editor's result, checks that tapping the phone dials it, then
        // deletes the friend and checks the peer gets an unsubscribe.
        TestEnv.Account me = TestEnv.newUser(), him = TestEnv.newUser("pw5", "孙七");
        XmppPeer.befriend(me, him);
        AppJobs.login(me);

        UserDetailActivity act = openProfile(him.uid);
        act.findViewById(R.id.id_set_alias).performClick();
        Intent edit = shadowOf(act).getNextStartedActivityForResult().intent;
        // Stands in for the alias editor by returning RESULT_OK with the new name in the "data"
        // extra.
        shadowOf(act).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("data", "老孙"));
        TextView name = act.findViewById(R.id.profile_tv_detail_display_name);
        waitFor(() -> "老孙".equals(name.getText().toString()) ? true : null);

        // tapping the phone line opens the dialer on the number alone
        act.findViewById(R.id.profile_tv_detail_phone).performClick();
        Intent dial = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial data is "tel:" followed by the phone number alone.
        assertEquals("tel:" + him.phone, dial.getDataString());
        idle();

        // The peer connects before the delete so it can receive the unsubscribe presence.
        try (XmppPeer peer = new XmppPeer(him)) {
            act.findViewById(R.id.profile_siv_detail_delete_contact).performClick();
            clickOk();
            // Deleting closes the profile, so finishing is the sign the delete went through.
            waitFor(() -> act.isFinishing() ? true : null);
            assertNotNull(peer.awaitPresence(Presence.Type.unsubscribe, me.uid));
            assertFalse(isFriend(him.uid));
        }
    }

    // ------------------------------------------------------------------ send an alarm
    @Test
    public void sendAlarmFromProfile_arrivesAtFriend() throws Exception {
        // The profile's alarm button opens the send screen, which sends and finishes without
        // further input; the peer must get the "alarm" message.
        TestEnv.Account me = TestEnv.newUser(), him = TestEnv.newUser("pw6", "周八");
        XmppPeer.befriend(me, him);
        AppJobs.login(me);
        try (XmppPeer peer = new XmppPeer(him)) {
            UserDetailActivity profile = openProfile(him.uid);
            profile.findViewById(R.id.profile_btn_detail_send_alarm).performClick();
            Intent intent = shadowOf(profile).getNextStartedActivity();
            assertEquals(SendAlarmActivity.class.getName(), intent.getComponent().getClassName());

            SendAlarmActivity act = Robolectric.buildActivity(SendAlarmActivity.class, intent).setup().get();
            waitFor(() -> act.isFinishing() ? true : null);
            assertNotNull(peer.awaitMessage(me.uid, "alarm"));
        }
    }

    // ------------------------------------------------------------------ receive an alarm
    @Test
    public void alarmFromFriend_opensAlarmScreenWithSound() throws Exception {
        // An alarm command from a friend opens the alarm screen with his name, plays the beep, and
        // stops it on confirm.
        TestEnv.Account me = TestEnv.newUser(), him = TestEnv.newUser("pw7", "吴九");
        XmppPeer.befriend(me, him);
        AppJobs.login(me);
        try (XmppPeer peer = new XmppPeer(him)) {
            Message m = new Message();
            // The alarm is a CmdExt command; the app starts the alarm screen from its application,
            // so the intent is read from the application's shadow.
            m.addExtension(new CmdExt("alarm"));
            peer.send(m, me.uid);
            Intent intent = waitFor(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
            ActivityController<RcvAlarmActivity> c = Robolectric.buildActivity(RcvAlarmActivity.class, intent).setup();
            RcvAlarmActivity act = c.get();
            assertTrue(((TextView) act.findViewById(R.id.msg)).getText().toString().contains("吴九"));
            // The beep pool is a private static of AudioUtil, read by reflection to check the beep
            // resource was played.
            SoundPool pool = (SoundPool) staticField(AudioUtil.class, "sBeepSoundPool");
            waitFor(() -> shadowOf(pool).wasResourcePlayed(R.raw.beep) ? true : null);
            act.findViewById(R.id.confirm).performClick();
            assertTrue(act.isFinishing());
            // Confirming must release the pool and clear the static field.
            assertNull("sound stopped and released", staticField(AudioUtil.class, "sBeepSoundPool"));
        }
    }

    // ------------------------------------------------------------------ rules of adding a friend
    @Test
    public void addFriendRules_kefuRefused_doNotDisturbAsksForVip() throws Exception {
        // The customer-service profile offers no add button, and adding a user who set
        // do-not-disturb shows the VIP offer instead of sending a request.
        TestEnv.Account me = TestEnv.newUser(), him = TestEnv.newUser("pw8", "郑十");
        // Turns on do-not-disturb for him through the server API with his token.
        TestEnv.api("user/update/avoidDisturb.api", him.token(), "value", "true");
        AppJobs.login(me);

        UserDetailActivity kefu = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("user", BizUtil.genKefuUser(TestEnv.KEFU_UID))).setup().get();
        assertEquals(View.GONE, kefu.findViewById(R.id.profile_btn_detail_add_friend).getVisibility());

        UserDetailActivity act = openProfile(him.uid);
        act.findViewById(R.id.profile_btn_detail_add_friend).performClick();
        AlertDialog dlg = waitFor(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals("对方设置了免打扰，您可购买快速添加好友权限!",
                ((TextView) dlg.findViewById(android.R.id.message)).getText().toString());
        // No friend record may exist for him after the refusal.
        assertNull(GlobalDi.imManager().getFriendInfo(Long.toString(him.uid)));
    }

    // ------------------------------------------------------------------ helpers
    private static UserDetailActivity openProfile(long uid) throws Exception {
        // Opens a profile by uid and waits until the phone line is filled, which shows the user
        // has loaded.
        UserDetailActivity act = Robolectric.buildActivity(UserDetailActivity.class, new Intent().putExtra("uid", uid)).setup().get();
        TextView phone = act.findViewById(R.id.profile_tv_detail_phone);
        waitFor(() -> phone.getText().length() > 0 ? true : null);
        return act;
    }

    private static boolean isFriend(long uid) {
        // A missing record means not a friend; otherwise only friend status 20 counts.
        ImFriendInfo info = GlobalDi.imManager().getFriendInfo(Long.toString(uid));
        return info != null && info.getFriendStatus() == 20;
    }

    private static void clickOk() throws Exception {
        // Presses the positive button of the latest dialog, then idles so its action runs.
        AlertDialog dlg = waitFor(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Searches only laid-out children, so the row must be on screen; an AssertionError names the
     * missing row.
     */
    private static View row(ListView lv, String name) {
        for (int i = 0; i < lv.getChildCount(); i++) {
            View v = lv.getChildAt(i);
            if (name.equals(((TextView) v.findViewById(R.id.tv_name)).getText().toString())) return v;
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * getDeclaredField on the object's runtime class does not see inherited fields, so the field
     * must be declared on that exact class.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static Object staticField(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // A null receiver reads a static field.
        return f.get(null);
    }

    private static void idle() {
        // Runs 100 ms of main-looper time, including its clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper (and its clock) until cond gives non-null, for at most 20 s. */
    private static <T> T waitFor(Callable<T> cond) throws Exception {
        // Each round idles 100 ms of looper time, then sleeps 50 ms of real time; null and
        // Boolean.FALSE both mean keep waiting, and anything else is returned. After 20 s of wall
        // clock it throws.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            T v = cond.call();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }
}
