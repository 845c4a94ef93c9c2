/*
 * Hosts a chat screen: it puts a ChatFragmentEx into the single-frame layout and reads the chat
 * type, target id and optional title from the query parameters of the intent's data URI. The type
 * decides the toolbar title and whether a detail menu item appears. Selecting that item opens
 * UserDetailActivity for the target. Two bus subscribers on the "imui" channel keep the screen in
 * step with the target: one closes the chat when that friend is deleted, and one refreshes a
 * private chat's title when its alias changes.
 */
package com.zalrelin.telocate.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.fragments.ChatFragmentEx;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;
import com.zalrelin.telocate.lib.bus.ProfileChangeEvent;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.enums.UpdateField;
import com.mindorks.nybus.annotation.Subscribe;
import com.mindorks.nybus.thread.NYThread;

import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import me.jzn.framework.utils.RxUtil;
import me.jzn.im.beans.ImUser;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.beans.messages.ntf.FriendStatusChangeMessageBody;
import me.jzn.im.ui.bus.FriendStatusChangeEvent;

/**
 * 集成会话界面，包含聊天界面
 */
public class ChatActivity extends CommToolbarActivity {

    /**
     * Both fields are filled from the intent's data URI in onCreate and stay null when the intent
     * carries no data.
     */
    private ChatType mChatType;
    private Long mTargetId;

    @Override
    protected int myContentView() {
        return R.layout.comm_act_single_frame;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores it; adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            ChatFragmentEx messageListFragment = new ChatFragmentEx();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, messageListFragment);
            transaction.commit();
        }

        // 获得参数，目标，聊天类型
        getIntent();
        Uri data = getIntent().getData();
        // Without a data URI the chat fragment is still shown, but no type, target or title is
        // set.
        if(data==null) return;
        // valueOf needs the exact name of a ChatType constant and parseLong needs a decimal
        // number, so a missing or malformed "type" or "targetId" parameter throws here.
        mChatType = ChatType.valueOf(data.getQueryParameter("type"));
        mTargetId = Long.parseLong(data.getQueryParameter("targetId"));


        String title = data.getQueryParameter("title");


        // 设置标题
        if (title != null) {
            setTitle(title);
        } else {
            switch (mChatType) {
                case GROUP:
                    // The numeric target id is turned into a string for getGroup; the consumer
                    // then sets the returned group's nick as the title.
                    RxUtil.createSingleInMain(this, new Callable<ImUser>() {
                        @Override
                        public ImUser call() throws Exception {
                            return GlobalDi.imManager().getGroup(Long.toString(mTargetId));
                        }
                    }).subscribe(new Consumer<ImUser>() {
                        @Override
                        public void accept(ImUser user) throws Exception {
                            setTitle(user.getNick());
                        }
                    });
                    break;
                case PRIVATE:
                    RxUtil.createSingleInMain(this, new Callable<ImUser>() {
                        @Override
                        public ImUser call() throws Exception {
                            return GlobalDi.imManager().getUser(Long.toString(mTargetId));
                        }
                    }).subscribe(new Consumer<ImUser>() {
                        @Override
                        public void accept(ImUser user) throws Exception {
                            setTitle(user.getNick());
                        }
                    });

                    break;
                case DISCUSSION:
                    setTitle(R.string.seal_conversation_sub_discussion);
                    break;
                case SYSTEM:
                    setTitle(R.string.seal_conversation_sub_system);
                    break;
                default:
                    setTitle(R.string.seal_conversation_sub_defult);
                    break;
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // icon stays 0 for discussion, system and any other type, so the icon check below skips
        // adding the detail item for them.
        int icon = 0;
        switch (mChatType) {
            case GROUP:
                icon = R.drawable.seal_detail_group;
                break;
            case PRIVATE:
                icon = R.drawable.seal_detail_single;
                break;
            case DISCUSSION:
            case SYSTEM:
        }
        if (icon > 0) {
            // The item is added with item id 1 and order 1; onOptionsItemSelected recognises the
            // item by that id 1.
            menu.add(0, 1, 1, "详情")
                    .setIcon(icon)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            // The target id is passed under "uid" for both group and private chats, since those
            // are the only types that show the item.
            Intent intent = new Intent(this, UserDetailActivity.class);
            intent.putExtra("uid", mTargetId);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(channelId = "imui", threadType = NYThread.MAIN)
    public void onFirendDeleteEvent(FriendStatusChangeEvent fse) {
        // The chat closes only when the event reports SND_Delete for the uid this chat targets;
        // other change types and other users are ignored.
        if (fse.getChangeType() == FriendStatusChangeMessageBody.FriendStatusChangeType.SND_Delete) {
            if(Long.valueOf(fse.getUid()).equals(mTargetId)) {
                finish();
            }
        }
    }

    @Subscribe(channelId = "imui", threadType = NYThread.MAIN)
    public void onUserInfoUpdateBusEvent(ProfileChangeEvent event) {
        // Only private chats take their title from a user, so only they react. The update map's
        // keys are unique, so an alias change triggers at most one user reload per event.
        if(mChatType == ChatType.PRIVATE) {
            if(event.getUid() != mTargetId.longValue()) return;
            Set<Map.Entry<UpdateField, Object>> entries = event.getItems().entrySet();
            for (Map.Entry<UpdateField, Object> entry : entries) {
                UpdateField k = entry.getKey();
                if(k == UpdateField.alias) {
                    RxUtil.createSingleInMain(this, new Callable<ImUser>() {
                        @Override
                        public ImUser call() throws Exception {
                            return GlobalDi.imManager().getUser(Long.toString(mTargetId));
                        }
                    }).subscribe(new Consumer<ImUser>() {
                        @Override
                        public void accept(ImUser user) throws Exception {
                            setTitle(user.getNick());
                        }
                    });
                }
            }
        }
    }
}
