/*
 * ListView whose refreshData forwards a new list to its adapter.
 */
package me.jzn.framework.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.List;

public class CommListView extends ListView {
    public CommListView(Context context) {
        super(context);
        initView(context);
    }

    public CommListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
    }

    public void refreshData(List<?> datas) {
        // Requires an AbsListViewAdapter to be set first; another adapter type fails the cast, and
        // with no adapter the call throws.
        AbsListViewAdapter adapter = (AbsListViewAdapter) getAdapter();
        adapter.refreshData(datas);
    }
}
