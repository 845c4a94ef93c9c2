/*
 * List dialog whose items are plain strings and whose listener is a raw
 * DialogInterface.OnClickListener, so the caller receives the clicked index. The builder resolves
 * resource ids to strings eagerly, then copies title, items and listener into the fragment, which
 * passes them to AlertDialog.setItems.
 */
package me.jzn.framework.baseui.dlgs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.R;

public class IdxChoiceDialog extends AbsTitleDlgFrg {
    protected String[] mItems;
    protected DialogInterface.OnClickListener mListener;
    /**
     * This field hides the inherited mTitle; build() and onCreateDialog both use this one.
     */
    protected CharSequence mTitle;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dlg = getAlertDlg().
                setTitle(mTitle).
                setItems(mItems, mListener).create();
        // The list view exists only after create(), so the divider is set on the created dialog,
        // not on the builder.
        dlg.getListView().setDivider(ResUtil.getDrawable(R.drawable.divider_h_gray));
        return dlg;
    }

    public static class Builder extends AbsTitleDlgFrg.Builder<Builder, IdxChoiceDialog> {
        protected String[] items;
        protected DialogInterface.OnClickListener onItemClickListener;

        public Builder setOnItemListener(DialogInterface.OnClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        /**
         * Ids are resolved in order, so items[i] matches ids[i] and the index given to the
         * listener matches the caller's array; e.g. two ids give two strings, and the second
         * reports index 1.
         */
        public Builder setItems(int[] items) {
            this.items = new String[items.length];
            for (int i = 0; i < items.length; i++) {
                this.items[i] = ResUtil.getString(items[i]);
            }
            return this;
        }
        public Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        @Override
        public IdxChoiceDialog build() {
            IdxChoiceDialog dlg = new IdxChoiceDialog();
            dlg.mTitle = this.title;
            dlg.mItems = this.items;
            dlg.mListener = this.onItemClickListener;
            return dlg;
        }
    }
}
