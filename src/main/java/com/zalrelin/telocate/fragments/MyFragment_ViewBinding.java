/*
 * Connects MyFragment to its inflated layout through ButterKnife's Unbinder contract. The
 * constructor looks up the four display widgets and stores them into the fragment's fields. It
 * then attaches a debouncing click listener to each of eight clickable rows, each forwarding to
 * MyFragment.onClick. Every clickable view is kept in its own field so that unbind can later
 * detach its listener and drop both widget and view references. Construction must happen before
 * the fragment uses its fields, and unbind may run only once.
 */
package com.zalrelin.telocate.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrelin.telocate.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value is how a second unbind call is detected.
   */
  private MyFragment target;

  /**
   * Clickable views are held only so unbind can remove their listeners; each field is filled in
   * the constructor right after its lookup.
   */
  private View view2131296518;

  private View view2131296542;

  private View view2131296544;

  private View view2131296570;

  private View view2131296577;

  private View view2131296545;

  private View view2131296513;

  private View view2131296524;

  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is absent or the view has another type. A layout
    // missing any of these widgets therefore fails at bind time, not later with a null field.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.id_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvNick = Utils.findRequiredViewAsType(source, R.id.id_nick, "field 'mTvNick'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.id_phone, "field 'mTvPhone'", TextView.class);
    target.mTvVipStatus = Utils.findRequiredViewAsType(source, R.id.id_vip_status, "field 'mTvVipStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_avatar_layout, "method 'onClick'");
    view2131296518 = view;
    // Debouncing drops rapid repeat clicks, so a double tap does not, for example, start the same
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_my_qrcode, "method 'onClick'");
    view2131296544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_safety_and_privacy, "method 'onClick'");
    view2131296570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_vip_center, "method 'onClick'");
    view2131296577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_my_trace, "method 'onClick'");
    view2131296545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_about, "method 'onClick'");
    view2131296513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_chg_acc, "method 'onClick'");
    view2131296524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_logout, "method 'onClick'");
    view2131296542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // A second call finds target null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields and the held views' listeners releases the view tree, so the
    // fragment keeps no views after unbinding.
    target.mIvAvatar = null;
    target.mTvNick = null;
    target.mTvPhone = null;
    target.mTvVipStatus = null;

    view2131296518.setOnClickListener(null);
    view2131296518 = null;
    view2131296544.setOnClickListener(null);
    view2131296544 = null;
    view2131296570.setOnClickListener(null);
    view2131296570 = null;
    view2131296577.setOnClickListener(null);
    view2131296577 = null;
    view2131296545.setOnClickListener(null);
    view2131296545 = null;
    view2131296513.setOnClickListener(null);
    view2131296513 = null;
    view2131296524.setOnClickListener(null);
    view2131296524 = null;
    view2131296542.setOnClickListener(null);
    view2131296542 = null;
  }
}
