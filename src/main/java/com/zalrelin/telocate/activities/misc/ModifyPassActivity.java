/*
 * Lets the user change their password. All three text fields share one text watcher, which enables
 * the OK button only when the old and new passwords reach MIN_LEN and the confirmation equals the
 * new password. Clicking OK refuses a new password identical to the old one, then runs the account
 * manager's password update in an Rx completable: success shows a toast and failures go to the
 * default error consumer. The views must be bound in onCreate before the listeners are attached.
 */
package com.zalrelin.telocate.activities.misc;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.google.android.material.textfield.TextInputEditText;

import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.baseui.feature.FeatureButterKnifeUtil;
import me.jzn.framework.utils.RxUtil;

/**
 * 修改密码
 *
 */
@MyContentView(R.layout.act_modify_pass)
public class ModifyPassActivity extends CommToolbarActivity implements
        TextWatcher, View.OnClickListener {
    /**
     * Applied to the old and new passwords only; the confirmation is checked by equality with the
     * new password instead.
     */
    private static final int MIN_LEN = 6;

    @BindView(R.id.id_old_pass)
    TextInputEditText etOldPass;

    @BindView(R.id.id_new_pass)
    TextInputEditText etNewPass;

    @BindView(R.id.id_confirm_pass)
    TextInputEditText etConfirmPass;

    @BindView(R.id.id_btn_ok)
    Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the listener calls below, which dereference the bound fields.
        FeatureButterKnifeUtil.bind(this);
        setTitle("修改密码");

        // One watcher on all three fields, so editing any of them re-evaluates the whole form.
        etOldPass.addTextChangedListener(this);
        etNewPass.addTextChangedListener(this);
        etConfirmPass.addTextChangedListener(this);
        btnOk.setOnClickListener(this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads every field rather than the changed Editable s, because the decision depends on
        // all three.
        Editable eOldPass = etOldPass.getText();
        Editable eNewPass = etNewPass.getText();
        Editable eConfirmPass = etConfirmPass.getText();
        // Example: old "abc123" (6 chars) with new "abc12" (5 chars) disables the button even if
        // the confirmation matches.
        if(eOldPass.length()<MIN_LEN || eNewPass.length()<MIN_LEN){
            btnOk.setEnabled(false);
            return;
        }

        // Compares text content via toString, so any mismatch with the confirmation keeps the
        // button disabled.
        if(!eNewPass.toString().equals(eConfirmPass.toString())){
            btnOk.setEnabled(false);
            return;
        }

        btnOk.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        String oldPass = etOldPass.getText().toString();
        String newPass = etNewPass.getText().toString();

        // Only reachable with an enabled button, so both values already passed the length and
        // confirmation checks; an unchanged password shows a tip and sends no request.
        if (oldPass.equals(newPass)) {
            showTips("新旧密码一样");
            return;
        }
        // The screen stays open after a successful update; only a toast reports it.
        RxUtil.createCompletableInMain(this, () -> {
            GlobalDi.accManager().updatePass(oldPass, newPass);
        }).subscribe(() -> showToast("更新密码成功"), RxUtil.DEF_ERROR_CONSUMER);
    }
}
