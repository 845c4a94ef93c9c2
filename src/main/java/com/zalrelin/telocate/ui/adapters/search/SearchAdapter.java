/*
 * Shows mixed search results in one RecyclerView list. Each SearchModel's layout resource id also
 * serves as its view type, and onCreateViewHolder maps that id back to a matching holder. Friend
 * and phone rows get the activity, because their clicks open other screens; divider and title rows
 * need only the parent.
 */
package com.zalrelin.telocate.ui.adapters.search;

import android.view.ViewGroup;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.ui.adapters.search.sub.SearchDividerViewHolder;
import com.zalrelin.telocate.ui.adapters.search.sub.SearchFriendViewHolder;
import com.zalrelin.telocate.ui.adapters.search.sub.SearchPhoneViewHolder;
import com.zalrelin.telocate.ui.adapters.search.sub.SearchTitleViewHolder;

import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.framework.baseui.BaseActivity;
import me.jzn.framework.view.list.AbsRecyclerViewAdapter;

public class SearchAdapter extends AbsRecyclerViewAdapter<SearchModel> {
    private BaseActivity mContext;

    public SearchAdapter(BaseActivity context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the layout id means the adapter needs no separate view-type constants, but
        // every model must carry one of the four ids handled below.
        return getItemData(position).getLayout();
    }

    @Override
    public BaseRecyblerVH<SearchModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case R.layout.rv_item_search_divider:
                return (BaseRecyblerVH) new SearchDividerViewHolder(parent);
            case R.layout.rv_item_search_friend:
                return (BaseRecyblerVH) new SearchFriendViewHolder(mContext, parent);
            case R.layout.rv_item_search_phone:
                return (BaseRecyblerVH) new SearchPhoneViewHolder(mContext, parent);
            case R.layout.rv_item_search_title:
                return (BaseRecyblerVH) new SearchTitleViewHolder(parent);
            default:
                // A model built with any other layout id ends here and throws, so a new row kind
                // needs both a case and a holder.
                throw new ShouldNotRunHereException("非法的viewType");
        }
    }
}
