/*
 * A text-only row, such as a letter header, that always uses view_item_common_text and reports a
 * fixed first character so the side bar can scroll to it.
 */
package com.zalrelin.telocate.ui.adapters.contact;

import com.zalrelin.telocate.R;

public class ContactListTextModel<T> extends ContactListModel {
    private String text;
    private char firstChar;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public ContactListTextModel(String text, char firstChar) {
        super(R.layout.view_item_common_text);
        this.text = text;
        this.firstChar = firstChar;
    }

    @Override
    public Character getFirstChar() {
        // The stored char is boxed, so this never returns null.
        return firstChar;
    }

}
