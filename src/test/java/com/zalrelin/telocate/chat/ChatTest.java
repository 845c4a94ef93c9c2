/*
 * Drives the app's chat screens under Robolectric against a live XMPP server: each test logs the
 * app in as one user and plays the other side through an XmppPeer client. The message tab, the
 * chat screen's input bar, emoji and "+" panels, the customer-service chat, and picture, file,
 * video and voice messages are each exercised. Progress on background threads and the network is
 * awaited by pumping the main looper in short steps until a condition holds. The helpers at the
 * end do this waiting and walk the view tree to find, read and click visible text.
 */
package com.zalrelin.telocate.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrelin.telocate.MainActivity;
import com.zalrelin.telocate.R;
import com.zalrelin.telocate.activities.ChatActivity;
import com.zalrelin.telocate.activities.NewFriendListActivity;
import com.zalrelin.telocate.activities.SealPicturePagerActivity;
import com.zalrelin.telocate.activities.SendAlarmActivity;
import com.zalrelin.telocate.activities.misc.AboutActivity;
import com.zalrelin.telocate.activities.misc.KefuActivity;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.support.AppJobs;
import com.zalrelin.telocate.support.AppTestRunner;
import com.zalrelin.telocate.support.TestEnv;
import com.zalrelin.telocate.support.XmppPeer;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.xhtmlim.packet.XHTMLExtension;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.beans.messages.content.TextMessageBody;
import me.jzn.im.beans.messages.content.mime.FileMessageBody;
import me.jzn.im.beans.messages.content.mime.ImageMessageBody;
import me.jzn.im.beans.messages.content.mime.VideoMessageBody;
import me.jzn.im.ui.adapters.conversation.ConversationListAdapter;
import me.jzn.im.ui.adapters.conversation.UIConversation;
import me.jzn.im.ui.activities.FileListActivity;
import me.jzn.im.ui.activities.SightPlayerActivity;
import me.jzn.im.ui.activities.SightRecordActivity;
import me.jzn.im.ui.beans.UIMessage;
import me.jzn.im.ui.plugin.video.EasyVideoPlayer;
import me.jzn.im.ui.inner.managers.AudioRecordManager;
import me.jzn.im.ui.utils.ImUiPathUtil;
import me.jzn.im.xmpp.enums.MultiExtType;
import me.jzn.im.xmpp.exts.MultimediaExt;
import q.rorbin.badgeview.Badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat between the app's user and a second user (a plain XMPP client) on Prosody, through the app's screens:
 * the messages tab, the chat screen with its input bar and "+" panel, and the customer-service chat.
 */
@RunWith(AppTestRunner.class)
public class ChatTest {
    /**
     * The code point lies above U+FFFF, so the Java string holds two chars, a surrogate pair;
     * every emoji check depends on both halves being kept together through sending, storage,
     * display and deletion.
     */
    private static final String SMILE = new String(Character.toChars(0x1F600));

    /**
     * Covers one message through its whole life: it arrives, shows as an unread conversation with
     * a badge, is read when the chat opens, is answered, and the answer is then deleted.
     */
    @Test
    public void textWithEmojiShowsInMessagesTabWithUnreadAndBadgeAndChatAnswers() throws Exception {
        TestEnv.Account alice = TestEnv.newUser("pa123456", "Alice");
        TestEnv.Account bob = TestEnv.newUser("pb123456", "Bob");
        // The friendship is set up on the server before the app logs in.
        XmppPeer.befriend(alice, bob);
        AppJobs.login(alice);
        // Try-with-resources closes Bob's connection even when an assertion fails part way
        // through.
        try (XmppPeer bobPeer = new XmppPeer(bob.uid, bob.password)) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Switching to the messages tab attaches its fragment, and frame() lets that happen
            // before rc_list is looked up.
            main.findViewById(R.id.nav_message).performClick();
            frame();
            RecyclerView list = main.findViewById(me.jzn.im.ui.R.id.rc_list);
            ConversationListAdapter adapter = (ConversationListAdapter) list.getAdapter();

            // The message goes over the network, so the adapter only fills later on the main
            // looper; waitUntil pumps the looper until the row is there.
            bobPeer.sendText("晚上好" + SMILE, alice.uid);
            waitUntil("conversation row", () -> adapter.getItemCount() == 1);
            UIConversation row = adapter.getItemData(0);
            assertEquals(1, row.getConversation().getUnreadCnt());
            assertEquals("晚上好" + SMILE, ((TextMessageBody) row.getConversation().getLastMessage().getBody()).getContent());
            // The test expects -1 on the tab badge while the message is unread, and 0 once the
            // chat has read it.
            waitUntil("badge", () -> badge(main) == -1);
            frame();
            // texts() reads only laid-out views, so frame() must run before it after each data
            // change.
            assertTrue(texts(list).contains("晚上好" + SMILE));
            // The "1" is the unread count drawn on the row.
            assertTrue(texts(list).contains("1"));

            // the row opens the chat, which reads the message: the count and the badge go
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            // Robolectric records the started intent but does not launch the activity, so the test
            // builds ChatActivity itself from that intent.
            Intent open = shadowOf(main).getNextStartedActivity();
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
            ListView msgs = chat.findViewById(me.jzn.im.ui.R.id.rc_list);
            waitUntil("history", () -> msgs.getAdapter().getCount() == 1);
            // The conversation's count and the tab badge must both reach 0; checking only one
            // would pass while the other is stale.
            waitUntil("read", () -> adapter.getItemData(0).getConversation().getUnreadCnt() == 0 && badge(main) == 0);
            // The stored unread total is read through AppJobs.offMain, off the main thread, and
            // must agree with what the screen shows.
            assertEquals(0, (int) AppJobs.offMain(() -> GlobalDi.localMessageManager().getUnreadMsg()));

            // reply with text and emoji from the input bar
            EditText input = chat.findViewById(me.jzn.im.ui.R.id.rc_edit_text);
            input.setText("好的" + SMILE);
            chat.findViewById(me.jzn.im.ui.R.id.rc_send_toggle).performClick();
            // Blocks until Bob's client receives a message from Alice, while the main looper keeps
            // running so the app can actually send it.
            Message reply = awaitAtPeer(bobPeer, alice.uid);
            assertEquals("好的" + SMILE, reply.getBody());
            waitUntil("kept in history", () -> msgs.getAdapter().getCount() == 2);
            // Storage holds both the received message and the reply, so the count is 2.
            assertEquals(2, AppJobs.offMain(() -> GlobalDi.localMessageManager().getChatMessages(ChatType.PRIVATE, Long.toString(bob.uid))).size());

            // a long press on the reply and 删除 take it out of the list and of storage
            frame();
            // find() returns the inner TextView; the loop climbs its parents to the rc_content
            // bubble, which is the view that takes the long press.
            View bubble = find(msgs, "好的" + SMILE);
            while (bubble.getId() != me.jzn.im.ui.R.id.rc_content) bubble = (View) bubble.getParent();
            bubble.performLongClick();
            frame();
            AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
            // Position 1 is the second item of the long-press menu, the delete entry the comment
            // above names.
            menu.getListView().performItemClick(null, 1, 1);
            waitUntil("row gone", () -> msgs.getAdapter().getCount() == 1);
            assertEquals(1, AppJobs.offMain(() -> GlobalDi.localMessageManager().getChatMessages(ChatType.PRIVATE, Long.toString(bob.uid))).size());

            // the emoji panel writes an emoji into the input, and its delete cell takes it out again
            chat.findViewById(me.jzn.im.ui.R.id.rc_emoticon_toggle).performClick();
            frame();
            GridView emojis = findGrid(chat.findViewById(me.jzn.im.ui.R.id.rc_extension_board));
            // Cell 0 of the first emoji page inserts SMILE, so the input then holds exactly that
            // two-char string.
            emojis.performItemClick(emojis.getChildAt(0), 0, 0);
            assertEquals(SMILE, input.getText().toString());
            // Cell 20 is the delete cell; it removes the whole emoji, both chars of the surrogate
            // pair, so the input ends empty rather than holding a lone half.
            emojis.performItemClick(emojis.getChildAt(20), 20, 20);
            assertEquals("", input.getText().toString());

            // the "+" panel offers the alarm, which opens the alarm screen for this friend
            chat.findViewById(me.jzn.im.ui.R.id.rc_plugin_toggle).performClick();
            frame();
            View board = chat.findViewById(me.jzn.im.ui.R.id.rc_extension_board);
            assertTrue(texts(board).contains(chat.getString(R.string.alarm_title)));
            clickText(board, chat.getString(R.string.alarm_title));
            // The alarm plugin is offered in a private chat with a friend; the customer-service
            // test checks it is absent there.
            assertEquals(SendAlarmActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Two strangers' subscription requests must collapse into a single SYSTEM conversation whose
     * unread count is 2.
     */
    @Test
    public void friendRequestsGatherInOneCountedConversationThatOpensNewFriends() throws Exception {
        TestEnv.Account alice = TestEnv.newUser("ph123456", "Hana");
        TestEnv.Account ivan = TestEnv.newUser("pi123456", "Ivan");
        TestEnv.Account jade = TestEnv.newUser("pj123456", "Jade");
        AppJobs.login(alice);
        try (XmppPeer p1 = new XmppPeer(ivan.uid, ivan.password); XmppPeer p2 = new XmppPeer(jade.uid, jade.password)) {
            // No befriend here: plain subscribe presences arrive as friend requests.
            p1.subscribe(alice.uid);
            p2.subscribe(alice.uid);
            // Both requests are waited for in storage before MainActivity opens, so the list loads
            // them together rather than adding them row by row.
            waitUntil("two requests stored", () -> AppJobs.offMain(() -> GlobalDi.localMessageManager().getUnreadMsg()) == 2);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.nav_message).performClick();
            frame();
            RecyclerView list = main.findViewById(me.jzn.im.ui.R.id.rc_list);
            ConversationListAdapter adapter = (ConversationListAdapter) list.getAdapter();
            waitUntil("request row", () -> adapter.getItemCount() == 1);
            assertEquals(ChatType.SYSTEM, adapter.getItemData(0).getConversation().getChatType());
            assertEquals(2, adapter.getItemData(0).getConversation().getUnreadCnt());
            waitUntil("badge", () -> badge(main) == -1);
            frame();
            List<String> row = texts(list);
            // The row's texts go into the failure message, so a mismatch shows what was actually
            // drawn.
            assertTrue(row.toString(), row.contains(main.getString(me.jzn.im.ui.R.string.rc_conversation_new_friend)) && row.contains("2"));
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals(NewFriendListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * The feedback entry in About opens the customer-service chat; a question and answer pass
     * through it, and its "+" panel has pictures but no alarm.
     */
    @Test
    public void feedbackChatsWithCustomerServiceWithoutAlarm() throws Exception {
        TestEnv.Account alice = TestEnv.newUser("pc123456", "Carol");
        AppJobs.login(alice);
        // The peer logs in with the customer-service account from TestEnv, so it receives whatever
        // the app sends there.
        try (XmppPeer kefu = new XmppPeer(TestEnv.KEFU_UID, TestEnv.KEFU_PASS)) {
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
            about.findViewById(R.id.id_feedback).performClick();
            Intent open = shadowOf(about).getNextStartedActivity();
            assertEquals(KefuActivity.class.getName(), open.getComponent().getClassName());
            KefuActivity chat = Robolectric.buildActivity(KefuActivity.class, open).setup().get();
            frame();

            EditText input = chat.findViewById(me.jzn.im.ui.R.id.rc_edit_text);
            input.setText("地图不显示");
            chat.findViewById(me.jzn.im.ui.R.id.rc_send_toggle).performClick();
            assertEquals("地图不显示", awaitAtPeer(kefu, alice.uid).getBody());

            ListView msgs = chat.findViewById(me.jzn.im.ui.R.id.rc_list);
            waitUntil("question shown", () -> shownTexts(msgs).contains("地图不显示"));
            // the customer service answers a moment later, as a person does
            waitUntil("a moment", () -> false, 1000);
            kefu.sendText("请重启试试", alice.uid);
            // List equality also checks order: question first, then answer. shownTexts looks only
            // at text bodies.
            waitUntil("answer shown", () -> shownTexts(msgs).equals(Arrays.asList("地图不显示", "请重启试试")));

            chat.findViewById(me.jzn.im.ui.R.id.rc_plugin_toggle).performClick();
            frame();
            List<String> plugins = texts(chat.findViewById(me.jzn.im.ui.R.id.rc_extension_board));
            assertTrue(plugins.contains(chat.getString(me.jzn.im.ui.R.string.rc_plugin_image)));
            // The alarm entry present in a friend's chat must not appear here.
            assertFalse(plugins.contains(chat.getString(R.string.alarm_title)));
        }
    }

    /**
     * Sends a picture and a file from the "+" panel, receives a file from the friend, and checks
     * what each side gets, including that the file keeps its size after the chat is reopened.
     */
    @Test
    public void pictureAndFileSentFromPluginsAndFileFromFriendShowsNameAndSize() throws Exception {
        TestEnv.Account alice = TestEnv.newUser("pd123456", "Dave");
        TestEnv.Account bob = TestEnv.newUser("pe123456", "Erin");
        XmppPeer.befriend(alice, bob);
        AppJobs.login(alice);
        try (XmppPeer bobPeer = new XmppPeer(bob.uid, bob.password)) {
            ChatActivity chat = openChat(bob.uid);
            frame();

            // picture: "+" -> picture, the gallery hands back a PNG
            chat.findViewById(me.jzn.im.ui.R.id.rc_plugin_toggle).performClick();
            frame();
            clickText(chat.findViewById(me.jzn.im.ui.R.id.rc_extension_board), chat.getString(me.jzn.im.ui.R.string.rc_plugin_image));
            // The image plugin asks for a result; the test plays the gallery's part and answers
            // that request itself.
            ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            // A 64×48 solid-colour PNG in the app's files dir stands for the picked photo; its
            // width is checked again in the full-screen viewer.
            File png = new File(chat.getFilesDir(), "photo.png");
            android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
            bmp.eraseColor(0xFF2196F3);
            try (FileOutputStream out = new FileOutputStream(png)) {
                bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            // Delivers the pick to the chat's onActivityResult together with the original request
            // intent.
            shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
            Message pic = awaitAtPeer(bobPeer, alice.uid);
            // The picture travels as a MultimediaExt carried in the message's XHTML extension,
            // with the bytes Base64-encoded in data.
            MultimediaExt ext = new MultimediaExt(XHTMLExtension.from(pic));
            assertEquals(MultiExtType.IMG, ext.type);
            // The MIME decoder accepts line breaks in the Base64 text; the decoded byte count must
            // equal the PNG file's length.
            assertEquals(png.length(), Base64.getMimeDecoder().decode(ext.data).length);
            ListView msgs = chat.findViewById(me.jzn.im.ui.R.id.rc_list);
            waitUntil("picture in chat", () -> msgs.getAdapter().getCount() == 1
                    && ((UIMessage) msgs.getAdapter().getItem(0)).getMessage().getBody() instanceof ImageMessageBody);

            // a tap on the picture shows it in full
            frame();
            // getChildAt(0) is the first row on screen, and with one message that row is the
            // picture.
            msgs.getChildAt(0).findViewById(me.jzn.im.ui.R.id.rc_content).performClick();
            Intent full = shadowOf(chat).getNextStartedActivity();
            assertEquals(SealPicturePagerActivity.class.getName(), full.getComponent().getClassName());
            SealPicturePagerActivity pager = Robolectric.buildActivity(SealPicturePagerActivity.class, full).setup().get();
            android.graphics.drawable.BitmapDrawable photo = (android.graphics.drawable.BitmapDrawable)
                    ((android.widget.ImageView) pager.findViewById(me.jzn.im.ui.R.id.rc_photo)).getDrawable();
            // A width of 64 shows the viewer loaded the same bitmap that was sent.
            assertEquals(64, photo.getBitmap().getWidth());

            // file: the friend sends 11 bytes of text
            MultimediaExt file = new MultimediaExt();
            file.type = MultiExtType.FILE;
            file.mime = "text/plain";
            // "hello world" is 11 bytes in UTF-8; that count gives the 11 and the "11B" checked
            // below.
            file.data = Base64.getEncoder().encodeToString("hello world".getBytes("UTF-8"));
            file.toXHtml();
            Message m = new Message();
            m.addExtension(file);
            bobPeer.send(m, alice.uid);
            // The file is the second item, after the picture, so it sits at index 1.
            waitUntil("file in chat", () -> msgs.getAdapter().getCount() == 2);
            ImMessage got = ((UIMessage) msgs.getAdapter().getItem(1)).getMessage();
            FileMessageBody body = (FileMessageBody) got.getBody();
            assertEquals(11, body.getSize());
            frame();
            List<String> shown = texts(msgs);
            assertTrue(shown.toString(), shown.contains(body.getFile().getName()));
            // An 11-byte file is shown as "11B".
            assertTrue(shown.toString(), shown.contains("11B"));

            // opened again, the chat reads the file back from storage with its size
            ListView again = openChat(bob.uid).findViewById(me.jzn.im.ui.R.id.rc_list);
            waitUntil("history", () -> again.getAdapter().getCount() == 2);
            assertEquals(11, ((FileMessageBody) ((UIMessage) again.getAdapter().getItem(1)).getMessage().getBody()).getSize());

            // file the other way: "+" -> file, picked in the file list and sent
            File doc = new File(android.os.Environment.getExternalStorageDirectory(), "notes.txt");
            doc.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(doc)) {
                out.write("route to the park".getBytes("UTF-8"));
            }
            // The toggle is clicked only while the board is hidden, so this step works whether or
            // not the board stayed open after the picture.
            if (chat.findViewById(me.jzn.im.ui.R.id.rc_extension_board).getVisibility() != View.VISIBLE) {
                chat.findViewById(me.jzn.im.ui.R.id.rc_plugin_toggle).performClick();
                frame();
            }
            clickText(chat.findViewById(me.jzn.im.ui.R.id.rc_extension_board), chat.getString(me.jzn.im.ui.R.string.rc_plugin_file));
            ShadowActivity.IntentForResult pickFile = shadowOf(chat).getNextStartedActivityForResult();
            FileListActivity files = Robolectric.buildActivity(FileListActivity.class, pickFile.intent).setup().get();
            frame();
            ListView fileList = files.findViewById(me.jzn.im.ui.R.id.rc_list);
            // Scans the picker's items for one equal to doc; idx stays -1 if the file is not
            // listed, and that fails the check below.
            int idx = -1;
            for (int i = 0; i < fileList.getAdapter().getCount(); i++) {
                if (doc.equals(fileList.getAdapter().getItem(i))) idx = i;
            }
            assertTrue(idx >= 0);
            fileList.performItemClick(fileList.getChildAt(idx), idx, idx);
            // Sending from the picker sets its result and finishes it; the test forwards that
            // result to the chat as the framework would.
            files.findViewById(me.jzn.im.ui.R.id.rc_send_toggle).performClick();
            assertTrue(files.isFinishing());
            shadowOf(chat).receiveResult(pickFile.intent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
            MultimediaExt sent = new MultimediaExt(XHTMLExtension.from(awaitAtPeer(bobPeer, alice.uid)));
            assertEquals(MultiExtType.FILE, sent.type);
            // The decoded bytes must match the file's text exactly.
            assertEquals("route to the park", new String(Base64.getMimeDecoder().decode(sent.data), "UTF-8"));
        }
    }

    /**
     * A video from the friend must show its length, be saved at full size, and open in the player
     * on the saved file.
     */
    @Test
    public void videoFromFriendShowsItsLengthAndPlaysInThePlayer() throws Exception {
        TestEnv.Account alice = TestEnv.newUser("pk123456", "Kim");
        TestEnv.Account bob = TestEnv.newUser("pl123456", "Lou");
        XmppPeer.befriend(alice, bob);
        AppJobs.login(alice);
        try (XmppPeer bobPeer = new XmppPeer(bob.uid, bob.password)) {
            ChatActivity chat = openChat(bob.uid);
            // The storage permission is granted before the video arrives.
            shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            MultimediaExt video = new MultimediaExt();
            video.type = MultiExtType.VD;
            video.mime = "video/mp4";
            // 75 seconds shows as 01:15 (one minute and 15 seconds), which is asserted below.
            video.duration = 75;
            // 2048 zero bytes; the saved file must have exactly that length.
            video.data = Base64.getEncoder().encodeToString(new byte[2048]);
            video.toXHtml();
            Message m = new Message();
            m.addExtension(video);
            bobPeer.send(m, alice.uid);
            ListView msgs = chat.findViewById(me.jzn.im.ui.R.id.rc_list);
            waitUntil("video in chat", () -> msgs.getAdapter().getCount() == 1);
            VideoMessageBody body = (VideoMessageBody) ((UIMessage) msgs.getAdapter().getItem(0)).getMessage().getBody();
            assertEquals(2048, body.getFile().length());
            frame();
            assertTrue(texts(msgs).contains("01:15"));

            msgs.getChildAt(0).findViewById(me.jzn.im.ui.R.id.rc_content).performClick();
            Intent play = shadowOf(chat).getNextStartedActivity();
            assertEquals(SightPlayerActivity.class.getName(), play.getComponent().getClassName());
            SightPlayerActivity player = Robolectric.buildActivity(SightPlayerActivity.class, play).setup().get();
            frame();
            EasyVideoPlayer view = player.findViewById(me.jzn.im.ui.R.id.playbackView);
            // The player's source is the URI parsed from the saved file's absolute path.
            assertEquals(Uri.parse(body.getFile().getAbsolutePath()), view.getSource());
        }
    }

    /**
     * A short video recorded through the "+" panel must reach the friend with its length and
     * bytes.
     */
    @Test
    public void shortVideoRecordedFromPluginReachesFriend() throws Exception {
        TestEnv.Account alice = TestEnv.newUser("pm123456", "Mia");
        TestEnv.Account bob = TestEnv.newUser("pn123456", "Ned");
        XmppPeer.befriend(alice, bob);
        AppJobs.login(alice);
        try (XmppPeer bobPeer = new XmppPeer(bob.uid, bob.password)) {
            ChatActivity chat = openChat(bob.uid);
            shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            frame();
            chat.findViewById(me.jzn.im.ui.R.id.rc_plugin_toggle).performClick();
            frame();
            clickText(chat.findViewById(me.jzn.im.ui.R.id.rc_extension_board), chat.getString(me.jzn.im.ui.R.string.rc_plugin_sight));
            ShadowActivity.IntentForResult rec = shadowOf(chat).getNextStartedActivityForResult();
            assertEquals(SightRecordActivity.class.getName(), rec.intent.getComponent().getClassName());

            SightRecordActivity camera = Robolectric.buildActivity(SightRecordActivity.class, rec.intent).setup().get();
            // The first click starts recording, and the second click below stops it.
            camera.findViewById(me.jzn.im.ui.R.id.rc_sight_record).performClick();
            // the camera's part: what it recorded lands in the recorder's output file
            java.lang.reflect.Field fileField = SightRecordActivity.class.getDeclaredField("mFile");
            fileField.setAccessible(true);
            try (FileOutputStream out = new FileOutputStream((File) fileField.get(camera))) {
                out.write(new byte[4096]);
            }
            // Advancing the main looper's clock by 4 seconds sets the recorded length; the friend
            // receives duration 4.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            camera.findViewById(me.jzn.im.ui.R.id.rc_sight_record).performClick();
            assertTrue(camera.isFinishing());
            // The recorder's result code and intent are handed to the chat, which then sends the
            // video.
            shadowOf(chat).receiveResult(rec.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

            MultimediaExt ext = new MultimediaExt(XHTMLExtension.from(awaitAtPeer(bobPeer, alice.uid)));
            assertEquals(MultiExtType.VD, ext.type);
            assertEquals(4, (int) ext.duration);
            assertEquals(4096, Base64.getMimeDecoder().decode(ext.data).length);
        }
    }

    /**
     * Holding the talk button records voice; the friend receives an audio message with its length,
     * and the chat shows it.
     */
    @Test
    public void voiceHeldOnTalkButtonReachesFriendWithItsLength() throws Exception {
        TestEnv.Account alice = TestEnv.newUser("pf123456", "Fay");
        TestEnv.Account bob = TestEnv.newUser("pg123456", "Gus");
        XmppPeer.befriend(alice, bob);
        AppJobs.login(alice);
        try (XmppPeer bobPeer = new XmppPeer(bob.uid, bob.password)) {
            ChatActivity chat = openChat(bob.uid);
            shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            frame();
            // The voice toggle swaps the text input for the talk button, so that button must
            // become visible.
            chat.findViewById(me.jzn.im.ui.R.id.rc_voice_toggle).performClick();
            View talk = chat.findViewById(me.jzn.im.ui.R.id.rc_audio_input_toggle);
            assertEquals(View.VISIBLE, talk.getVisibility());
            // ACTION_DOWN at (10, 10) starts recording; the matching ACTION_UP below ends it and
            // sends.
            talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            // the microphone's part: what it recorded lands in the recorder's output file
            java.lang.reflect.Field recField = AudioRecordManager.class.getDeclaredField("mFile");
            recField.setAccessible(true);
            // AudioRecordManager is a singleton; its current output file must lie in the cache's
            // voice folder.
            File rec = (File) recField.get(AudioRecordManager.getInstance());
            assertEquals(new File(ImUiPathUtil.getCachepath(), "voice"), rec.getParentFile());
            try (FileOutputStream out = new FileOutputStream(rec)) {
                // These bytes play the microphone's part as the recorded content.
                out.write("#!AMR\n0123456789".getBytes("UTF-8"));
            }
            // 3 seconds of looper time between down and up give duration 3, drawn as 3" in the
            // chat.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
            Message voice = awaitAtPeer(bobPeer, alice.uid);
            MultimediaExt ext = new MultimediaExt(XHTMLExtension.from(voice));
            assertEquals(MultiExtType.AD, ext.type);
            assertEquals(3, (int) ext.duration);
            ListView msgs = chat.findViewById(me.jzn.im.ui.R.id.rc_list);
            waitUntil("voice in chat", () -> msgs.getAdapter().getCount() == 1);
            frame();
            assertTrue(texts(msgs).contains("3\""));
        }
    }

    // ---------------------------------------------------------------------------------------------

    interface Cond {
        /**
         * May throw, so conditions can call AppJobs.offMain and other checked code directly.
         */
        boolean ok() throws Exception;
    }

    /** Lets the main looper run (bus events, UI updates) until the condition holds, at most 30 s. */
    static void waitUntil(String what, Cond cond) throws Exception {
        // Throws an AssertionError naming the awaited thing after 30000 ms.
        if (!waitUntil(what, cond, 30000)) throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Each round runs 20 ms of main-looper time, checks the condition, then sleeps 20 ms of real
     * time so network and worker threads progress. The condition is checked at least once even for
     * a zero budget, and timing out returns false rather than throwing.
     */
    private static boolean waitUntil(String what, Cond cond, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.ok()) return true;
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
    }

    /**
     * Reads the adapter's data, not the drawn views, so it also sees rows not laid out; it keeps
     * text bodies only, in adapter order.
     */
    private static List<String> shownTexts(ListView msgs) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < msgs.getAdapter().getCount(); i++) {
            Object body = ((UIMessage) msgs.getAdapter().getItem(i)).getMessage().getBody();
            if (body instanceof TextMessageBody) shown.add(((TextMessageBody) body).getContent());
        }
        return shown;
    }

    /**
     * peer.await blocks, so it runs on its own thread while this thread pumps the looper through
     * waitUntil. f.get() rethrows a failure from await, and a null result fails the test.
     */
    private static Message awaitAtPeer(XmppPeer peer, long fromUid) throws Exception {
        Future<Message> f = Executors.newSingleThreadExecutor().submit(() -> peer.await(fromUid));
        waitUntil("message at peer", f::isDone);
        Message m = f.get();
        assertNotNull(m);
        return m;
    }

    /** Opens the private chat with a user through the chat route, as a link into the app does. */
    private static ChatActivity openChat(long uid) {
        // Builds the chat route URI with type and targetId query parameters and starts
        // ChatActivity from it directly.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(me.jzn.im.ui.route.IMUIRouterHub.URI_CHAT
                + "?type=PRIVATE&targetId=" + uid));
        return Robolectric.buildActivity(ChatActivity.class, open).setup().get();
    }

    /**
     * Runs 100 ms of main-looper time so posted layout and UI work completes.
     */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Reads the number on the private mMessageBadge of the messages tab by reflection.
     */
    private static int badge(MainActivity main) throws Exception {
        java.lang.reflect.Field f = MainActivity.class.getDeclaredField("mMessageBadge");
        f.setAccessible(true);
        return ((Badge) f.get(main)).getBadgeNumber();
    }

    /**
     * Collects the text of every visible TextView, depth-first; an EditText counts as a TextView.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Clicks the cell (the nearest clickable ancestor) of the visible text. */
    private static void clickText(View root, String text) {
        // Fails with the searched text if no visible view shows it.
        View v = find(root, text);
        assertNotNull("no view with text " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // The climb stops at the first clickable view, or at the root when no ancestor is
        // clickable.
        v.performClick();
    }

    /**
     * Returns the first GridView found depth-first whose isShown() holds, meaning it and all its
     * ancestors are visible, or null if there is none.
     */
    private static GridView findGrid(View v) {
        if (v instanceof GridView && v.isShown()) return (GridView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }

    /**
     * Returns the first visible TextView, depth-first, whose text equals the given string;
     * contentEquals compares characters, so styling spans do not matter.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = find(g.getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }
}
