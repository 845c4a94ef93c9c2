/*
 * Binds the four widgets FenceAddOrEditActivity uses (user text, title input, radius text and seek
 * bar) by looking each one up by id in a source view, which defaults to the window's decor view.
 * findRequiredViewAsType takes each field's name, for use when a view is missing or of the wrong
 * type. unbind nulls those fields and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.zalrelin.telocate.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.views.SeekbarCompat;

public class FenceAddOrEditActivity_ViewBinding implements Unbinder {
  private FenceAddOrEditActivity target;

  public FenceAddOrEditActivity_ViewBinding(FenceAddOrEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FenceAddOrEditActivity_ViewBinding(FenceAddOrEditActivity target, View source) {
    this.target = target;

    target.mUserTxt = Utils.findRequiredViewAsType(source, R.id.fence_user, "field 'mUserTxt'", TextView.class);
    target.mTitleEt = Utils.findRequiredViewAsType(source, R.id.input_title, "field 'mTitleEt'", EditText.class);
    target.mRadiusTxt = Utils.findRequiredViewAsType(source, R.id.fence_radius, "field 'mRadiusTxt'", TextView.class);
    target.mSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekbar'", SeekbarCompat.class);
  }

  @Override
  public void unbind() {
    FenceAddOrEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserTxt = null;
    target.mTitleEt = null;
    target.mRadiusTxt = null;
    target.mSeekbar = null;
  }
}
