/*
 * Fills ModifyPassActivity's four view fields by id from a root view, which defaults to the
 * window's decor view, and unbind nulls them again. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.zalrelin.telocate.activities.misc;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrelin.telocate.R;
import com.google.android.material.textfield.TextInputEditText;

public class ModifyPassActivity_ViewBinding implements Unbinder {
  private ModifyPassActivity target;

  public ModifyPassActivity_ViewBinding(ModifyPassActivity target) {
    // Using the decor view lets the lookups reach every view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPassActivity_ViewBinding(ModifyPassActivity target, View source) {
    this.target = target;

    // Fails when the id is absent or has another type; the quoted text names the field in that
    // error.
    target.etOldPass = Utils.findRequiredViewAsType(source, R.id.id_old_pass, "field 'etOldPass'", TextInputEditText.class);
    target.etNewPass = Utils.findRequiredViewAsType(source, R.id.id_new_pass, "field 'etNewPass'", TextInputEditText.class);
    target.etConfirmPass = Utils.findRequiredViewAsType(source, R.id.id_confirm_pass, "field 'etConfirmPass'", TextInputEditText.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.id_btn_ok, "field 'btnOk'", Button.class);
  }

  @Override
  public void unbind() {
    ModifyPassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what makes a repeated unbind fail at the null
    // check.
    this.target = null;

    target.etOldPass = null;
    target.etNewPass = null;
    target.etConfirmPass = null;
    target.btnOk = null;
  }
}
