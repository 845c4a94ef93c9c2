/*
 * Lists friend-status notifications, each paired with its Friend, and lets the user accept or
 * ignore pending requests. bind picks the state button's text and background, and whether the
 * ignore button shows, from the message's notify type. onClick sends the accept or reject through
 * RxUtil.createSingleInMain. On success it rewrites the message's notify type, so later binds show
 * the new state. It then updates the visible row only if the holder still shows the same model.
 */
package com.zalrelin.telocate.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.activities.NewFriendListActivity;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.inner.xmpp.ImUserWrap;
import com.zalrelin.telocate.lib.pojo.beans.Friend;
import com.zalrelin.telocate.views.widget.SelectableRoundedImageView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.Callable;

import me.jzn.framework.baseui.BaseVH;
import me.jzn.framework.utils.RxUtil;
import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.framework.view.list.AbsListViewAdapter;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.messages.ntf.FriendStatusChangeMessageBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewFriendListAdapter extends AbsListViewAdapter<NewFriendListAdapter.NewFriendListModel> {
    private static final Logger log = LoggerFactory.getLogger(NewFriendListAdapter.class);
    /**
     * Handed to RxUtil each time a request Single is built.
     */
    private NewFriendListActivity mContext;

    public NewFriendListAdapter(NewFriendListActivity context) {
        mContext = context;
    }

    @Override
    public BaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThisViewHolder(parent);
    }

    private class ThisViewHolder extends BaseVH<NewFriendListModel> implements View.OnClickListener {
        private int mPosition;
        /**
         * Model last bound to this recycled holder; async callbacks compare against it so they
         * don't update a row that now shows another item.
         */
        private NewFriendListModel mData;
        TextView messageTv, nameTv, stateTv,ignoreTv;
        SelectableRoundedImageView headIv;

        public ThisViewHolder(ViewGroup parent) {
            super(R.layout.view_item_new_friends_user_ship, parent);
            nameTv = mView.findViewById(R.id.tv_name);
            messageTv = mView.findViewById(R.id.tv_message);
            headIv = mView.findViewById(R.id.iv_new_header);
            stateTv = mView.findViewById(R.id.tv_state);
            ignoreTv = mView.findViewById(R.id.tv_ignore);

            stateTv.setOnClickListener(this);
            ignoreTv.setOnClickListener(this);
        }

        @Override
        public void bind(int position, NewFriendListModel item) {
            mPosition = position;
            mData = item;

            Friend friend=this.mData.friend;

            nameTv.setText(friend.buildDisplayName());

            switch (mData.sysMsg.getBody().getNotifyType()) {
                case RCV_Request:
                    //接受请求,显示操作按钮
                    // 11: friend status for a received request
                    if (friend.getFriendStatus().intValue() != 11) {
                        // A mismatch between the friend status and the message only produces a
                        // debug note; the row still renders as a pending request.
                        TmpDebugUtil.debug("friend statud error, the friend status is not RCV_REQUEST,but the sysmsg is");
                    }
                    stateTv.setText(R.string.seal_new_friend_agree);
                    stateTv.setBackgroundResource(R.drawable.seal_new_friend_add_friend_selector);
                    ignoreTv.setVisibility(View.VISIBLE);

                    break;
                case SND_Accept:
                    stateTv.setText(R.string.seal_new_friend_added);
                    // The background is cleared so the finished state reads as plain text rather
                    // than a button.
                    stateTv.setBackground(null);
                    ignoreTv.setVisibility(View.GONE);
                    break;
                case SND_Reject:
                    stateTv.setText(R.string.seal_new_friend_ignore);
                    stateTv.setBackground(null);
                    ignoreTv.setVisibility(View.GONE);
                    break;
                default: //理论上不应该进入这个分支
                    // Other types only hide ignore; the state text and background keep whatever an
                    // earlier bind of this recycled holder set.
                    ignoreTv.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            int id=v.getId();
            if(id==R.id.tv_state){
                // Only RCV_Request reacts to a state tap; taps on accepted or rejected rows do
                // nothing.
                switch (mData.sysMsg.getBody().getNotifyType()) {
                    case RCV_Request: {
                        //同意按钮
                        final NewFriendListModel target = mData;
                        // target pins the model at tap time, so the result still refers to it if
                        // the holder is rebound before the call finishes.
                        RxUtil.createSingleInMain(mContext, new Callable<NewFriendListModel>() {
                            @Override
                            public NewFriendListModel call() throws Exception {
                                GlobalDi.imManager().acceptFriend(new ImUserWrap(target.friend));
                                TmpDebugUtil.debug("同意好友请求");
                                return target;
                            }
                        }).subscribe(new Consumer<NewFriendListModel>() {
                            @Override
                            public void accept(NewFriendListModel model) throws Exception {
                                TmpDebugUtil.debug("同意好友请求,更新UI");
                                // The message is updated before the identity check, so the model
                                // keeps the accepted state even if its row scrolled away, and a
                                // later bind shows it.
                                model.sysMsg.getBody().setNotifyType(FriendStatusChangeMessageBody.FriendStatusChangeType.SND_Accept);
                                // The holder now shows a different item, so its views are left
                                // untouched.
                                if (model != mData) {
                                    return;
                                }
                                stateTv.setText(R.string.seal_new_friend_added);
                                stateTv.setBackground(null);
                                ignoreTv.setVisibility(View.GONE);
                            }
                        }, RxUtil.DEF_ERROR_CONSUMER);
                        break;
                    }
                }
            }else if(id==R.id.tv_ignore){
                // No notify-type check is needed because bind shows ignore only for RCV_Request;
                // the flow mirrors accept but records SND_Reject.
                final NewFriendListModel target = mData;
                RxUtil.createSingleInMain(mContext, new Callable<NewFriendListModel>() {
                    @Override
                    public NewFriendListModel call() throws Exception {
                        GlobalDi.imManager().rejectFriend(new ImUserWrap(target.friend));
                        TmpDebugUtil.debug("拒绝好友请求成功");
                        return target;
                    }
                }).subscribe(new Consumer<NewFriendListModel>() {
                    @Override
                    public void accept(NewFriendListModel model) throws Exception {
                        TmpDebugUtil.debug("拒绝好友请求,更新UI");
                        model.sysMsg.getBody().setNotifyType(FriendStatusChangeMessageBody.FriendStatusChangeType.SND_Reject);
                        if (model != mData) {
                            return;
                        }
                        stateTv.setText(R.string.seal_new_friend_ignore);
                        stateTv.setBackground(null);
                        ignoreTv.setVisibility(View.GONE);
                    }
                }, RxUtil.DEF_ERROR_CONSUMER);
            }
        }
    }


    /**
     * Pairs the system message, whose notify type the click handlers mutate, with the friend it
     * concerns.
     */
    public static class NewFriendListModel {
        public ImMessage.ImSystemMessage<FriendStatusChangeMessageBody> sysMsg;
        public Friend friend;

        public NewFriendListModel(ImMessage.ImSystemMessage<FriendStatusChangeMessageBody> sysMsg, Friend friend) {
            this.sysMsg = sysMsg;
            this.friend = friend;
        }
    }
}
