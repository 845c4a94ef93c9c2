/*
 * Non-cancelable spinner dialog whose message travels in the fragment arguments: the builder
 * stores optional text under DLG_CONTENT, and onCreateDialog reads it back, falling back to a
 * fixed loading text.
 */
package me.jzn.framework.baseui.dlgs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.baseui.BaseDlgfrg;

/**
 * Loadingdialog扩展
 */
public class LoadingDlgfrg extends BaseDlgfrg {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment and the ProgressDialog are both non-cancelable and outside taps are
        // ignored, so the dialog closes only when the caller dismisses it.
        setCancelable(false);
        Bundle arguments = getArguments();// 参数信息

        // build() always sets a Bundle, even an empty one, so arguments is non-null for
        // builder-made fragments.
        CharSequence msg = arguments.getCharSequence("DLG_CONTENT");
        ProgressDialog dlg = new ProgressDialog(getContext());
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        if (msg != null) {
            dlg.setMessage(msg);
        } else {
            dlg.setMessage("loading...");
        }
        dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return dlg;
    }

    public static class Builder{
        protected CharSequence message;

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = ResUtil.getString(message);
            return this;
        }

        public LoadingDlgfrg build() {

            //set msg
            Bundle bundle = new Bundle();
            // A null message leaves the key absent, which onCreateDialog reads as null and
            // replaces with the default text.
            if (message != null) {
                bundle.putCharSequence("DLG_CONTENT", message);
            }
            LoadingDlgfrg dlgfrg = new LoadingDlgfrg();
            dlgfrg.setArguments(bundle);
            return dlgfrg;
        }
    }
}
