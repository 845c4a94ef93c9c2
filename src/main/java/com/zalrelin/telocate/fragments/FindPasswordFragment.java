/*
 * Password-reset screen: the user enters a phone number, asks for an SMS code, then submits the
 * code and the new password twice. Sending a code subscribes to FindPassPresenter.sendCaptcha,
 * whose stream of remaining seconds drives the button label and the isCaptchWaiting flag.
 * Confirming checks the fields in a fixed order, then chains SMS verification with the presenter's
 * reset call. On success it posts ResetPassSuccessEvent on the "login" bus channel. Views are
 * bound in onViewCreated by FindPasswordFragment_ViewBinding through FeatureButterKnifeUtil.bind.
 */
package com.zalrelin.telocate.fragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.bus.login.ResetPassSuccessEvent;
import com.zalrelin.telocate.lib.base.CommFragment;
import com.zalrelin.telocate.lib.emptylistener.EmptyTextWatcher;
import com.zalrelin.telocate.mvp.presenters.FindPassPresenter;
import com.zalrelin.telocate.utils.CaptchaUtil;
import com.zalrelin.telocate.views.widget.ClearWriteEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;

import me.jzn.alib.beans.Acc;
import me.jzn.core.utils.StrUtil;
import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.baseui.feature.FeatureButterKnifeUtil;
import me.jzn.framework.utils.BusUtil;
import me.jzn.framework.utils.ErrorUtil;
import me.jzn.frwext.views.inputfilters.PhoneInputFilter;
import me.jzn.sms.SmsWrongVerifyCodeException;

@MyContentView(R.layout.frg_find_password)
public class FindPasswordFragment extends CommFragment implements  View.OnClickListener {

    private static final int REQUEST_CODE_SELECT_COUNTRY = 1000;

    @BindView(R.id.btn_send_captcha)
    protected Button btnCaptcha;

    /**
     * This is true from sending a code until the countdown reaches 0, the sending fails, or a reset
     * fails with an unrecognised error. Confirm is refused while it is false.
     */
    protected boolean isCaptchWaiting;

    @BindView(R.id.btn_confirm)
    protected Button confirmBtn;

    @BindView(R.id.id_reset_phone)
    protected ClearWriteEditText etPhone;

    @BindView(R.id.id_smscode_et)
    protected ClearWriteEditText etCaptcha;
    @BindView(R.id.cet_confirm_password)
    protected ClearWriteEditText confirmPasswordEdit;

    @BindView(R.id.cet_password)
    protected ClearWriteEditText passwordEdit;


    /**
     * Created in onViewCreated, so it is null before the view exists.
     */
    private FindPassPresenter mPresent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before any field access below, because the bound view fields stay null until
        // this runs.
        FeatureButterKnifeUtil.bind(this, view);

        // setFilters replaces any filters the field already had with this single phone filter.
        etPhone.setFilters(new InputFilter[]{new PhoneInputFilter()});

        // The SMS code row is forced visible whatever its layout default is.
        view.findViewById(R.id.id_smscode_layout).setVisibility(View.VISIBLE);

        etPhone.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check uses the raw text, so a field holding only spaces enables the button.
                // The send handler then rejects that input after trimming.
                if (s.length() > 0) {
                    btnCaptcha.setEnabled(true);
                } else {
                    btnCaptcha.setEnabled(false);
                }
            }
        });

        mPresent = new FindPassPresenter(this);
    }


    @Override
    @OnClick({R.id.btn_send_captcha, R.id.btn_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_captcha: {
                final String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showTips(R.string.seal_login_toast_phone_number_is_null);
                    return;
                }
                // Disabled before subscribing so the countdown is not started twice. Editing the
                // phone field during the countdown re-enables the button through the text watcher
                // above.
                btnCaptcha.setEnabled(false);
                isCaptchWaiting = true;
                mPresent.sendCaptcha(phone).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Each value is the seconds left. For example, 45 shows "45s", and 0
                        // restores the label, the button and the flag.
                        if (aLong == 0) {
                            btnCaptcha.setEnabled(true);
                            etPhone.setEnabled(true);
                            btnCaptcha.setText(R.string.seal_login_send_code);
                            isCaptchWaiting = false;
                        } else {
                            btnCaptcha.setText(aLong + "s");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // If sending fails the button is enabled again and waiting ends.
                        ErrorUtil.processError(throwable);
                        btnCaptcha.setEnabled(true);
                        btnCaptcha.setText(R.string.seal_login_send_code);
                        etPhone.setEnabled(true);
                        isCaptchWaiting = false;
                    }
                });
                break;
            }
            case R.id.btn_confirm: {
                String phone = StrUtil.trim(etPhone.getText());
                String captcha = StrUtil.trim(etCaptcha.getText());
                String password = StrUtil.trim(passwordEdit.getText());
                String confirmPassword = StrUtil.trim(confirmPasswordEdit.getText());
                // Checks run in this order: phone, password, length, confirmation, match, code,
                // then whether a code is pending. The first failure shows a tip and stops. Only
                // the empty-field cases also shake their field.
                if (TextUtils.isEmpty(phone)) {
                    showTips(R.string.seal_login_toast_phone_number_is_null);
                    etPhone.setShakeAnimation();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    showTips(R.string.seal_login_toast_new_password_not_null);
                    passwordEdit.setShakeAnimation();
                    return;
                }
                // The new password must be 6 to 16 characters inclusive, counted on the trimmed
                // text.
                if (!(password.length() >= 6 && password.length() <= 16)) {
                    showTips(R.string.seal_login_toast_passwords_invalid);
                    return;
                }
                if (TextUtils.isEmpty(confirmPassword)) {
                    showTips(R.string.seal_login_toast_confirm_password_not_null);
                    confirmPasswordEdit.setShakeAnimation();
                    return;
                }
                // Both values are trimmed, so "secret1 " and "secret1" count as matching.
                if (!password.equals(confirmPassword)) {
                    showTips(R.string.seal_login_toast_passwords_do_not_match);
                    return;
                }
                if (TextUtils.isEmpty(captcha)) {
                    showTips(R.string.seal_login_toast_code_is_null);
                    etCaptcha.setShakeAnimation();
                    return;
                }
                // Confirm is refused once the countdown has reached 0. For example, if a code was
                // sent but the timer ran out before the user tapped confirm, a new code must be
                // requested.
                if (!isCaptchWaiting) {
                    showTips(R.string.seal_login_toast_not_send_code);
                    return;
                }

                // verifySms completes before the reset call is subscribed, so the reset is never
                // attempted with a code that failed to verify. The reset is started on an io
                // thread, and its outcome is delivered on the main thread because the callbacks
                // touch views.
                CaptchaUtil.verifySms(CaptchaUtil.CaptchaUsage.ResetPass, phone, captcha)
                        .observeOn(Schedulers.io())
                        .andThen(mPresent.resetPass(new Acc(Acc.AccType.phone, phone), password, captcha))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action() {
                            @Override
                            public void run() throws Exception {
                                showTips(R.string.seal_login_reset_password_toast_reset_password_success);
                                BusUtil.post(new ResetPassSuccessEvent(), "login");
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A wrong code or a connection failure leaves isCaptchWaiting set,
                                // so the user can retry without resending. Any other error ends
                                // waiting, and a new code must be sent before confirm is accepted.
                                if (throwable instanceof SmsWrongVerifyCodeException) {
                                    showTips("验证码错误");
                                    etCaptcha.setShakeAnimation();
                                } else if (throwable instanceof ConnectException) {
                                    showTips("网络异常，请稍后重试");
                                } else {
                                    ErrorUtil.processError(throwable);
                                    btnCaptcha.setEnabled(true);
                                    btnCaptcha.setText(R.string.seal_login_send_code);
                                    isCaptchWaiting = false; //验证失败，还是清除状态
                                }
                            }
                        });
                break;
            }
        }
    }
}
