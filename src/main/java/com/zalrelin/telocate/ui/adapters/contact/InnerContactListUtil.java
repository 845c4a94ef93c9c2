/*
 * Resets every data row in a list to CheckStatus.NONE, which hides their checkboxes on the next
 * bind. Text rows are skipped, and a null list does nothing.
 */
package com.zalrelin.telocate.ui.adapters.contact;

import java.util.List;

public class InnerContactListUtil {
    public static void clearCheckedState(List<ContactListModel> list) {
        if (list == null)
            return;
        for (ContactListModel model : list) {
            if (model instanceof ContactListDataModel) {
                ((ContactListDataModel) model).setCheckStatus(ContactListDataModel.CheckStatus.NONE);
            }
        }
    }
}
