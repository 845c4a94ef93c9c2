/*
 * Connects the three VIP rows of VipListActivity to its fields and to its onClick, and unbind
 * removes those links again. Each row is found by id in the source view, cast to DrawableTextView
 * and kept in a field of its own so its listener can be removed later.
 */
package com.zalrelin.telocate.activities.misc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrelin.telocate.R;

import me.jzn.framework.view.DrawableTextView;

public class VipListActivity_ViewBinding implements Unbinder {
  private VipListActivity target;

  private View view7f090123;

  private View view7f090122;

  private View view7f090124;

  public VipListActivity_ViewBinding(VipListActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public VipListActivity_ViewBinding(final VipListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks the id. Its message names both the field and the
    // click method that depend on that view.
    view = Utils.findRequiredView(source, R.id.id_my_vip_au, "field 'txtAu' and method 'onClick'");
    target.txtAu = Utils.castView(view, R.id.id_my_vip_au, "field 'txtAu'", DrawableTextView.class);
    view7f090123 = view;
    // All three rows share one handler method, and onClick tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_my_vip_ag, "field 'txtAg' and method 'onClick'");
    target.txtAg = Utils.castView(view, R.id.id_my_vip_ag, "field 'txtAg'", DrawableTextView.class);
    view7f090122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_my_vip_try, "field 'txtTry' and method 'onClick'");
    target.txtTry = Utils.castView(view, R.id.id_my_vip_try, "field 'txtTry'", DrawableTextView.class);
    view7f090124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VipListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw.
    this.target = null;

    target.txtAu = null;
    target.txtAg = null;
    target.txtTry = null;

    // Removing the listeners leaves the row views with no path back to the activity.
    view7f090123.setOnClickListener(null);
    view7f090123 = null;
    view7f090122.setOnClickListener(null);
    view7f090122 = null;
    view7f090124.setOnClickListener(null);
    view7f090124 = null;
  }
}
