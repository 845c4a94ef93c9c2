/*
 * Shows friend-status notifications as a list, newest first, and marks them read. onCreate sets up
 * the ListView with its empty view and adapter, registers a shared interceptor on the IM manager,
 * and runs loadData through RxUtil.createSingleInMain, handing the result to adapter.refreshData.
 * While the interceptor is registered, it sets status 11 on incoming system messages that carry a
 * FriendStatusChangeMessageBody and were not sent by this user. onResume re-registers the
 * interceptor, and onSaveInstanceState and onDestroy remove it. loadData updates message status in
 * memory and in storage, posts a read event with the count, sorts the messages, and maps selected
 * notify types to list models.
 */
package com.zalrelin.telocate.activities;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.exceptions.code.CodeNoNetException;
import com.zalrelin.telocate.lib.inner.xmpp.ImBusUtil;
import com.zalrelin.telocate.lib.pojo.beans.Friend;
import com.zalrelin.telocate.ui.adapters.NewFriendListAdapter;
import com.zalrelin.telocate.ui.adapters.NewFriendListAdapter.NewFriendListModel;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import me.jzn.core.utils.CommUtil;
import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.utils.RxUtil;
import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.im.MessageInterceptor;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.ImMessage.ImSystemMessage;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.beans.messages.ntf.FriendStatusChangeMessageBody;
import me.jzn.im.beans.messages.ntf.FriendStatusChangeMessageBody.FriendStatusChangeType;
import me.jzn.im.ui.beans.busevent.MessageReadEvent;

@MyContentView(R.layout.act_new_friendlist)
public class NewFriendListActivity extends CommToolbarActivity {

    private NewFriendListAdapter adapter;
    /**
     * Static, so the same object is passed to every add and remove call on the IM manager, and it
     * keeps no reference to an activity.
     */
    private static final MessageInterceptor readMsgInterceptor = new MessageInterceptor() {
        @Override
        public void intercept(ImMessage msg) {
            ChatType chatType = msg.getChatType();
            // The cast below relies on this check, because only SYSTEM chat messages are treated
            // as ImSystemMessage.
            if (chatType.equals(ChatType.SYSTEM)) {
                ImMessage.ImSystemMessage m = (ImMessage.ImSystemMessage) msg;
                if (m.getBody() instanceof FriendStatusChangeMessageBody){
                    // Notifications this user sent keep their status, and only received ones are
                    // changed.
                    if (!m.isSelfSend()){
                        // mark received friend notifications as read while this list is shown
                        msg.setStatus(11);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.new_friends);
        ListView listView = findViewById(R.id.lv_new_friends_list);
        TextView emptyView = findViewById(R.id.tv_is_null);
        listView.setEmptyView(emptyView);
        adapter = new NewFriendListAdapter(this);
        listView.setAdapter(adapter);

        // Registering before the load starts means notifications that arrive while loadData runs
        // are also marked.
        GlobalDi.imManager().addMessageInterceptor(readMsgInterceptor);

        // Storage reads and user lookups happen inside the Callable, and any exception from
        // loadData goes to RxUtil.DEF_ERROR_CONSUMER, leaving the list empty.
        RxUtil.createSingleInMain(this, new Callable<List<NewFriendListModel>>() {
            @Override
            public List<NewFriendListModel> call() throws Exception {
                return loadData();
            }
        }).subscribe(new Consumer<List<NewFriendListModel>>() {
            @Override
            public void accept(List<NewFriendListModel> data) throws Exception {
                adapter.refreshData(data);
            }
        }, RxUtil.DEF_ERROR_CONSUMER);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing first keeps a single registration, whether or not the earlier add is still in
        // place after onSaveInstanceState removed it.
        GlobalDi.imManager().removeMessageInterceptor(readMsgInterceptor);
        GlobalDi.imManager().addMessageInterceptor(readMsgInterceptor);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        GlobalDi.imManager().removeMessageInterceptor(readMsgInterceptor);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        GlobalDi.imManager().removeMessageInterceptor(readMsgInterceptor);

        super.onDestroy();
    }

    /**
     * Returns an empty list when the store returns null. It does not filter out messages the
     * interceptor already marked, since it reads from the local store.
     */
    private static List<NewFriendListModel> loadData() throws CodeNoNetException {
        List<ImMessage> msgs = GlobalDi.localMessageManager().
                getSysMessages(FriendStatusChangeMessageBody.class);
        if (msgs == null) return Collections.emptyList();

        List<ImSystemMessage<FriendStatusChangeMessageBody>> friendMsgs
                = new ArrayList<>(msgs.size());
        // Keeps only messages whose body is a FriendStatusChangeMessageBody, even though the query
        // already names that class.
        for (ImMessage m : msgs) {
            if (m.getBody() instanceof FriendStatusChangeMessageBody) {
                friendMsgs.add((ImSystemMessage) m);
            }
        }
        // before counts the messages switched from status 10. For example, stored statuses 10, 11,
        // 10 give before = 2.
        int before = 0;
        for (ImSystemMessage<FriendStatusChangeMessageBody> m : friendMsgs) {
            if (m.getStatus() == 10) {
                //改成已读
                m.setStatus(11);
                before ++;
            }
        }
        // Passes SYSTEM, the body class and 11 to the local store, so the status change persists
        // beyond these in-memory objects.
        GlobalDi.localMessageManager().udpateSysRcvStatus(ChatType.SYSTEM, FriendStatusChangeMessageBody.class, 11);
        TmpDebugUtil.debug("newfriendListActivity:load msg {}",friendMsgs.size());
        // The read event is posted only when at least one message changed, and it carries that
        // count.
        if (before > 0) {
            TmpDebugUtil.debug("newfriendListActivity:msgreadEvent {}",before);
            ImBusUtil.postMessageReadEvent(
                    new MessageReadEvent(ChatType.SYSTEM, null,
                            FriendStatusChangeMessageBody.class, before));
        }

        Collections.sort(friendMsgs, new Comparator<ImSystemMessage<FriendStatusChangeMessageBody>>() {
            @Override
            public int compare(ImSystemMessage<FriendStatusChangeMessageBody> lhs, ImSystemMessage<FriendStatusChangeMessageBody> rhs) {
                // The arguments are swapped to sort by time, newest first. Times 100 and 200 are
                // ordered 200, then 100.
                return Long.compare(rhs.getTime(), lhs.getTime());
            }
        });

        List<NewFriendListModel> out = new ArrayList<>(friendMsgs.size());
        for (ImSystemMessage<FriendStatusChangeMessageBody> msg : friendMsgs) {
            FriendStatusChangeType type = msg.getBody().getNotifyType();
            // Only these four notify types become rows. Messages of any other type are still
            // marked read above but are not shown.
            if (CommUtil.eqAny(type, new FriendStatusChangeType[]{
                    FriendStatusChangeType.RCV_Request,//好友请求
                    FriendStatusChangeType.SND_Accept,//自己接受好友申请
                    FriendStatusChangeType.RCV_Accept,//申请的好友同意了自己
                    FriendStatusChangeType.SND_Reject,//自己拒绝好友申请
            })) {
                String uid = msg.getUid();
                // A uid that is not a decimal number makes Long.parseLong throw
                // NumberFormatException, which fails the whole load.
                Friend user = (Friend) GlobalDi.userManager().getUser(Long.parseLong(uid));
                out.add(new NewFriendListModel(msg, user));
            }
        }
        return out;
    }
}
