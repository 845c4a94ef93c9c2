/*
 * Base for dialog fragments that build their dialog from an AlertDialog.Builder obtained here and
 * show through the activity's support fragment manager. The Builder subclasses create the fragment
 * in build(), and their show() builds and displays it in one step. ClickEventAdapter sends both
 * the platform click callback and the cancel callback to a single OnDlgClickListener.
 */
package me.jzn.framework.baseui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * 基础的弹出框
 *
 */
public abstract class BaseDlgfrg extends AppCompatDialogFragment {
    /**
     * Keys shared with subclasses for the title, content and item extras.
     */
    protected static final String EXTRA_TITLE = "DLG_TITLE";
    protected static final String EXTRA_CONTENT = "DLG_CONTENT";
    protected static final String EXTRA_ITEMS = "DLG_ITEMS";

    /**
     * 实例Builder对象
     * @param context
     * @return
     */
    public static final AlertDialog.Builder getAlertDlg(Context context) {
        return new AlertDialog.Builder(context);
    }
    /**
     * 实例Builder对象
     * @return
     */
    protected final AlertDialog.Builder getAlertDlg() {
        // Call only while the fragment is attached, because getContext() is null otherwise.
        return getAlertDlg(getContext());
    }

    /**
     * 显示弹出框
     * @param activity
     */
    public void show(FragmentActivity activity) {
        // The class name serves as the fragment tag, so all dialogs of one class share a tag.
        show(activity.getSupportFragmentManager(), this.getClass().getName());
    }

    public static interface OnDlgClickListener {
        public void onDlgClick(BaseDlgfrg dialog);
    }

    public static interface OnDlgItemListener<T> {
        public void onDlgItem(BaseDlgfrg dialog, T item);
    }

    /**
     * 点击事件实现
     */
    public static class ClickEventAdapter implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
        private BaseDlgfrg mDlgfrg;
        private OnDlgClickListener mListener;

        public ClickEventAdapter(BaseDlgfrg dlgfrg, OnDlgClickListener listener) {
            mDlgfrg = dlgfrg;
            mListener = listener;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (mListener != null) {
                mListener.onDlgClick(mDlgfrg);
            }
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            // Cancelling, for example with back, triggers the same callback as a button click, and
            // the button index is ignored, so the listener cannot tell these cases apart.
            if (mListener != null) {
                mListener.onDlgClick(mDlgfrg);
            }
        }
    }

    /**
     * Dlg 建造基类
     * @param <T>
     * @param <D>
     */
    public static abstract class Builder<T extends Builder,D extends BaseDlgfrg> {
        /**
         * T is the concrete builder type, used for chained setters, and D is the fragment that
         * build() returns.
         */
        protected Builder() {
        }

        /**
         * 显示弹出框
         * @param activity
         */
        public void show(FragmentActivity activity){
            BaseDlgfrg dlg = build();
            dlg.show(activity);
        }

        /**
         * build
         * @return
         */
        public abstract D build();
    }
}
