/*
 * Confirmation dialog that names the target user. On OK it sends a friend request with a fixed
 * invitation built from the own display name, then notifies the optional success listener. The
 * user is stored in the arguments so that onCreate can restore it when the fragment is recreated
 * through the no-arg constructor.
 */
package com.zalrelin.telocate.dialogues;

import android.os.Bundle;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.inner.xmpp.ImUserWrap;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.util.BizUtil;

import io.reactivex.functions.Action;

import me.jzn.framework.baseui.BaseDlgfrg;
import me.jzn.framework.baseui.dlgs.Confirm2Dlgfrg;
import me.jzn.framework.utils.RxUtil;

public class AddFriendDialogue2 extends Confirm2Dlgfrg implements BaseDlgfrg.OnDlgClickListener {
    private AddFriendDialogue.OnSuccessListener mSuccessListener;
    private User mTargetUser;

    /**
     * Needed when the fragment framework recreates the dialog; mTargetUser then comes from the
     * arguments.
     */
    public AddFriendDialogue2() {
    }

    public AddFriendDialogue2(User user) {
        this.mTargetUser = user;
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        setArguments(args);
    }

    public void setOnSucessListener(AddFriendDialogue.OnSuccessListener listener) {
        mSuccessListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a User under "user", which the one-argument constructor
        // guarantees; otherwise the display name below cannot be built.
        mTargetUser = (User) getArguments().getSerializable("user");
        mTitle = "添加" + BizUtil.friendOrHome();
        mMessage = "你将添加【" + mTargetUser.buildDisplayName() + "】为" + BizUtil.friendOrHome();
        mOkListener = this;
    }

    @Override
    public void onDlgClick(BaseDlgfrg dlgfrg) {
        // Unlike the prompt variant, the invitation always comes from the resource string, with no
        // user input.
        final String finalInviteMessge = getString(R.string.profile_invite_friend_description_format,
                GlobalDi.accManager().getSelf().buildDisplayName());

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
