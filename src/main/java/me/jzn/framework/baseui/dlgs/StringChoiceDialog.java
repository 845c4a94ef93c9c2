/*
 * List dialog that reports the chosen item's text rather than its index. The builder copies title,
 * items and an OnDlgItemListener into the fragment. The click handler looks up mItems[which] and
 * passes it to the listener along with the fragment.
 */
package me.jzn.framework.baseui.dlgs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class StringChoiceDialog extends AbsTitleDlgFrg {
    protected String[] mItems;
    protected OnDlgItemListener mListener;
    /**
     * Hides the inherited mTitle; build() and onCreateDialog use this field.
     */
    protected CharSequence mTitle;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return getAlertDlg().
                setTitle(mTitle).
                setItems(mItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (mListener != null) {
                            // which is the position in the same mItems array handed to setItems,
                            // so the lookup stays within bounds.
                            mListener.onDlgItem(StringChoiceDialog.this,mItems[which]);
                        }
                    }
                }).create();
    }

    public static class Builder extends AbsTitleDlgFrg.Builder<Builder, StringChoiceDialog> {
        protected String[] items;
        /**
         * Typed as OnDlgItemListener<CharSequence> while mListener is raw; the String item is
         * passed through, which a CharSequence listener accepts.
         */
        protected OnDlgItemListener<CharSequence> onItemClickListener;

        public Builder setOnOkListener(OnDlgItemListener<CharSequence> onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        public Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        @Override
        public StringChoiceDialog build() {
            StringChoiceDialog dlg = new StringChoiceDialog();
            dlg.mTitle = this.title;
            dlg.mItems = this.items;
            dlg.mListener = this.onItemClickListener;
            return dlg;
        }
    }
}
