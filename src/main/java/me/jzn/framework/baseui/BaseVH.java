/*
 * View holder that stores itself on its view under R.id.tag_vh, so code that holds only the view
 * can get the holder back, while subclasses fill the view in bind for a given position and item.
 */
package me.jzn.framework.baseui;

import android.view.View;
import android.view.ViewGroup;

import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.R;

/**
 * 解析数据视图对象
 */
public abstract class BaseVH<T> {
    protected final View mView;

    public BaseVH(int layoutId, ViewGroup parent) {
        this(ResUtil.inflate(layoutId, parent));
    }

    public BaseVH(View view) {
        mView = view;
        mView.setTag(R.id.tag_vh, this); //设置viewholder为tag
    }

    public View getView() {
        return mView;
    }

    public abstract void bind(final int position, final T data);
}
