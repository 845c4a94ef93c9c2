/*
 * Connects LoginFragment's two input fields to views found by id under a given root, requiring
 * each to exist and be a ClearWriteEditText, and nulls them again on unbind.
 */
package com.zalrelin.telocate.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.views.widget.ClearWriteEditText;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    target.etPhone = Utils.findRequiredViewAsType(source, R.id.cet_login_phone, "field 'etPhone'", ClearWriteEditText.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.cet_login_password, "field 'passwordEdit'", ClearWriteEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // unbind works once: target is nulled first, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.passwordEdit = null;
  }
}
