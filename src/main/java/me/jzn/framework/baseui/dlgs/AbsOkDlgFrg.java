/*
 * Adds an OK listener and an auto-dismiss flag to the title dialog base, with builder setters that
 * collect them. Subclass builders copy these values into mOkListener and mAutoDissmiss. When
 * auto-dismiss is off, a subclass creates the dialog with a null positive handler and then calls
 * disableOkAutoDissmiss, so a click reaches the listener but leaves the dialog open.
 */
package me.jzn.framework.baseui.dlgs;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import me.jzn.framework.baseui.BaseDlgfrg;

/**
 * 包含ok按钮的dialog基类，带有2个参数
 *
 * <ol>
 *     <li>ok的回调接口</li>
 *     <li>按下ok后是否自动关闭该dialog</li>
 * </ol>
 */
public abstract class AbsOkDlgFrg extends AbsTitleDlgFrg {
    protected BaseDlgfrg.OnDlgClickListener mOkListener;
    /**
     * Defaults to true, so OK closes the dialog unless the builder's disableAutoDissmiss was
     * called.
     */
    protected boolean mAutoDissmiss = true;
    public static abstract class Builder<T extends AbsOkDlgFrg.Builder, D extends
            AbsOkDlgFrg> extends AbsTitleDlgFrg.Builder<T, D> {
        protected boolean autoDissmiss = true;
        protected BaseDlgfrg.OnDlgClickListener onDlgOkListener;

        protected Builder() {}

        public T disableAutoDissmiss() {
            this.autoDissmiss = false;
            // The unchecked cast returns the concrete subclass builder, so chained calls keep
            // access to its own setters.
            return (T) this;
        }

        public T setOnOkListener(BaseDlgfrg.OnDlgClickListener onDlgOkListener) {
            this.onDlgOkListener = onDlgOkListener;
            return (T) this;
        }
    }

    /**
     * 禁用自动dismiss()
     */
    protected void disableOkAutoDissmiss(AlertDialog dialog) {
        // The positive button can only be fetched once the dialog is shown, so its handler is
        // replaced in onShow; a listener set directly on the button replaces AlertDialog's own
        // click handling, which would dismiss.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog ad = (AlertDialog) dialogInterface;
                Button btnOk = ad.getButton(DialogInterface.BUTTON_POSITIVE);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no listener the click does nothing and the dialog stays open,
                        // because the dismissing handler has been replaced.
                        if(mOkListener != null) {
                            //关键点： 这里要引用AlertDialogFragment对象，不能引用AlertDialog dialog
                            mOkListener.onDlgClick(AbsOkDlgFrg.this);
                        }
                    }
                });
            }
        });
    }
}
