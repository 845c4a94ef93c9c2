/*
 * Section header row that displays its string payload unchanged in the title view.
 */
package com.zalrelin.telocate.ui.adapters.search.sub;

import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.ui.adapters.search.SearchModel;

import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.view.list.AbsRecyclerViewAdapter;

public class SearchTitleViewHolder extends AbsRecyclerViewAdapter.BaseRecyblerVH<SearchModel<String>> {
    private TextView textView;

    public SearchTitleViewHolder(ViewGroup parent) {
        super(ResUtil.inflate(R.layout.rv_item_search_title, parent));
        this.textView = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void bind(int position, SearchModel<String> data) {
        // The payload is shown as plain text, with no highlighting, because header rows never take
        // part in keyword matching.
        this.textView.setText(data.getData());
    }
}
