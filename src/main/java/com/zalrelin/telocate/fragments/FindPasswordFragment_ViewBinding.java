/*
 * Binds FindPasswordFragment's view fields and button clicks, and undoes that in unbind. The
 * constructor looks up each required view in source, assigns the fragment's fields and routes both
 * buttons to the fragment's single onClick. Utils.findRequiredView fails with the given
 * description, naming the field and method, when an id is missing from the layout. unbind nulls
 * the fields, detaches the listeners and can run only once.
 */
package com.zalrelin.telocate.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.views.widget.ClearWriteEditText;

public class FindPasswordFragment_ViewBinding implements Unbinder {
  private FindPasswordFragment target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View captchaView;
  private View confirmView;

  public FindPasswordFragment_ViewBinding(final FindPasswordFragment target, View source) {
    this.target = target;

    captchaView = Utils.findRequiredView(source, R.id.btn_send_captcha, "field 'btnCaptcha' and method 'onClick'");
    target.btnCaptcha = Utils.castView(captchaView, R.id.btn_send_captcha, "field 'btnCaptcha'", Button.class);
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap does not run onClick twice.
    captchaView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    confirmView = Utils.findRequiredView(source, R.id.btn_confirm, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = Utils.castView(confirmView, R.id.btn_confirm, "field 'confirmBtn'", Button.class);
    confirmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.id_reset_phone, "field 'etPhone'", ClearWriteEditText.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.id_smscode_et, "field 'etCaptcha'", ClearWriteEditText.class);
    target.confirmPasswordEdit = Utils.findRequiredViewAsType(source, R.id.cet_confirm_password, "field 'confirmPasswordEdit'", ClearWriteEditText.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.cet_password, "field 'passwordEdit'", ClearWriteEditText.class);
  }

  @Override
  public void unbind() {
    FindPasswordFragment target = this.target;
    // target is nulled below, so a second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the fragment holds no views after unbinding. Removing the
    // listeners means the views no longer point back at the fragment.
    target.btnCaptcha = null;
    target.confirmBtn = null;
    target.etPhone = null;
    target.etCaptcha = null;
    target.confirmPasswordEdit = null;
    target.passwordEdit = null;

    captchaView.setOnClickListener(null);
    captchaView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
