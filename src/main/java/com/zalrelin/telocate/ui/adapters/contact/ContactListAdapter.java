/*
 * Turns a list of ContactListModel rows into RecyclerView items, using each row's layout resource
 * id as its view type and mapping that id to the matching view holder. Side-bar section lookup
 * comes from the SideBarRecyclerAdapter base. Set the item click listener before holders are
 * created, because only the contact-invite holder receives it and it captures the listener at
 * construction.
 */
package com.zalrelin.telocate.ui.adapters.contact;

import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.LayoutRes;

import com.zalrelin.telocate.R;

import me.jzn.framework.baseui.BaseActivity;
import me.jzn.framework.view.list.AbsRecyclerViewAdapter;

public class ContactListAdapter extends SideBarManager.SideBarRecyclerAdapter<ContactListModel> {
    private AdapterView.OnItemClickListener listener;
    private BaseActivity mContext;

    public ContactListAdapter(BaseActivity context) {
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, so two rows share a holder type exactly when
        // they share a layout.
        return mDatas.get(position).getLayoutRes();
    }

    @Override
    public ContactListVH onCreateViewHolder( ViewGroup parent, int viewType) {
        // Five layouts are recognised; any other view type returns null.
        switch (viewType) {
            case R.layout.view_invite_friend_item_from_contact:
                return new InviteFriendFromContactItemViewHolder(parent, listener);
            case R.layout.view_item_common_conversation:
                return new CommonFriendItemViewHolder(parent);
            case R.layout.view_item_common_group:
                return new CommonGroupItemViewHolder(parent);
            case R.layout.view_item_common_text:
                return new CommonTextItemViewHolder(parent);
            case R.layout.view_item_match_contact:
                return new MatchContactViewHolder(parent, mContext);
            default:
                break;
        }
        return null;
    }

    /**
     * Affects only holders created after this call.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Common base that lets the adapter return any of the row holders, each typed by the data it
     * binds.
     */
    public static abstract class ContactListVH<T>
            extends AbsRecyclerViewAdapter.BaseRecyblerVH<ContactListModel<T>> {

        public ContactListVH(@LayoutRes int layoutRes, ViewGroup parent) {
            super(layoutRes, parent);
        }
    }

}
