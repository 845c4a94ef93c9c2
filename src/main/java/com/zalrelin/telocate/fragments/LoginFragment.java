/*
 * Shows a phone-and-password login form, fills it from the stored account and password, and on a
 * tap of the login button checks the input before passing it to the presenter. Fields are bound in
 * onViewCreated before anything touches them, and the presenter is created last; onClick depends
 * on both. The login result is subscribed here: success opens the main screen, a no-network
 * failure shows a tip, and any other error goes to ErrorUtil.
 */
package com.zalrelin.telocate.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.RouterUtil;
import com.zalrelin.telocate.lib.emptylistener.EmptyTextWatcher;
import com.zalrelin.telocate.lib.exceptions.code.CodeNoNetException;
import com.zalrelin.telocate.lib.util.BizUtil;
import com.zalrelin.telocate.lib.util.PrefUtil;
import com.zalrelin.telocate.lib.util.RegUtil;
import com.zalrelin.telocate.mvp.presenters.LoginPresenter;
import com.zalrelin.telocate.views.widget.ClearWriteEditText;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import me.jzn.alib.beans.Acc;
import me.jzn.alib.utils.AuxUtil;
import me.jzn.core.utils.StrUtil;
import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.baseui.BaseFragment;
import me.jzn.framework.baseui.feature.FeatureButterKnifeUtil;
import me.jzn.framework.utils.ErrorUtil;
import me.jzn.frwext.views.inputfilters.PhoneInputFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The layout is supplied through the annotation rather than an inflate call in this class.
 */
@MyContentView(R.layout.frg_login)
public class LoginFragment extends BaseFragment implements View.OnClickListener {
    private static final Logger log = LoggerFactory.getLogger(LoginFragment.class);
    private static final int REQUEST_CODE_SELECT_COUNTRY = 1000;
    /**
     * Null until FeatureButterKnifeUtil.bind runs in onViewCreated.
     */
    @BindView(R.id.cet_login_phone)
    protected ClearWriteEditText etPhone;
    @BindView(R.id.cet_login_password)
    protected ClearWriteEditText passwordEdit;
    /**
     * Created at the end of onViewCreated; onClick dereferences it, so a click before view
     * creation would fail.
     */
    protected LoginPresenter mPresent;

    public LoginFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.cet_login_phone);

        // Binding must come before any use of etPhone or passwordEdit below, otherwise they are
        // still null.
        FeatureButterKnifeUtil.bind(this, view);
        // Prefills the phone field only when the stored account is of phone type.
        Acc acc = PrefUtil.getAcc();
        if (acc != null) {
            if (acc.type == Acc.AccType.phone)
                etPhone.setText(acc.value);
        }
        // setFilters replaces any filters the widget already had with the single phone filter.
        etPhone.setFilters(new InputFilter[]{new PhoneInputFilter()});

        // Only btn_login is routed to onClick.
        AuxUtil.setAsOnlickListener(view, this, new int[]{R.id.btn_login});
        etPhone.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only when the text reaches exactly 11 characters does the field lose focus and
                // the keyboard hide; for example typing the 11th digit hides it, while deleting
                // back to 10 does nothing.
                int cnt = s.toString().length();
                if (cnt == 11) {
                    etPhone.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
                }
            }
        });


        // loadFromCache runs after the type-checked prefill and writes the stored account value
        // into the phone field whatever its type, plus the stored password.
        loadFromCache();
        mPresent = new LoginPresenter(this);
    }

    private void loadFromCache() {
        Acc acc = PrefUtil.getAcc();
        if (acc != null) {
            etPhone.setText(acc.value);

            String password = PrefUtil.getPass();
            passwordEdit.setText(password);
        }
    }

    /**
     * setText goes through the phone input filter and the text watcher, so an 11-character value
     * also hides the keyboard.
     */
    public void updatePhone(String phone) {
        etPhone.setText(phone);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            // Both values are trimmed; the checks run in order and the first failure shows a tip,
            // shakes the matching field and skips login.
            final String phone = StrUtil.trim(etPhone.getText().toString());
            final String password = StrUtil.trim(passwordEdit.getText().toString());
            if (TextUtils.isEmpty(phone)) {
                showTips(R.string.seal_login_toast_phone_number_is_null);
                etPhone.setShakeAnimation();
            } else if (TextUtils.isEmpty(password)) {
                showTips(R.string.seal_login_toast_password_is_null);
                passwordEdit.setShakeAnimation();
            } else if (!RegUtil.isPhone(phone)) {
                showTips("请输入手机号");
                etPhone.setShakeAnimation();
            } else if (password.length() < 6) {
                showTips("密码错误");
                passwordEdit.setShakeAnimation();
            } else if (!BizUtil.isValidPass(password)) {
                showTips("密码错误");
                passwordEdit.setShakeAnimation();
            } else if (password.contains(" ")) {
                showTips(R.string.seal_login_toast_password_cannot_contain_spaces);
                passwordEdit.setShakeAnimation();
            } else {
                // The first callback runs on success and opens the main screen; the threads both
                // callbacks run on depend on what the presenter returns.
                mPresent.login(new Acc(Acc.AccType.phone, phone), password).subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        RouterUtil.jumpToMain(getActivity());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // No-network failures are logged as a warning and shown as a tip; every
                        // other error is handed to ErrorUtil.processError.
                        if (throwable instanceof CodeNoNetException) {
                            log.warn("没有网络", throwable);
                            showTips("没有网络");
                        } else {
                            ErrorUtil.processError(throwable);
                        }
                    }
                });
            }
        }
    }

}
