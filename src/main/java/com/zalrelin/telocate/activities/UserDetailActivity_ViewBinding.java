/*
 * Connects the activity's views for ButterKnife. The constructor looks up each required view under
 * a root, stores ten of them into the activity's fields and gives eight of them a debouncing click
 * listener that forwards to the activity's single onClick. unbind reverses this once, clearing
 * those fields and listeners so the activity's views stop being referenced.
 */
package com.zalrelin.telocate.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrelin.telocate.R;

public class UserDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private UserDetailActivity target;

  /**
   * Each of these fields keeps a clicked view only so that unbind can remove its listener.
   */
  private View view7f0901ef;

  private View view7f09013b;

  private View view7f0901fe;

  private View view7f0901f3;

  private View view7f0901f1;

  private View view7f0901f0;

  private View view7f0901f2;

  private View view7f0d0135;

  public UserDetailActivity_ViewBinding(UserDetailActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public UserDetailActivity_ViewBinding(final UserDetailActivity target, View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.id_avatar, "field 'ivAvatar'", ImageView.class);
    target.userDisplayNameTv = Utils.findRequiredViewAsType(source, R.id.profile_tv_detail_display_name, "field 'userDisplayNameTv'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.id_iv_sex, "field 'ivSex'", ImageView.class);
    target.ivLocPrivate = Utils.findRequiredViewAsType(source, R.id.id_iv_loc_private, "field 'ivLocPrivate'", ImageView.class);
    target.ivAvoidDisturb = Utils.findRequiredViewAsType(source, R.id.id_iv_avoid_disturb, "field 'ivAvoidDisturb'", ImageView.class);
    // The phone and add-friend views are both a field and a click target, so each is fetched once
    // as a View and then cast. The message names both uses for the error a missing view raises.
    view = Utils.findRequiredView(source, R.id.profile_tv_detail_phone, "field 'phoneTv' and method 'onClick'");
    target.phoneTv = Utils.castView(view, R.id.profile_tv_detail_phone, "field 'phoneTv'", TextView.class);
    view7f0d0135 = view;
    // DebouncingOnClickListener ignores a click that follows one just handled, so a double tap
    // does not start the same action twice, for example two dialer screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.profile_tv_detail_name, "field 'userNameTv'", TextView.class);
    target.chatGroupLl = Utils.findRequiredViewAsType(source, R.id.profile_ll_detail_chat_button_group, "field 'chatGroupLl'", LinearLayout.class);
    target.friendMenuLl = Utils.findRequiredViewAsType(source, R.id.profile_ll_detail_friend_menu_container, "field 'friendMenuLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.profile_btn_detail_add_friend, "field 'addFriendBtn' and method 'onClick'");
    target.addFriendBtn = Utils.castView(view, R.id.profile_btn_detail_add_friend, "field 'addFriendBtn'", Button.class);
    view7f0901ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that are only clicked are not stored on the activity and are kept only here.
    view = Utils.findRequiredView(source, R.id.id_set_alias, "method 'onClick'");
    view7f09013b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_siv_detail_delete_contact, "method 'onClick'");
    view7f0901fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_btn_detail_start_chat, "method 'onClick'");
    view7f0901f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_btn_detail_see_trace, "method 'onClick'");
    view7f0901f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_btn_detail_see_fence, "method 'onClick'");
    view7f0901f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_btn_detail_send_alarm, "method 'onClick'");
    view7f0901f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserDetailActivity target = this.target;
    // A second unbind fails with an exception instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.userDisplayNameTv = null;
    target.ivSex = null;
    target.ivLocPrivate = null;
    target.ivAvoidDisturb = null;
    target.phoneTv = null;
    target.userNameTv = null;
    target.chatGroupLl = null;
    target.friendMenuLl = null;
    target.addFriendBtn = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which keep a
    // reference to the activity.
    view7f0901ef.setOnClickListener(null);
    view7f0901ef = null;
    view7f09013b.setOnClickListener(null);
    view7f09013b = null;
    view7f0901fe.setOnClickListener(null);
    view7f0901fe = null;
    view7f0901f3.setOnClickListener(null);
    view7f0901f3 = null;
    view7f0901f1.setOnClickListener(null);
    view7f0901f1 = null;
    view7f0901f0.setOnClickListener(null);
    view7f0901f0 = null;
    view7f0901f2.setOnClickListener(null);
    view7f0901f2 = null;
    view7f0d0135.setOnClickListener(null);
    view7f0d0135 = null;
  }
}
