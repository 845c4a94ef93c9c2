/*
 * Shows a grid of fences for one target user, with an extra trailing null entry that renders as an
 * "add" tile. The constructor and refresh both append that null after the given fences, so the add
 * tile ends the list each time. Tapping a fence opens its view, and tapping the add tile opens the
 * add/edit screen, both for targetUid.
 */
package com.zalrelin.telocate.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.pojo.beans.Fence;
import com.zalrelin.telocate.utils.AppRoutUtil;

import java.util.ArrayList;
import java.util.List;

import me.jzn.framework.view.list.AbsRecyclerViewAdapter;

public class FenceGridViewAdapter extends AbsRecyclerViewAdapter<Fence> {
    private Activity mContext;
    private long targetUid;

    public FenceGridViewAdapter(Activity context, List<Fence> data, long targetUid) {
        // The list is copied, so the null placeholder added next never lands in the caller's list.
        super(new ArrayList<>(data));
        mDatas.add(null);
        this.targetUid = targetUid;
        mContext = context;
    }

    public void refresh(List<Fence> data) {
        mDatas.clear();
        mDatas.addAll(data);
        mDatas.add(null);
        notifyDataSetChanged();
    }

    @Override
    public BaseRecyblerVH<Fence> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThisVH(parent);
    }

    private class ThisVH extends BaseRecyblerVH<Fence> implements View.OnClickListener {
        TextView nameTv = (TextView) itemView;
        /**
         * Set on each bind so onClick acts on the item currently shown; null marks the add tile.
         */
        Fence mFence;

        public ThisVH(ViewGroup parent) {
            super(R.layout.rv_item_fence, parent);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position, Fence item) {
            mFence = item;
            if (mFence == null) {
                nameTv.setBackgroundResource(R.drawable.selector_fence_item_add);
                nameTv.setText(null);
                return;
            }
            // Backgrounds cycle through three styles by position: 0, 3, 6 get style 1; 1, 4, 7 get
            // style 2; 2, 5, 8 get style 3.
            switch (position % 3) {
                case 0:
                    nameTv.setBackgroundResource(R.drawable.selector_fence_item_bg_1);
                    break;
                case 1:
                    nameTv.setBackgroundResource(R.drawable.selector_fence_item_bg_2);
                    break;
                case 2:
                    nameTv.setBackgroundResource(R.drawable.selector_fence_item_bg_3);
                    break;
            }
            nameTv.setText(item.getTitle());
        }

        @Override
        public void onClick(View v) {
            if (mFence != null) {
                AppRoutUtil.jumpToFenceView(mContext, targetUid, mFence.getId());
            } else {
                // -1 is passed as the fence id because no fence exists yet.
                AppRoutUtil.jumpToFenceAddOrEdit(mContext, targetUid, -1L);
            }
        }
    }
}
