/*
 * Shows the user's chat conversations, or an empty placeholder in their place, and keeps that view
 * current. Private, group and system conversations are loaded through the presenter, and the
 * result decides whether the list or the empty mask is visible. Handlers on the "imui" bus keep
 * the view up to date on the main thread. A new message updates one row, a friend deletion reloads
 * the whole list, and a read event marks a conversation as read.
 */
package me.jzn.im.ui.frgs;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.mindorks.nybus.annotation.Subscribe;
import com.mindorks.nybus.thread.NYThread;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.jzn.core.utils.CommUtil;
import me.jzn.framework.baseui.BaseActivity;
import me.jzn.framework.utils.RxUtil;
import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.framework.view.list.CommRecyclerView;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.beans.messages.ntf.FriendStatusChangeMessageBody;
import me.jzn.im.ui.Imui;
import me.jzn.im.ui.R;
import me.jzn.im.ui.adapters.conversation.ConversationListAdapter;
import me.jzn.im.ui.adapters.conversation.UIConversation;
import me.jzn.im.ui.beans.busevent.MessageReadEvent;
import me.jzn.im.ui.bus.FriendStatusChangeEvent;
import me.jzn.im.ui.bus.MessageRcvEvent;
import me.jzn.im.ui.mvp.ConversationListFragmentPresenter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConversationListFragment extends BaseBusUriFragment {
    private static final Logger log = LoggerFactory.getLogger(ConversationListFragment.class);

    /**
     * Created in onViewCreated, and the bus handlers below call it directly, so they depend on the
     * view having been set up.
     */
    protected ConversationListAdapter mAdapter;
    private CommRecyclerView mList;
    private View mEmptyMaskView;
    private ConversationListFragmentPresenter mPresenter;

    @Override
    protected int myContentView() {
        return R.layout.im_frg_conversation_list;
    }

    @Override
    public void onViewCreated(View view, Bundle saved) {
        super.onViewCreated(view, saved);
        mPresenter = new ConversationListFragmentPresenter(this);
        mEmptyMaskView = view.findViewById(R.id.rc_conversation_list_empty_layout);
        mList = view.findViewById(R.id.rc_list);
        mAdapter = new ConversationListAdapter((BaseActivity) getActivity());
        mList.setAdapter(mAdapter);
        // When the status is 2, nothing is loaded here, so rows appear only later through a
        // received message or a friend-deletion reload.
        if (Imui.imuiProvider().getConnetStatus() != 2) { // 连接状态不为2时加载本地数据
            reloadData();
        }
    }

    private void reloadData() {
        // Only these three chat types are requested; any other ChatType value is left out of the
        // list.
        ChatType chatTypes[] = {ChatType.PRIVATE, ChatType.GROUP, ChatType.SYSTEM};
        Consumer onLoaded = new Consumer<List<UIConversation>>() {
            @Override
            public void accept(List<UIConversation> uiCons) throws Exception {
                // An empty result shows the mask and hides the list. It still refreshes the list
                // with an empty array so that rows from an earlier load do not stay behind.
                if (uiCons.size() == 0) {
                    mEmptyMaskView.setVisibility(View.VISIBLE);
                    mList.setVisibility(View.GONE);
                    mList.refreshData(new ArrayList<UIConversation>(0)); // 空数组
                } else {
                    mEmptyMaskView.setVisibility(View.GONE);
                    mList.setVisibility(View.VISIBLE);
                    // The view gets a new ArrayList built from the results rather than the list
                    // the presenter emitted.
                    mList.refreshData(new ArrayList<>(uiCons));
                }
            }
        };
        // Load errors go to the shared default error consumer, which leaves the current views and
        // rows unchanged.
        mPresenter.loadList(chatTypes).subscribe(onLoaded, RxUtil.DEF_ERROR_CONSUMER);
    }

    @Subscribe(channelId = "imui", threadType = NYThread.MAIN)
    public void onBusEvent(MessageRcvEvent evt) {
        ImMessage body = evt.getMessage();
        // Friend status notices are not shown as conversation rows here. Deletions reach this
        // fragment through the FriendStatusChangeEvent handler instead.
        if (body.getBody() instanceof FriendStatusChangeMessageBody) {
            return;
        }
        // A received message implies at least one conversation exists, so the list is forced
        // visible even if the last load was empty.
        mAdapter.update(body);
        mEmptyMaskView.setVisibility(View.GONE);
        mList.setVisibility(View.VISIBLE);
    }

    @Subscribe(channelId = "imui", threadType = NYThread.MAIN)
    public void onBusEvent(FriendStatusChangeEvent e) {
        // Only the received and sent delete types trigger a full reload. Every other change type
        // is ignored.
        if (CommUtil.eqAny(e.getChangeType(),
                FriendStatusChangeMessageBody.FriendStatusChangeType.RCV_Delete,
                FriendStatusChangeMessageBody.FriendStatusChangeType.SND_Delete)) {
            reloadData();
        }
    }

    @Subscribe(channelId = "imui", threadType = NYThread.MAIN)
    public void onBusEvent(MessageReadEvent e) {
        TmpDebugUtil.debug("onbus event thread:" + Thread.currentThread().getName());
        // The conversation to mark as read is matched by chat type, target uid and subtype.
        mAdapter.updateToReadStatus(e.getChatType(), e.getTargetUid(), e.getSubtype());
    }

    /**
     键名是ChatType对象的name()结果，值为"true"时映射为true，否则为false。 若没有这些参数，则读取参数名为
     "type"的参数，值为一个ChatType对象的name()结果，映射为false
     */
    private static Map<ChatType, Boolean> decodeParam(Uri uri) {
        Map<ChatType, Boolean> conf = new LinkedHashMap<>();
        for (ChatType type : ChatType.values()) {
            String mode = uri.getQueryParameter(type.name());
            if (mode == null) continue;
            conf.put(type, "true".equalsIgnoreCase(mode));
        }
        if (conf.isEmpty()) { // 还有一个参数
            String name = uri.getQueryParameter("type");
            if (name != null) conf.put(ChatType.valueOf(name), false);
        }
        return conf;
    }

}
