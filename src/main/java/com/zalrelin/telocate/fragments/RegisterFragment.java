/*
 * Drives the registration form: nickname, phone, password and, when SMS codes are enabled in
 * configuration, a verification code. onCreate reads that switch. onViewCreated binds widgets,
 * adds watchers that enable the send-code and register buttons, and creates the presenter. Sending
 * a code starts a countdown that relabels the button each tick. Registering validates fields in a
 * fixed order, optionally verifies the code, then calls the presenter. isCaptchWaiting is shared
 * by the watcher, the countdown and the register path, and success is posted on the "login" bus
 * channel.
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
import com.zalrelin.telocate.bus.login.RegisterSuccessEvent;
import com.zalrelin.telocate.lib.base.CommFragment;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.emptylistener.EmptyTextWatcher;
import com.zalrelin.telocate.lib.util.BizUtil;
import com.zalrelin.telocate.lib.util.RegUtil;
import com.zalrelin.telocate.mvp.presenters.RegisterPresenter;
import com.zalrelin.telocate.utils.CaptchaUtil;
import com.zalrelin.telocate.views.widget.ClearWriteEditText;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;

import me.jzn.alib.beans.Acc;
import me.jzn.core.utils.StrUtil;
import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.baseui.feature.FeatureButterKnifeUtil;
import me.jzn.framework.utils.BusUtil;
import me.jzn.framework.utils.ErrorUtil;
import me.jzn.framework.utils.RxUtil;
import me.jzn.frwext.views.inputfilters.PhoneInputFilter;
import me.jzn.sms.SmsException;
import me.jzn.sms.SmsWrongVerifyCodeException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 注册界面
 */
@MyContentView(R.layout.frg_register)
public class RegisterFragment extends CommFragment implements View.OnClickListener {
    private static final Logger log = LoggerFactory.getLogger(RegisterFragment.class);
    @BindView(R.id.id_reg_phone)
    protected ClearWriteEditText etPhone;
    @BindView(R.id.cet_reg_password)
    protected ClearWriteEditText etPass;
    @BindView(R.id.id_smscode_et)
    protected ClearWriteEditText etCaptcha;
    @BindView(R.id.cet_reg_username)
    protected ClearWriteEditText etName;//昵称

    @BindView(R.id.btn_reg_send_smscode)
    protected Button btnCaptcha;//获取验证码

    /**
     * Created in onViewCreated; both click paths depend on it.
     */
    protected RegisterPresenter mPresent;
    /**
     * Set when a code is sent; cleared when the countdown reaches 0, on error code 489, on a
     * non-SMS send error, or when registration fails. While set, the phone watcher keeps the send
     * button off. With SMS codes on, registration requires it.
     */
    private boolean isCaptchWaiting = false;
    /**
     * Copied from configuration in onCreate. It decides whether the code row is shown, whether the
     * phone watcher exists, and whether register verifies a code.
     */
    private boolean mIsSmscodeEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsSmscodeEnabled = GlobalDi.conf().enableSmsCode;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FeatureButterKnifeUtil.bind(this, view);
        etPhone.setFilters(new InputFilter[]{new PhoneInputFilter()});

        // The code row is only made visible here, so with codes off it keeps whatever visibility
        // the layout gives it.
        if (mIsSmscodeEnabled) {
            view.findViewById(R.id.id_smscode_layout).setVisibility(View.VISIBLE);
            etPhone.addTextChangedListener(new EmptyTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The send button is on only for a valid trimmed phone while no countdown is
                    // running. Typing during a countdown keeps it off even once the number is
                    // valid.
                    if (RegUtil.isPhone(s.toString().trim()) && !isCaptchWaiting) {
                        btnCaptcha.setEnabled(true);
                    } else {
                        btnCaptcha.setEnabled(false);
                    }
                }
            });
        }

        final Button registerBtn = view.findViewById(R.id.btn_register);
        etPass.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length alone enables register: "abc12" (5) leaves it off, "abc123" (6) turns it
                // on. Length is counted before trimming while the click trims first, so "  abc1"
                // enables the button yet is rejected as too short.
                if (s.length() >= 6) {
                    registerBtn.setEnabled(true);
                } else {
                    registerBtn.setEnabled(false);
                }
            }
        });

        mPresent = new RegisterPresenter(this);
    }

    @OnClick({R.id.btn_reg_send_smscode, R.id.btn_register})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reg_send_smscode://获取验证码
                // Validated again on click; an invalid number shakes the field and sends nothing.
                String phone = StrUtil.trim(etPhone.getText());
                if (!RegUtil.isPhone(phone)) {
                    showTips("请输入正确的手机号!");
                    etPhone.setShakeAnimation();
                    return;
                }
                // The button is disabled and the flag set before subscribing, so a second tap
                // cannot start another send while the request is pending.
                btnCaptcha.setEnabled(false);
                isCaptchWaiting = true;
                //开启定时器
                mPresent.sendCaptcha(phone)
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // Each tick carries the seconds left: 5 shows "5s". A tick of 0
                                // restores the label, re-enables the button and clears the flag,
                                // so a new code can be requested.
                                if (aLong == 0) {
                                    btnCaptcha.setText(R.string.seal_login_send_code);
                                    btnCaptcha.setEnabled(true);
                                    isCaptchWaiting = false;
                                } else {
                                    btnCaptcha.setText(aLong + "s");
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (throwable instanceof SmsException) {
                                    int code = ((SmsException) throwable).getCode();
                                    // A server-side configuration error resets the button and flag
                                    // so the user can try again; other SMS errors are only
                                    // reported.
                                    if (code == SmsException.ERR_WRONG_CONF) {
                                        showTips("SMS服务端MD5配置错误");
                                        log.error("SMS服务端MD5配置错误");
                                        btnCaptcha.setText(R.string.seal_login_send_code);
                                        btnCaptcha.setEnabled(true);
                                        isCaptchWaiting = false;
                                        return;
                                    }
                                    ErrorUtil.processError(throwable);
                                } else {
                                    // Any error that is not an SmsException resets the button and
                                    // the flag before being reported.
                                    btnCaptcha.setText(R.string.seal_login_send_code);
                                    btnCaptcha.setEnabled(true);
                                    isCaptchWaiting = false;
                                    ErrorUtil.processError(throwable);
                                }
                            }
                        });
                break;
            case R.id.btn_register://注册
                phone = StrUtil.trim(etPhone.getText());
                String captcha = StrUtil.trim(etCaptcha.getText());
                String nick = StrUtil.trim(etName.getText());
                String pass = StrUtil.trim(etPass.getText());
                // Checks stop at the first failure, in this order: nick, phone present, password
                // present, phone format, password length, password characters, then the code. With
                // both nick and phone empty, only the nick tip appears.
                if (TextUtils.isEmpty(nick)) {
                    showTips("昵称不能为空");
                    etName.setShakeAnimation();
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    showTips("手机号不能为空");
                    etPhone.setShakeAnimation();
                    return;
                }
                if (TextUtils.isEmpty(pass)) {
                    showTips(R.string.seal_login_toast_password_is_null);
                    etPass.setShakeAnimation();
                    return;
                }
                if (!RegUtil.isPhone(phone)) {
                    showTips("请输入合法11位手机号");
                    etPhone.setShakeAnimation();
                    return;
                }
                if (pass.length() < 6) {
                    showTips("密码至少6位字符");
                    etPass.setShakeAnimation();
                    return;
                }
                if (!BizUtil.isValidPass(pass)) {
                    showTips("密码格式错误，不能包含空白等特殊字符");
                    etPass.setShakeAnimation();
                    return;
                }
                Completable completable = null;
                if (mIsSmscodeEnabled) {
                    if (TextUtils.isEmpty(captcha)) {
                        showTips(R.string.seal_login_toast_code_is_null);
                        etCaptcha.setShakeAnimation();
                        return;
                    }
                    // A code must have been requested and still be pending. Once the countdown
                    // reaches 0 or an error clears the flag, register asks the user to send a code
                    // first.
                    if (!isCaptchWaiting) {
                        showTips(R.string.seal_login_toast_not_send_code);
                        return;
                    }
                    completable = CaptchaUtil.verifySms(CaptchaUtil.CaptchaUsage.ResetPass, phone, captcha);
                } else {
                    // With codes off, an already-completed Completable lets the chain go straight
                    // to registration.
                    completable = Completable.complete();
                }
                if (completable == null) {
                    return;
                }
                // Verification runs first, and registration starts only after it completes; a
                // verification error skips registration and goes to the error consumer. Results
                // come back on the main thread because both consumers touch views.
                completable.observeOn(Schedulers.io())
                        .andThen(mPresent.register(new Acc(Acc.AccType.phone, phone),
                                pass, nick, captcha))//注册
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                showTips(R.string.seal_login_register_toast_register_success);
                                String phone = etPhone.getText().toString();
                                // Success is announced on the "login" channel together with the
                                // phone text; this fragment does not navigate by itself.
                                BusUtil.post(new RegisterSuccessEvent(phone), "login");
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                //异常
                                if (mIsSmscodeEnabled) {
                                    // After any failure the pending code is dropped, so the user
                                    // has to request a new code before registering again.
                                    btnCaptcha.setText(R.string.seal_login_send_code);
                                    btnCaptcha.setEnabled(true);
                                    isCaptchWaiting = false;
                                }
                                // A wrong code and a connection failure get their own tips;
                                // anything else goes to the shared default error consumer.
                                if (throwable instanceof SmsWrongVerifyCodeException) {
                                    showTips("验证码错误");
                                    etCaptcha.setShakeAnimation();
                                } else if (throwable instanceof ConnectException) {
                                    showTips("网络异常，请稍后重试");
                                } else
                                    RxUtil.DEF_ERROR_CONSUMER.accept(throwable);
                            }
                        });
                break;
        }
    }


}
