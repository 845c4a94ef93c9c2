/*
 * Shows another user's profile and acts on it. The user comes from the launching Intent's "user"
 * extra, or else is loaded by its "uid" extra, and every load is drawn by updateUserInfo, which
 * picks the visible views from the IM friend status. The loaded user lives in targetUser, which
 * the click handlers, the alias result handler and the bus subscriber all read, so it must be set
 * before any of them runs. A changed alias comes back through onActivityResult, is saved through
 * the user manager and is posted as a ProfileChangeEvent. The bus subscriber then reloads the user
 * when an event carries an alias change for the user on screen.
 */
package com.zalrelin.telocate.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.activities.misc.VipListActivity;
import com.zalrelin.telocate.dialogues.AddFriendDialogue;
import com.zalrelin.telocate.dialogues.AddFriendDialogue2;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;
import com.zalrelin.telocate.lib.bus.ProfileChangeEvent;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.inner.xmpp.ImBusUtil;
import com.zalrelin.telocate.lib.pojo.beans.Friend;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.pojo.enums.Right;
import com.zalrelin.telocate.lib.pojo.enums.UpdateField;
import com.zalrelin.telocate.lib.util.AvatarUtil;
import com.zalrelin.telocate.lib.util.BizUtil;
import com.zalrelin.telocate.lib.util.RightUtil;
import com.zalrelin.telocate.lib.util.UserUtil;
import com.zalrelin.telocate.utils.AppRoutUtil;
import com.mindorks.nybus.annotation.Subscribe;
import com.mindorks.nybus.thread.NYThread;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.Callable;

import me.jzn.alib.utils.AuxUtil;
import me.jzn.alib.utils.ResUtil;
import me.jzn.core.utils.CommUtil;
import me.jzn.core.utils.StrUtil;
import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.baseui.BaseDlgfrg;
import me.jzn.framework.baseui.dlgs.Confirm1Dlgfrg;
import me.jzn.framework.baseui.dlgs.Confirm2Dlgfrg;
import me.jzn.framework.baseui.feature.FeatureButterKnifeUtil;
import me.jzn.framework.utils.RxUtil;
import me.jzn.framework.utils.ToastUtil;
import me.jzn.im.beans.ImFriendInfo;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.ui.route.IMUIRouterUtil;

@MyContentView(R.layout.act_user_detail)
public class UserDetailActivity extends CommToolbarActivity implements View.OnClickListener {
    /**
     * Request code handed to the alias editor and matched in onActivityResult to recognise its
     * reply.
     */
    private static final int REQ_EDIT_ALIAS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        // The @BindView fields and @OnClick handler must be bound before updateUserInfo below
        // touches those views directly.
        FeatureButterKnifeUtil.bind(this);
        setTitle(R.string.profile_user_details);
        Intent intent = getIntent();
        // A passed User is drawn at once with no lookup. Without one, the uid extra is loaded
        // asynchronously; a missing uid defaults to -1, which is passed to the lookup unchanged.
        User user = (User)intent.getSerializableExtra("user");
        if (user != null) {
            targetUser = user;
            updateUserInfo(user);
        } else {
            long uid = intent.getLongExtra("uid", -1);
            refreshData(uid);
        }

        // These two buttons are hidden on every start and updateUserInfo never shows them, so
        // their onClick cases run only if something else makes them visible.
        findViewById(R.id.profile_btn_detail_start_chat).setVisibility(View.GONE);
        findViewById(R.id.profile_btn_detail_see_fence).setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled result is dropped before the request code is even checked.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        if(requestCode == REQ_EDIT_ALIAS) {
            // Only a Friend carries an alias, so a result for any other user is ignored.
            if (!(targetUser instanceof Friend)) {
                return;
            }
            final Friend friend = (Friend)targetUser;
            final String newAlias = StrUtil.trim(intent.getStringExtra("data"));
            // The trimmed text is compared with the stored alias; an unchanged value leads to no
            // save and no event.
            if (CommUtil.eq(newAlias, friend.getAlias())) {
                return;
            }
            // The event is posted only after the update completes, so subscribers such as
            // onBusEvent reload data that is already stored. On failure the shared default
            // consumer handles the error and no event is posted.
            RxUtil.createCompletableInMain(this, new Action() {
                @Override
                public void run() throws Exception {
                    GlobalDi.userManager().updateField(friend.getId(), UpdateField.alias, newAlias);
                }
            }).subscribe(new Action() {
                @Override
                public void run() throws Exception {
                    ProfileChangeEvent event = new ProfileChangeEvent(friend.getId(), UpdateField.alias, newAlias);
                    ImBusUtil.postProfileChangeEvent(event);
                }
            }, RxUtil.DEF_ERROR_CONSUMER);
        }
    }

    /**
     * Receives profile changes on the main thread over the "imui" channel. Only events for the
     * shown user that contain an alias item cause a reload, and only one reload starts however
     * many entries match; changes to other fields are ignored here.
     */
    @Subscribe(channelId = "imui", threadType = NYThread.MAIN)
    public void onBusEvent(ProfileChangeEvent event) {
        if (event.getUid() != targetUser.getId()) {
            return;
        }
        for (Map.Entry<UpdateField, Object> en : event.getItems().entrySet()) {
            if (en.getKey() == UpdateField.alias) {
                refreshData(event.getUid());
                return;
            }
        }
    }

    @BindView(R.id.id_avatar)
    protected ImageView ivAvatar ;

    @BindView(R.id.profile_tv_detail_display_name)
    protected TextView userDisplayNameTv ;

    @BindView(R.id.id_iv_sex)
    protected ImageView ivSex ;

    @BindView(R.id.id_iv_loc_private)
    protected ImageView ivLocPrivate ;

    @BindView(R.id.id_iv_avoid_disturb)
    protected ImageView ivAvoidDisturb ;

    @BindView(R.id.profile_tv_detail_phone)
    protected TextView phoneTv ;

    @BindView(R.id.profile_tv_detail_name)
    protected TextView userNameTv ;

    @BindView(R.id.profile_ll_detail_chat_button_group)
    protected LinearLayout chatGroupLl ;

    @BindView(R.id.profile_ll_detail_friend_menu_container)
    protected LinearLayout friendMenuLl ;

    @BindView(R.id.profile_btn_detail_add_friend)
    protected Button addFriendBtn ;

    @OnClick({R.id.id_set_alias, R.id.profile_siv_detail_delete_contact,
            R.id.profile_btn_detail_start_chat, R.id.profile_btn_detail_see_trace,
            R.id.profile_btn_detail_see_fence, R.id.profile_btn_detail_add_friend,
            R.id.profile_btn_detail_send_alarm, R.id.profile_tv_detail_phone})
    @Override
    public void onClick(View view) {
        // One handler serves every bound view: the binding routes each click here and the view id
        // picks the action.
        int id = view.getId();
        switch (id) {
            case R.id.id_set_alias:
                // Opens the shared text editor with the current display name as its text and 10 as
                // its limit argument; the reply comes back to onActivityResult under
                // REQ_EDIT_ALIAS.
                AppRoutUtil.jumpToCommEditText(this, REQ_EDIT_ALIAS, ResUtil.getString(R.string.profile_alias_info),
                        null, 10, targetUser.buildDisplayName(), null);
                break;

            case R.id.profile_siv_detail_delete_contact:
                deleteFromContact();
                break;

            case R.id.profile_btn_detail_start_chat:
                IMUIRouterUtil.jumpToChat(this, ChatType.PRIVATE,
                        targetUser.getId().toString(), targetUser.buildDisplayName());
                // The profile screen closes once the chat is opened.
                finish();
                break;

            case R.id.profile_btn_detail_see_trace:
                seeTrace();
                break;

            case R.id.profile_btn_detail_see_fence:
                seeFence();
                break;

            case R.id.profile_btn_detail_add_friend:
                addFriend();
                break;
            case R.id.profile_btn_detail_send_alarm:
                Intent intent = new Intent(UserDetailActivity.this, SendAlarmActivity.class);
                // Uses the same "user" key that onCreate reads as a Serializable extra.
                intent.putExtra("user", targetUser);
                startActivity(intent);
                break;
            case R.id.profile_tv_detail_phone:
                toCallPhone();
                break;

            default:
                break;
        }
    }

    /**
     * User on screen: null until the intent extra is read or the first load finishes, and replaced
     * on every reload. When it is a Friend, alias editing takes effect.
     */
    private User targetUser ;

    /**
     * Loads the user by id through the user manager, then stores and redraws it. On failure the
     * default error consumer runs, and targetUser and the views keep their previous state.
     */
    private void refreshData(final long id) {
        RxUtil.createSingleInMain(this, new Callable<User>() {
            @Override
            public User call() throws Exception {

                return GlobalDi.userManager().getUser(id);
            }
        }).subscribe(new Consumer<User>() {
            @Override
            public void accept(User user) throws Exception {
                targetUser = user;
                updateUserInfo(user);
            }
        }, RxUtil.DEF_ERROR_CONSUMER);
    }

    private void updateUserInfo(User user) {
        // The IM friend record is looked up by the numeric id written as a string.
        ImFriendInfo friend = GlobalDi.imManager().getFriendInfo(Long.toString(user.getId()));
        // The add button is hidden for oneself, for ids UserUtil.isKefu accepts, and for a friend
        // status of 20 or 10. Nothing here shows it again, so a reload cannot bring it back.
        if(UserUtil.isSelf(user) || UserUtil.isKefu(user.getId()) || (friend!=null && CommUtil.eqAny(friend.getFriendStatus(), 20, 10))) {
            addFriendBtn.setVisibility(View.GONE);
        }
        // Only status 20 takes the friend branch. For example, status 10 hides the add button
        // above yet still hides the chat group, friend menu and alarm button here.
        boolean isFriend = (friend != null && friend.getFriendStatus() == 20);
        if (!isFriend) {
            chatGroupLl.setVisibility(View.GONE);
            friendMenuLl.setVisibility(View.GONE);
            userDisplayNameTv.setText(user.buildDisplayName());
            userNameTv.setVisibility(View.GONE);
            findViewById(R.id.profile_btn_detail_send_alarm).setVisibility(View.GONE);
        } else {
            String alias = null;
            if (user instanceof Friend) {
                alias = StrUtil.trim(((Friend)user).getAlias());
            }
            // Without an alias the built display name is shown alone. With one, the alias becomes
            // the main name and the nickname appears below it with a label.
            if (alias == null) {
                userDisplayNameTv.setText(user.buildDisplayName());
                userNameTv.setVisibility(View.GONE);
            } else {
                userDisplayNameTv.setText(alias);
                userNameTv.setVisibility(View.VISIBLE);
                userNameTv.setText(getString(R.string.seal_mine_my_account_nickname) + ":" + user.getNick());
            }
        }
        // Sex 1 selects the man drawable; any other value gets the female one.
        if(1 == (user.getSex())) {
            ivSex.setImageResource(R.drawable.seal_account_man);
        } else {
            ivSex.setImageResource(R.drawable.seal_account_female);
        }

        // For ids UserUtil.isKefu accepts, the privacy icons and phone line are hidden instead of
        // being filled.
        if (UserUtil.isKefu(user.getId())) {
            ivLocPrivate.setVisibility(View.GONE);
            ivAvoidDisturb.setVisibility(View.GONE);
            phoneTv.setVisibility(View.GONE);
        } else {
            // A null flag counts as false. The icons are enabled or disabled to show the setting
            // rather than hidden.
            ivLocPrivate.setEnabled(user.getLocPrivate() != null && user.getLocPrivate());
            ivAvoidDisturb.setEnabled(user.getAvoidDisturb() != null && user.getAvoidDisturb());
            // toCallPhone strips this same prefix to get the number, so both must change together.
            phoneTv.setText("手机号："+user.getPhone());
        }
        AvatarUtil.showAvatar(user, ivAvatar);
    }

    /**
     * Checks run in order. First the viewer's own TRACE right is tested, offering the VIP list if
     * it is missing. Then the trace is blocked only when the target has location privacy on and
     * also holds LOC_PRIVATE. Otherwise the target's trace opens.
     */
    private void seeTrace() {
        if(!RightUtil.hasRight(Right.TRACE, GlobalDi.accManager().getSelf())) {
            new Confirm2Dlgfrg.Builder()
                    .setMessage("您没有查看足迹的权限，请购买查看足迹的权限!")
                    .setOnOkListener(new BaseDlgfrg.OnDlgClickListener() {
                        @Override
                        public void onDlgClick(BaseDlgfrg dlgfrg) {
                            AuxUtil.startActivity(UserDetailActivity.this, VipListActivity.class);
                        }
                    }).build().show(this);
            return;
        }

        // 是否有权利
        boolean hasRight = RightUtil.hasRight(Right.LOC_PRIVATE, targetUser);
        // A null privacy flag counts as off.
        boolean tarLocPrivate = targetUser.getLocPrivate() != null && targetUser.getLocPrivate();
        if (tarLocPrivate && hasRight) {
            new Confirm1Dlgfrg.Builder().setMessage("对方设置了位置保密，请对方更改设置后刷新本页面再查看!").build().show(this);
            return;
        }

        AppRoutUtil.jumpToTrace(this, targetUser.getId());
    }

    /**
     * Ids UserUtil.isKefu accepts are refused at once. When avoid-disturb is on, the target's
     * AVOID_DISTURB right blocks with an info dialog even if the viewer has quick add. With
     * neither right, the viewer is offered the VIP list. With only the viewer's QUICK_ADD_FRIEND
     * right, the add continues. A target without the flag always reaches the add dialog.
     */
    private void addFriend() {
        if(UserUtil.isKefu(targetUser.getId())) {
            showTips("您好！对方为客服，无法添加为好友");
            return;
        }

        // 是否有权利
        boolean hasQuickAddRight = RightUtil.hasRight(Right.QUICK_ADD_FRIEND, GlobalDi.accManager().getSelf());
        boolean hasAvoidRight = RightUtil.hasRight(Right.AVOID_DISTURB, targetUser);
        boolean tarAvoidDisturb = targetUser.getAvoidDisturb() != null && targetUser.getAvoidDisturb();
        if (tarAvoidDisturb) {
            if (!hasAvoidRight && !hasQuickAddRight) {
                new Confirm2Dlgfrg.Builder()
                        .setMessage("对方设置了免打扰，您可购买快速添加好友权限!")
                        .setOnOkListener(new BaseDlgfrg.OnDlgClickListener() {
                            @Override
                            public void onDlgClick(BaseDlgfrg dlgfrg) {
                                AuxUtil.startActivity(UserDetailActivity.this, VipListActivity.class);
                            }
                        }).build().show(this);
                return;
            } else if (hasAvoidRight) {
                // 提示需要对方取消免打扰才能正常添加
                new Confirm1Dlgfrg.Builder().setMessage("对方设置了免打扰，请对方更改设置后刷新本页面再添加!").build().show(this);
                return;
            }
        }
        AddFriendDialogue2 dialogue2 = new AddFriendDialogue2(targetUser);
        dialogue2.setOnSucessListener(new AddFriendDialogue.OnSuccessListener() {
            @Override
            public void onSuccess() {
                showTips("添加" + BizUtil.friendOrHome() + "成功");
                // The button is disabled rather than hidden, so this screen instance cannot send
                // the request twice.
                addFriendBtn.setEnabled(false);
            }
        });
        dialogue2.show(this);
    }

    public void seeFence() {
        AppRoutUtil.jumpToFenceList(this, targetUser.getId());
    }

    /**
     * Confirms with an HTML-formatted message naming the user. disableAutoDissmiss keeps the
     * dialog open after OK. It is dismissed and the screen closed only when the IM delete
     * succeeds; on failure the dialog stays up and the default consumer handles the error.
     */
    private void deleteFromContact() {
        String displayName = targetUser.buildDisplayName();
        String tips = ResUtil.getString(R.string.profile_remove_from_contact_tips_html_format, displayName);
        Confirm2Dlgfrg.Builder builder = new Confirm2Dlgfrg.Builder().setTitle("删除" + BizUtil.friendOrHome())
                .setMessage(HtmlCompat.fromHtml(tips, HtmlCompat.FROM_HTML_MODE_LEGACY))
                .disableAutoDissmiss();
        builder.setOnOkListener(new BaseDlgfrg.OnDlgClickListener() {
            @Override
            public void onDlgClick(final BaseDlgfrg dlg) {
                RxUtil.createCompletableInMain(UserDetailActivity.this, new Action() {
                    @Override
                    public void run() throws Exception {
                        GlobalDi.imManager().deleteFriend(Long.toString(targetUser.getId()));
                    }
                }).subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        ToastUtil.showToast(R.string.common_delete_successful);
                        dlg.dismiss();
                        finish();
                    }
                }, RxUtil.DEF_ERROR_CONSUMER);
            }
        });
        builder.build().show(this);
    }

    private void toCallPhone(){
        // The number is the displayed text with updateUserInfo's prefix removed. It opens the
        // dialer with the number filled in and does not place the call.
        String mobile = phoneTv.getText().toString().replace("手机号：", "");
        if (!TextUtils.isEmpty(phoneTv.getText().toString())) {
            Uri uri = Uri.parse("tel:" + mobile);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

}
