/*
 * Two-button confirmation dialog whose cancel and OK buttons each take an optional label and
 * listener. The builder copies title, message, labels, listeners and the auto-dismiss flag into
 * the fragment. onCreateDialog falls back to the ok and cancel string resources for missing
 * labels. It makes the fragment non-cancelable when a cancel listener is set, and either lets OK
 * close the dialog or keeps it open via disableOkAutoDissmiss. checkAndConfirm lets callers skip
 * the dialog and fire the OK listener directly.
 */
package me.jzn.framework.baseui.dlgs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.R;
import me.jzn.framework.baseui.BaseActivity;
import me.jzn.framework.baseui.BaseDlgfrg;

/**
 * 确认框：
 * <p>
 * 1.可以设置标题、图标、消息、确认按钮、取消按钮
 * 2.点击确认按钮、取消按钮进行回调
 * 3.点击确认按钮后默认自动关闭，也可设置不自动关闭
 * 4.点击取消按钮后是否关闭，由设置是否设置取消按钮回调而定，一旦设置了则无法再自动关闭
 */
public class Confirm2Dlgfrg extends AbsOkDlgFrg {
    protected CharSequence mMessage;
    protected CharSequence mOkBtn;
    protected CharSequence mCancelBtn;
    protected BaseDlgfrg.OnDlgClickListener mCancelListener;

    /**
     * isCheck为true时直接回调确认监听，否则弹出确认框
     */
    public static void checkAndConfirm(boolean isCheck, BaseActivity activity, Builder builder) {
        // When isCheck is true no fragment is built and nothing is shown; the OK listener receives
        // null in place of a dialog, so listeners used here must not depend on their argument.
        if (isCheck) {
            BaseDlgfrg.OnDlgClickListener onDlgOkListener = builder.getOnOkListener();
            if (onDlgOkListener != null) {
                onDlgOkListener.onDlgClick(null);
            }
        } else {
            // Builds a fresh fragment from the builder each time, so one builder can serve
            // repeated calls.
            builder.build().show(activity);
        }
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = getAlertDlg()
                .setMessage(mMessage);
        // A missing cancel label falls back to the cancel string resource, stored back into the
        // field.
        if(mCancelBtn == null) {
            mCancelBtn = ResUtil.getString(R.string.cancel);
        }
        // A cancel listener disables back and outside-tap cancel, so the dialog is left through a
        // button whose listener runs. Without one, cancel just closes the dialog.
        if (mCancelListener != null) {
            super.setCancelable(false);
            builder.setNegativeButton(mCancelBtn, new ClickEventAdapter(this, mCancelListener));
        } else {
            builder.setNegativeButton(mCancelBtn, null);
        }

        if (mTitle != null) {
            builder.setTitle(mTitle);
        }

        if(mOkBtn == null) {
            mOkBtn = ResUtil.getString(R.string.ok);
        }
        // OK is always added, and mOkListener goes to ClickEventAdapter as it is, even when null.
        if(mAutoDissmiss) {
            return builder
                    .setPositiveButton(mOkBtn, new ClickEventAdapter(this, mOkListener))
                    .create();
        } else {
            // A null positive handler is replaced after show, so OK calls the listener without
            // closing the dialog.
            AlertDialog dialog = builder.setPositiveButton(mOkBtn, null).create();
            disableOkAutoDissmiss(dialog);
            return dialog;
        }
    }
    public static class Builder extends AbsOkDlgFrg.Builder<Builder, Confirm2Dlgfrg> {
        protected CharSequence message;
        protected CharSequence okBtn;
        protected CharSequence cancelBtn;
        private BaseDlgfrg.OnDlgClickListener cancelListener;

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
        public Builder setCancelBtn(CharSequence cancelBtn) {
            this.cancelBtn = cancelBtn;
            return this;
        }
        public Builder setCancelBtn(int cancelBtn) {
            this.cancelBtn = ResUtil.getString(cancelBtn);
            return this;
        }

        /**
         * Lets checkAndConfirm run the OK listener without building a fragment.
         */
        protected OnDlgClickListener getOnOkListener() {
            return this.onDlgOkListener;
        }

        protected OnDlgClickListener getOnCancelListener() {
            return this.cancelListener;
        }

        public Builder setOnCancelListener(OnDlgClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        @Override
        public Confirm2Dlgfrg build() {
            // Copies every builder value into a new fragment; null labels are left for
            // onCreateDialog to replace with defaults.
            Confirm2Dlgfrg confirmDialog = new Confirm2Dlgfrg();
            confirmDialog.mOkListener = onDlgOkListener;
            confirmDialog.mCancelListener = cancelListener;
            confirmDialog.mAutoDissmiss = autoDissmiss;
            confirmDialog.mTitle = title;

            confirmDialog.mMessage = message;
            confirmDialog.mOkBtn = okBtn;
            confirmDialog.mCancelBtn = cancelBtn;
            return confirmDialog;
        }
    }
}
