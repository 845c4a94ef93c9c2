/*
 * Connects RegisterFragment to its layout through ButterKnife's Unbinder contract. The constructor
 * fills the four input fields and the send-code button, and gives the send-code and register
 * buttons debouncing click listeners that forward to RegisterFragment.onClick. unbind clears those
 * fields and listeners once and throws on a second call.
 */
package com.zalrelin.telocate.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.views.widget.ClearWriteEditText;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  private View view2131296366;

  private View view2131296367;

  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.id_reg_phone, "field 'etPhone'", ClearWriteEditText.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.cet_reg_password, "field 'etPass'", ClearWriteEditText.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.id_smscode_et, "field 'etCaptcha'", ClearWriteEditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.cet_reg_username, "field 'etName'", ClearWriteEditText.class);
    // The send-code button is both a bound field and a click target, so it is looked up once and
    // then cast; the cast throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_reg_send_smscode, "field 'btnCaptcha' and method 'onClick'");
    target.btnCaptcha = Utils.castView(view, R.id.btn_reg_send_smscode, "field 'btnCaptcha'", Button.class);
    view2131296366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onClick'");
    view2131296367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etPass = null;
    target.etCaptcha = null;
    target.etName = null;
    target.btnCaptcha = null;

    // Listeners are removed before the references are dropped, so the buttons no longer point back
    // to the fragment.
    view2131296366.setOnClickListener(null);
    view2131296366 = null;
    view2131296367.setOnClickListener(null);
    view2131296367 = null;
  }
}
