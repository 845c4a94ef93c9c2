/*
 * Text prompt dialog: an EditText built in onCreateDialog, prefilled with an optional default
 * value and hint, sits under the title with cancel and OK buttons. OK passes the field's current
 * text to an OnPromptyOkClickedListener. By default the dialog then closes. With auto-dismiss
 * disabled, the positive handler is swapped after show, so the dialog stays open. It keeps its own
 * auto-dismiss flag and listener rather than the AbsOkDlgFrg ones, and the builder copies every
 * value into fields.
 */
package me.jzn.framework.baseui.dlgs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.R;

public class PromptDlgfrg extends AbsTitleDlgFrg {
    protected CharSequence mDefaultValue;
    /**
     * Created anew on each onCreateDialog call, so it is only set once the dialog has been
     * created; getText() reads it.
     */
    protected EditText mEt;
    protected OnPromptyOkClickedListener mListener;
    protected CharSequence mHint;
    protected boolean mAutoDissmiss = true;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Default value and hint are applied only when set; null leaves the field empty with no
        // hint.
        mEt = new AppCompatEditText(getContext());
        if (mDefaultValue != null) {
            mEt.setText(mDefaultValue);
        }
        if (mHint != null) {
            mEt.setHint(mHint);
        }

        // Cancel has a null handler, so it only closes the dialog and never notifies the listener.
        AlertDialog.Builder builder = getAlertDlg()
                .setTitle(mTitle)
                .setView(mEt)
                .setNegativeButton(R.string.cancel, null);
        if (mAutoDissmiss) {
            return builder
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mListener != null) {
                                // The text is read at click time, so it reflects the user's edits
                                // rather than the default value.
                                mListener.onOkClicked(mEt.getText().toString());
                            }
                        }
                    })
                    .create();
        } else {
            AlertDialog dialog = builder
                    .setPositiveButton(R.string.ok, null)
                    .create();
            // 在显示后替换确认按钮的点击事件，使点击后不自动关闭
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // getButton returns the positive button only once the dialog is shown, hence
                    // the lookup inside onShow.
                    AlertDialog ad = (AlertDialog) dialogInterface;
                    Button btnOk = ad.getButton(DialogInterface.BUTTON_POSITIVE);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mListener != null) {
                                mListener.onOkClicked(mEt.getText().toString());
                            }
                        }
                    });
                }
            });
            return dialog;
        }
    }

    /**
     * Returns the field's current text; calling it before onCreateDialog has created mEt throws
     * NullPointerException.
     */
    public String getText() {
        return mEt.getText().toString();
    }

    public static class Builder extends AbsTitleDlgFrg.Builder<Builder, PromptDlgfrg> {
        protected boolean autoDissmiss = true;
        private String defaultValue;
        private String hint;
        protected OnPromptyOkClickedListener mListener;

        public Builder disableAutoDissmiss() {
            this.autoDissmiss = false;
            return this;
        }

        public Builder setDefaultValue(String defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }
        public Builder setDefaultValue(int defaultValue) {
            this.defaultValue = ResUtil.getString(defaultValue);
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }
        public Builder setHint(int hint) {
            this.hint = ResUtil.getString(hint);
            return this;
        }

        public Builder setOnPromptyOkClickedListener(OnPromptyOkClickedListener listener) {
            this.mListener = listener;
            return this;
        }

        @Override
        public PromptDlgfrg build() {
            //创建dialog
            PromptDlgfrg dialog = new PromptDlgfrg();

            //设置参数
            dialog.mAutoDissmiss = autoDissmiss;
            dialog.mTitle = title;
            dialog.mDefaultValue = defaultValue;
            dialog.mHint = hint;
            dialog.mListener = this.mListener;
            return dialog;
        }
    }

    /**
     * Receives the EditText content as a String at the moment OK is clicked; an empty field gives
     * an empty string.
     */
    public interface OnPromptyOkClickedListener {
        void onOkClicked(String text);
    }
}
