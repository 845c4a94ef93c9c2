/*
 * Shows the signed-in account's profile screen: avatar, nick or phone, VIP badge, and rows that
 * open other screens or log out. When the view is created, it binds the widgets and reads the
 * current user once into mySelf. It then fills the widgets from that user and from configuration
 * flags. Clicks on the bound rows all arrive in onClick, which routes by view id. Profile-change
 * events on the "imui" bus channel redraw the avatar and nick from the same cached mySelf.
 */
package com.zalrelin.telocate.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.activities.QrCodeDisplayActivity;
import com.zalrelin.telocate.activities.misc.AboutActivity;
import com.zalrelin.telocate.activities.misc.MyAccountActivity;
import com.zalrelin.telocate.activities.misc.SafetyAndPrivacyActivity;
import com.zalrelin.telocate.activities.misc.VipListActivity;
import com.zalrelin.telocate.bus.PaySucessEvent;
import com.zalrelin.telocate.lib.base.CommFragment;
import com.zalrelin.telocate.lib.bus.ProfileChangeEvent;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.pojo.enums.UpdateField;
import com.zalrelin.telocate.lib.util.AvatarUtil;
import com.zalrelin.telocate.lib.util.BizUtil;
import com.zalrelin.telocate.lib.util.TestUserUtil;
import com.zalrelin.telocate.lib.util.UserUtil;
import com.zalrelin.telocate.utils.AppRoutUtil;
import com.mindorks.nybus.annotation.Subscribe;
import com.mindorks.nybus.thread.NYThread;

import io.reactivex.functions.Action;

import java.util.Map;

import me.jzn.alib.utils.AuxUtil;
import me.jzn.alib.utils.ResUtil;
import me.jzn.core.utils.CommUtil;
import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.baseui.feature.FeatureButterKnifeUtil;
import me.jzn.framework.utils.RxUtil;

/**
 * 我的信息界面
 */
@MyContentView(R.layout.frg_my)
public class MyFragment extends CommFragment implements View.OnClickListener {
    @BindView(R.id.id_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.id_nick)
    TextView mTvNick;
    @BindView(R.id.id_vip_status)
    TextView mTvVipStatus;
    @BindView(R.id.id_phone)
    TextView mTvPhone;
    /**
     * Account read once in onViewCreated; the trace click and the profile-change handler reuse
     * this cached object rather than asking the account manager again.
     */
    private User mySelf;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before any use of the @BindView fields below, which are null until
        // then.
        FeatureButterKnifeUtil.bind(this, view);

        mySelf = GlobalDi.accManager().getSelf();
        AvatarUtil.showAvatar(mySelf, mIvAvatar);
        // With a nick, the nick is the title and the phone gets its own labelled line. Without one
        // (null nick), the phone number becomes the title and the separate phone line is hidden,
        // so it is not shown twice.
        if (mySelf.getNick() != null) {
            mTvNick.setText(mySelf.getNick());
            mTvPhone.setText("手机号:" + mySelf.getPhone());
        } else {//未设置昵称
            mTvNick.setText(mySelf.getPhone());
            mTvPhone.setVisibility(View.GONE);
        }
        // When VIP is off in configuration, both the status badge and the VIP-center row are
        // hidden; otherwise the badge stays and only its colors change.
        if(!GlobalDi.conf().enableVip) {
            mTvVipStatus.setVisibility(View.GONE);
            view.findViewById(R.id.id_vip_center).setVisibility(View.GONE);
        } else {
            // Any non-empty VIP status counts as VIP: a null or empty status gives the light-gray
            // text and border, and anything else gives the gold pair.
            boolean hasVip = !CommUtil.isEmpty(mySelf.getVipStatus());
            int colorRes = hasVip ? R.color.this_gold: R.color.ltgray;
            int bgRes = hasVip ? R.drawable.bg_border_radius_gold: R.drawable.bg_border_radius_ltgray;
            mTvVipStatus.setTextColor(ResUtil.getColor(colorRes));
            mTvVipStatus.setBackgroundResource(bgRes);
        }

        // Test accounts do not get the safety-and-privacy row.
        if(TestUserUtil.isTestUser(mySelf.getId())) {
            view.findViewById(R.id.id_safety_and_privacy).setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.id_about, R.id.id_avatar_layout,
            R.id.id_chg_acc, R.id.id_logout, R.id.id_my_qrcode, R.id.id_my_trace,
            R.id.id_safety_and_privacy, R.id.id_vip_center})
    @Override
    public void onClick(View v) {
        // Each id handled here must also appear in the @OnClick list above, or clicks on that row
        // never reach this method.
        switch (v.getId()) {
            case R.id.id_avatar_layout://头像与昵称
                AuxUtil.startActivity(this, MyAccountActivity.class);
                break;
            case R.id.id_about://关于
                AuxUtil.startActivity(this, AboutActivity.class);
                break;
            case R.id.id_chg_acc://切换账号
                // Logout runs as a Completable. The success action below runs only after it
                // completes; a failure goes to the shared error consumer instead, so the user
                // stays on this screen.
                RxUtil.createCompletableInMain(getActivity(), new Action() {
                    @Override
                    public void run() throws Exception {
                        GlobalDi.accManager().logout();
                    }
                }).subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        FragmentActivity activity = getActivity();
                        AppRoutUtil.jumpToLogin(activity);
                        // Finishing the host activity after starting login takes the logged-out
                        // screen off the back stack.
                        activity.finish();
                    }
                }, RxUtil.DEF_ERROR_CONSUMER);
                break;
            case R.id.id_logout://退出
                // Same logout step as switching account, but success leaves the app through
                // BizUtil.exit() instead of opening login.
                RxUtil.createCompletableInMain(getActivity(), new Action() {
                    @Override
                    public void run() throws Exception {
                        GlobalDi.accManager().logout();
                    }
                }).subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        BizUtil.exit();
                    }
                }, RxUtil.DEF_ERROR_CONSUMER);
                break;
            case R.id.id_safety_and_privacy:
                AuxUtil.startActivity(this, SafetyAndPrivacyActivity.class);
                break;
            case R.id.id_my_qrcode: //我的二维码
                Intent intent = new Intent(getActivity(), QrCodeDisplayActivity.class);
                // The account is read fresh here and passed under the key "user", so the QR screen
                // has to read that same key.
                intent.putExtra("user", GlobalDi.accManager().getSelf());
                startActivity(intent);
                break;
            case R.id.id_vip_center://开通VIP
                AuxUtil.startActivity(this, VipListActivity.class);
                break;
            case R.id.id_my_trace:
                // Opens the trace screen for this user's own id.
                AppRoutUtil.jumpToTrace(getActivity(), mySelf.getId());
                break;
        }
    }


    /**
     * 监听本人修改了昵称
     *
     * @param event 修改资料事件
     */
    @Subscribe(channelId = "imui", threadType = NYThread.MAIN)
    public void onFriendProfileChangeEvent(ProfileChangeEvent event) {
        // Events about other users' profiles are ignored.
        if (!UserUtil.isSelf(event.getUid())) {
            return;
        }
        //更改头像与昵称
        Map<UpdateField, Object> items = event.getItems();
        // Only a changed nick triggers a redraw; other fields in the map are skipped. The redraw
        // reads from mySelf, so it shows the new nick only if that cached User already holds it.
        for (Map.Entry entry : items.entrySet()) {
            UpdateField field = (UpdateField) entry.getKey();
            if (field == UpdateField.nick) {
                AvatarUtil.showAvatar(mySelf, mIvAvatar);
                mTvNick.setText(mySelf.getNick());
            }
        }
    }

    @Subscribe(channelId = "pay", threadType = NYThread.MAIN)
    public void onPayEvent(PaySucessEvent event) {
      //VIP 支付成功
    }
}
