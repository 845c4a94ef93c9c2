/*
 * Base RecyclerView adapter holding a list of items: onBindViewHolder takes the item at the bound
 * position and passes it to the holder's bind. Subclasses create the holders, which either wrap a
 * ready view or inflate a layout resource into the parent.
 */
package me.jzn.framework.view.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import me.jzn.alib.utils.ResUtil;

public abstract class AbsRecyclerViewAdapter<T> extends RecyclerView.Adapter<AbsRecyclerViewAdapter.BaseRecyblerVH<T>> {
    protected List<T> mDatas;

    public AbsRecyclerViewAdapter() {
        // Starts with an immutable empty list, so the count reads zero before refreshData is
        // called.
        mDatas = Collections.emptyList();
    }

    public AbsRecyclerViewAdapter(List<T> datas) {
        mDatas = datas;
    }

    public void refreshData(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public T getItemData(int position) {
        // Expects a non-null list and a position from 0 to size minus 1.
        return mDatas.get(position);
    }

    @Override
    public abstract BaseRecyblerVH<T> onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(@NonNull BaseRecyblerVH<T> holder, int position) {
        T data = getItemData(position);
        holder.bind(position, data);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public static abstract class BaseRecyblerVH<T> extends RecyclerView.ViewHolder {
        public BaseRecyblerVH(View itemView) {
            super(itemView);
        }

        public BaseRecyblerVH(int layoutRes, ViewGroup parent) {
            super(ResUtil.inflate(layoutRes, parent));
        }

        public abstract void bind(int position, T data);
    }
}
