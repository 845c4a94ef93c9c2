/*
 * Connects RcvAlarmActivity to its layout. It assigns the R.id.msg TextView to mMsgTv and attaches
 * a debouncing click listener on R.id.confirm that calls target.onClick. The confirm view is kept
 * in view7f0900c4 so unbind can detach it later.
 */
package com.zalrelin.telocate.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrelin.telocate.R;

public class RcvAlarmActivity_ViewBinding implements Unbinder {
  private RcvAlarmActivity target;

  private View view7f0900c4;

  public RcvAlarmActivity_ViewBinding(RcvAlarmActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public RcvAlarmActivity_ViewBinding(final RcvAlarmActivity target, View source) {
    this.target = target;

    View view;
    target.mMsgTv = Utils.findRequiredViewAsType(source, R.id.msg, "field 'mMsgTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    view7f0900c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RcvAlarmActivity target = this.target;
    // unbind may run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgTv = null;

    // Clearing the listener drops the anonymous class's reference to the activity.
    view7f0900c4.setOnClickListener(null);
    view7f0900c4 = null;
  }
}
