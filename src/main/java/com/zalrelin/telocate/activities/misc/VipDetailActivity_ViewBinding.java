/*
 * Binds the two purchase buttons of VipDetailActivity to its fields and routes their clicks to its
 * onClick, and unbind undoes both links.
 */
package com.zalrelin.telocate.activities.misc;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrelin.telocate.R;

public class VipDetailActivity_ViewBinding implements Unbinder {
  private VipDetailActivity target;

  private View view7f090109;

  private View view7f09010a;

  public VipDetailActivity_ViewBinding(VipDetailActivity target) {
    // Searches the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public VipDetailActivity_ViewBinding(final VipDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_btn_ok_1, "field 'btnOk1' and method 'onClick'");
    target.btnOk1 = Utils.castView(view, R.id.id_btn_ok_1, "field 'btnOk1'", Button.class);
    // The view is kept so unbind can remove its listener later.
    view7f090109 = view;
    // The debouncing listener filters rapid repeat taps before forwarding to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_ok_2, "field 'btnOk2' and method 'onClick'");
    target.btnOk2 = Utils.castView(view, R.id.id_btn_ok_2, "field 'btnOk2'", Button.class);
    view7f09010a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VipDetailActivity target = this.target;
    // Target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk1 = null;
    target.btnOk2 = null;

    // Listeners are removed so the buttons no longer reach the activity.
    view7f090109.setOnClickListener(null);
    view7f090109 = null;
    view7f09010a.setOnClickListener(null);
    view7f09010a = null;
  }
}
