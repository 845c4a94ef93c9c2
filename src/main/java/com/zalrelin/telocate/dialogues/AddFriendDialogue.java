/*
 * Prompt dialog that asks for an invitation text, prefilled with a self-introduction. When OK is
 * pressed it sends a friend request to the target user, and the caller's OnSuccessListener runs
 * once the request completes.
 */
package com.zalrelin.telocate.dialogues;

import android.os.Bundle;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.inner.xmpp.ImUserWrap;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.util.BizUtil;

import io.reactivex.functions.Action;

import me.jzn.framework.baseui.dlgs.PromptDlgfrg;
import me.jzn.framework.utils.RxUtil;

public class AddFriendDialogue extends PromptDlgfrg implements PromptDlgfrg.OnPromptyOkClickedListener {
    public interface OnSuccessListener {
        void onSuccess();
    }

    private OnSuccessListener mSuccessListener;
    private User mTargetUser;

    public AddFriendDialogue(User user) {
        this.mTargetUser = user;
    }

    public void setOnSucessListener(OnSuccessListener listener) {
        mSuccessListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = "添加" + BizUtil.friendOrHome();
        mDefaultValue = "我是" + GlobalDi.accManager().getSelf().buildDisplayName();
        // Registers this dialog as its own OK handler, so the entered text arrives in onOkClicked.
        mListener = this;
    }

    @Override
    public void onOkClicked(String val) {
        // Only null falls back to the resource string built with the own display name; an empty
        // entry is sent as it is.
        final String finalInviteMessge = val == null ?
                getString(R.string.profile_invite_friend_description_format,
                        GlobalDi.accManager().getSelf().buildDisplayName())
                : val;

        // addFriend runs when the Completable is subscribed. The listener fires only on
        // completion, and a thrown error goes to DEF_ERROR_CONSUMER instead.
        RxUtil.createCompletableInMain(getActivity(), new Action() {
            @Override
            public void run() throws Exception {
                GlobalDi.imManager().addFriend(new ImUserWrap(mTargetUser), finalInviteMessge);
            }
        }).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                if (mSuccessListener != null) mSuccessListener.onSuccess();
            }
        }, RxUtil.DEF_ERROR_CONSUMER);
    }
}
