/*
 * RecyclerView that sets a vertical LinearLayoutManager in every constructor and, when built from
 * XML, may add a divider decoration. refreshData forwards a new list to the attached
 * AbsRecyclerViewAdapter, which must be set beforehand.
 */
package me.jzn.framework.view.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.jzn.framework.R;
import me.jzn.framework.view.inner.InnerRvDivider;

public class CommRecyclerView extends RecyclerView {
    public CommRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public CommRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initView(context);
    }

    public CommRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initView(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // The layout editor preview skips attribute reading, so it shows no divider.
        if (isInEditMode()) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommRecyclerView);
        // Unset attributes default to 0 for showDividers and -1 for dividerPadding.
        int dividerShow = a.getInt(R.styleable.CommRecyclerView_android_showDividers, 0);
        int dividerPadding = a.getDimensionPixelSize(R.styleable.CommRecyclerView_android_dividerPadding, -1);
        a.recycle();
        //暂不支持showDividers=begin|end效果
        boolean showUnlinke = dividerPadding > 0;
        // A divider is added only when showDividers is nonzero and dividerPadding is not positive:
        // showDividers alone adds it, and any padding above zero suppresses it.
        if (!showUnlinke && dividerShow > 0) {
            addItemDecoration(new InnerRvDivider(getContext()));
        }
    }

    private void initView(Context context) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        setLayoutManager(manager);
    }

    public void refreshData(List<?> datas) {
        AbsRecyclerViewAdapter adapter = (AbsRecyclerViewAdapter) getAdapter();
        adapter.refreshData(datas);
    }
}
