/*
 * One-button alert dialog with an alert icon, optional title and message, and an OK button. The
 * builder copies its values straight into the fragment's fields. onCreateDialog then picks a path
 * from those fields. Without an OK listener, the dialog is a plain closable alert. With a
 * listener, it becomes non-cancelable, and OK either closes it through ClickEventAdapter or, with
 * auto-dismiss off, stays open via disableOkAutoDissmiss.
 */
package me.jzn.framework.baseui.dlgs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.R;

/**
 * 确认框：
 * <p>
 * 1.可以设置标题、图标、消息、确认按钮
 * 2.点击确认按钮进行回调
 * 3.点击确认按钮后默认自动关闭，也可设置不自动关闭
 * 4.无其他按钮、事件
 */
public class Confirm1Dlgfrg extends AbsOkDlgFrg {
    protected CharSequence mMessage;
    protected CharSequence mOkBtn;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = getAlertDlg()
                .setMessage(mMessage);
        if (mTitle != null) {
            builder.setTitle(mTitle);
        }
        builder.setIcon(android.R.drawable.ic_dialog_alert);

        // A missing label falls back to the ok string resource, written back into the field.
        if(mOkBtn == null) {
            mOkBtn = ResUtil.getString(R.string.ok);
        }
        // Without a listener a bare button just closes the dialog, and the dialog keeps its normal
        // cancelable behaviour.
        if (mOkListener == null) {
            return builder
                    .setNegativeButton(R.string.ok, null)
                    .create();
        } else {
            // Both the fragment and the dialog are made non-cancelable, so back presses and
            // outside taps cannot close it; only the OK path remains.
            setCancelable(false);
            builder.setCancelable(false);

            final AlertDialog dialog;
            // Auto-dismiss hands the listener to ClickEventAdapter together with this fragment.
            // Otherwise the handler is null, and disableOkAutoDissmiss swaps it once the dialog is
            // shown.
            if(mAutoDissmiss) {
                dialog = builder
                        .setPositiveButton(mOkBtn, new ClickEventAdapter(this, mOkListener))
                        .create();
            } else {
                dialog = builder.setPositiveButton(mOkBtn, null).create();
                disableOkAutoDissmiss(dialog);
            }
            return dialog;
        }
    }

    public static class Builder extends AbsOkDlgFrg.Builder<Builder,Confirm1Dlgfrg> {
        protected CharSequence message;
        protected CharSequence okBtn;

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }
        public Builder setMessage(int message) {
            this.message = ResUtil.getString(message);
            return this;
        }

        public Builder setOkBtn(CharSequence okBtn) {
            this.okBtn = okBtn;
            return this;
        }

        public Builder setOkBtn(int okBtn) {
            this.okBtn = ResUtil.getString(okBtn);
            return this;
        }

        protected OnDlgClickListener getOnOkListener() {
            return this.onDlgOkListener;
        }

        @Override
        public Confirm1Dlgfrg build() {
            // Each builder value is copied into the matching field of a new fragment; null values
            // are left for onCreateDialog to default.
            Confirm1Dlgfrg confirmDialog = new Confirm1Dlgfrg();
            confirmDialog.mOkListener = onDlgOkListener;
            confirmDialog.mAutoDissmiss = autoDissmiss;
            confirmDialog.mTitle = title;

            confirmDialog.mMessage = message;
            confirmDialog.mOkBtn = okBtn;
            return confirmDialog;
        }
    }
}
