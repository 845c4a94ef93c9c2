/*
 * Row for the divider layout; the inflated view carries no per-item data.
 */
package com.zalrelin.telocate.ui.adapters.search.sub;

import android.view.ViewGroup;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.ui.adapters.search.SearchModel;

import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.view.list.AbsRecyclerViewAdapter;

public class SearchDividerViewHolder extends AbsRecyclerViewAdapter.BaseRecyblerVH<SearchModel<String>> {
    public SearchDividerViewHolder(ViewGroup parent) {
        super(ResUtil.inflate(R.layout.rv_item_search_divider, parent));
    }

    /**
     * Left empty because nothing in the divider row depends on the model, so the payload is
     * ignored.
     */
    @Override
    public void bind(int position, SearchModel<String> data) {

    }
}
