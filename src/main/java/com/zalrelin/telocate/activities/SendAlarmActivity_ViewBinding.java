/*
 * Binds SendAlarmActivity's four display views by id under the source view and attaches a
 * debounced listener on the cancel view that forwards to onClick. Only the cancel view is kept in
 * a field here, since it is the one whose listener unbind must remove.
 */
package com.zalrelin.telocate.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.views.RoundProgressBar;

public class SendAlarmActivity_ViewBinding implements Unbinder {
  private SendAlarmActivity target;

  private View cancelView;

  public SendAlarmActivity_ViewBinding(SendAlarmActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SendAlarmActivity_ViewBinding(final SendAlarmActivity target, View source) {
    this.target = target;

    View view;
    target.mAlarmTv = Utils.findRequiredViewAsType(source, R.id.alarm_time, "field 'mAlarmTv'", TextView.class);
    target.mAlarmTgtTv = Utils.findRequiredViewAsType(source, R.id.alarm_target, "field 'mAlarmTgtTv'", TextView.class);
    target.mRoundPb = Utils.findRequiredViewAsType(source, R.id.round_progress_bar, "field 'mRoundPb'", RoundProgressBar.class);
    target.mWarnNotOnline = Utils.findRequiredViewAsType(source, R.id.warn_not_online, "field 'mWarnNotOnline'", TextView.class);
    // The cancel view has no field on the activity; it is looked up only to carry the click
    // listener.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SendAlarmActivity target = this.target;
    // Unbinding twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlarmTv = null;
    target.mAlarmTgtTv = null;
    target.mRoundPb = null;
    target.mWarnNotOnline = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
