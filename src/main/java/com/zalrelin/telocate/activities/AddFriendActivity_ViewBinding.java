package com.zalrelin.telocate.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrelin.telocate.R;

public class AddFriendActivity_ViewBinding implements Unbinder {
  private AddFriendActivity target;

  private View viewSearchFriend;

  private View viewMyQrcode;

  private View viewAddFromContact;

  private View viewScan;

  private View viewAddFromWechat;

  private View viewInviteFromContact;

  public AddFriendActivity_ViewBinding(AddFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddFriendActivity_ViewBinding(final AddFriendActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_friend_tv_search_friend, "method 'onClick'");
    viewSearchFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_friend_tv_my_qrcode, "method 'onClick'");
    viewMyQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_friend_ll_add_from_contact, "method 'onClick'");
    viewAddFromContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_friend_ll_scan, "method 'onClick'");
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_friend_ll_add_from_wechat, "method 'onClick'");
    viewAddFromWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_friend_ll_invite_from_contact, "method 'onClick'");
    viewInviteFromContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewSearchFriend.setOnClickListener(null);
    viewSearchFriend = null;
    viewMyQrcode.setOnClickListener(null);
    viewMyQrcode = null;
    viewAddFromContact.setOnClickListener(null);
    viewAddFromContact = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewAddFromWechat.setOnClickListener(null);
    viewAddFromWechat = null;
    viewInviteFromContact.setOnClickListener(null);
    viewInviteFromContact = null;
  }
}
