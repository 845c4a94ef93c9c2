/*
 * Holds one selectable contact-list row: an id, a payload of type T, a portrait URL, a pinyin key
 * for side-bar grouping, and a CheckStatus that row holders read and write. Selection starts as
 * NONE, so a row shows no checkbox until a caller sets another status.
 */
package com.zalrelin.telocate.ui.adapters.contact;

import androidx.annotation.LayoutRes;

public class ContactListDataModel<T> extends ContactListModel<T> {
    private String id;
    private T data;
    private String portraitUrl;
    private String pinyin;
    private CheckStatus checkStatus = CheckStatus.NONE; //用于联系人选择列表显示选中未选中状态，也可以显示不可选中状态

    public void setCheckStatus(CheckStatus checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setViewHolder(ContactListAdapter.ContactListVH viewHolder) {
        this.viewHolder = viewHolder;
    }

    public String getId() {
        return id;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public T getData() {
        return data;
    }

    public ContactListAdapter.ContactListVH getViewHolder() {
        return viewHolder;
    }

    private ContactListAdapter.ContactListVH viewHolder;

    /**
     * CHECKED and UNCHECKED are the two states a row click flips between; DISABLE shows a box that
     * cannot change.
     */
    public enum CheckStatus {
        NONE,  //不显示选中状态
        CHECKED,
        UNCHECKED,
        DISABLE
    }

    /**
     * Pinyin and portrait URL stay null until their setters run.
     */
    public ContactListDataModel(String id, T data, @LayoutRes int layoutRes) {
        super(layoutRes);
        this.id = id;
        this.data = data;
    }

    public CheckStatus getCheckStatus() {
        return checkStatus;
    }

    public String getPinyin() {
        return pinyin;
    }

    @Override
    public Character getFirstChar() {
        // A null pinyin returns null, which leaves the row out of side-bar jumps. Otherwise the
        // first letter is upper-cased, so "li" yields 'L'. A non-null pinyin must not be empty,
        // since charAt(0) is read.
        if (pinyin != null)
            return Character.toUpperCase(pinyin.charAt(0));
        else
            return null;
    }

}
