/*
 * Fills PayActivity's title, price, payment group and OK button fields by id and wires the OK
 * button to the activity's onClick through a debouncing listener. unbind nulls the fields,
 * detaches that listener, and throws IllegalStateException if called twice.
 */
package com.zalrelin.telocate.activities.misc;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrelin.telocate.R;

import me.jzn.frwext.views.XRadioGroup;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  /**
   * Held only so unbind can clear the OK button's listener.
   */
  private View btnOkView;

  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    // These three views are bound as fields only, with no click handling.
    target.txtProductTitle = Utils.findRequiredViewAsType(source, R.id.id_product_title, "field 'txtProductTitle'", TextView.class);
    target.txtProductPrice = Utils.findRequiredViewAsType(source, R.id.id_product_price, "field 'txtProductPrice'", TextView.class);
    target.allPayLayout = Utils.findRequiredViewAsType(source, R.id.id_layout_pay, "field 'allPayLayout'", XRadioGroup.class);
    view = Utils.findRequiredView(source, R.id.id_btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.id_btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    // PayActivity.onCreate calls setOnClickListener on btnOk after binding, and a View keeps one
    // click listener, so the activity's own listener replaces this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail at the check above.
    this.target = null;

    target.txtProductTitle = null;
    target.txtProductPrice = null;
    target.allPayLayout = null;
    target.btnOk = null;

    // Detaching the listener drops the button's path back to the activity.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
