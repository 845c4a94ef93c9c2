/*
 * Base row for the contact list, carrying a layout resource id and the first character the side
 * bar uses.
 */
package com.zalrelin.telocate.ui.adapters.contact;

import me.jzn.framework.view.list.AbsCommRvData;

/**
 * 好友、群等model基类
 */
public abstract class ContactListModel<T> extends AbsCommRvData implements SideBarManager.IntfSideBarData {

    public ContactListModel(int layoutRes) {
        super(layoutRes);
    }

    /**
     * Null by default, so rows that do not override this are never a side-bar jump target.
     */
    @Override
    public Character getFirstChar(){
        return null;
    }

}
