/*
 * Binds the activity's radioGroup field to the view with id id_radio_group, and releases it again.
 * The one-argument constructor searches the window's decor view, and findRequiredViewAsType fails
 * if that view is missing or of another type. unbind clears both references and throws if it is
 * called a second time.
 */
package com.zalrelin.telocate.activities.comm;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrelin.telocate.R;

public class CommSingleChoiceActivity_ViewBinding implements Unbinder {
  private CommSingleChoiceActivity target;

  @UiThread
  public CommSingleChoiceActivity_ViewBinding(CommSingleChoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommSingleChoiceActivity_ViewBinding(CommSingleChoiceActivity target, View source) {
    this.target = target;

    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.id_radio_group, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    CommSingleChoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
  }
}
