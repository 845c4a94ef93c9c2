/*
 * Generic list item that pairs a layout resource id, used by the adapter as the view type, with a
 * payload and a display priority. The priority starts at SHOW_PRIORITY_FRIEND unless the
 * three-argument constructor or setPriority changes it.
 */
package com.zalrelin.telocate.ui.adapters.search;

public class SearchModel<T> {
    public final static int SHOW_PRIORITY_FRIEND = 1;
    public final static int SHOW_PRIORITY_GROUP = 2;
    public final static int SHOW_PRIORITY_CONVERSATION = 3;

    protected int layout;
    protected T data;
    protected int priority = SHOW_PRIORITY_FRIEND;

    public void setData(T data) {
        this.data = data;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public SearchModel(int layout, T data, int priority) {
        this.layout = layout;
        this.data = data;
        this.priority = priority;
    }

    public int getLayout() {
        return layout;
    }

    public T getData() {
        return data;
    }

    /**
     * Leaves priority at its field default, SHOW_PRIORITY_FRIEND.
     */
    public SearchModel(int layout, T friend) {
        this.layout = layout;
        this.data = friend;
    }

    public int getPriority() {
        return priority;
    }
}
