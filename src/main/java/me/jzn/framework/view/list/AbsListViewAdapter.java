/*
 * Adapts a list of items to a ListView through view holders. If the list offers no recycled view,
 * getView makes a new holder. Otherwise it takes the holder stored on that view under the tag_vh
 * key. It then binds the item at that position and returns the holder's view. refreshData swaps
 * the list and notifies the view, and a null list reads as empty.
 */
package me.jzn.framework.view.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

import me.jzn.framework.R;
import me.jzn.framework.baseui.BaseVH;

public abstract class AbsListViewAdapter<T> extends BaseAdapter {
    protected List<T> mDatas;

    public AbsListViewAdapter() {
    }

    public AbsListViewAdapter(List<T> datas) {
        mDatas = datas;
    }

    public void refreshData(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when refreshData moves it to
        // another position.
        return position;
    }

    @Override
    final public View getView(int position, View convertView, ViewGroup parent) {
        BaseVH baseVH;
        if (convertView == null) {
            baseVH = onCreateViewHolder(parent, position);
        } else {
            baseVH = (BaseVH) convertView.getTag(R.id.tag_vh);
        }
        baseVH.bind(position, getItem(position));
        return baseVH.getView();
    }

    public abstract BaseVH<T> onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Clears the holder tag on each child the list view currently has, from last to first; a null
     * list view does nothing.
     */
    public static void releaseAllHolder(ListView listView) {
        if (listView == null) {
            return;
        }
        int count = listView.getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            View view = listView.getChildAt(i);
            Object object = view.getTag(R.id.tag_vh);
            if (object != null) {
                view.setTag(R.id.tag_vh, null);
            }
        }
    }
}
