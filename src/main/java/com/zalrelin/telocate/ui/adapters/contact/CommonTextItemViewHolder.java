/*
 * Renders a plain text row, such as a section header, by putting the text of a
 * ContactListTextModel into a single TextView.
 */
package com.zalrelin.telocate.ui.adapters.contact;

import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrelin.telocate.R;

public class CommonTextItemViewHolder extends ContactListAdapter.ContactListVH<String> {

    private TextView tvTitle;

    public CommonTextItemViewHolder( ViewGroup parent) {
        super(R.layout.view_item_common_text, parent);
        tvTitle =  itemView.findViewById(R.id.catalog);
    }

    @Override
    public void bind(int position, ContactListModel<String> string) {
        // The cast holds only when rows using view_item_common_text are ContactListTextModel
        // instances; that model's constructor always picks this layout.
        ContactListTextModel model = (ContactListTextModel) string;
        tvTitle.setText(model.getText());
    }
}
