package me.jzn.framework.view;

import android.view.View;

/**
 * Holder of a view built from a layout resource: subclasses inflate mResLayout in createView,
 * getView builds it once on first use.
 */
public abstract class BaseInvlatedView<T extends View> {
    protected final int mResLayout;
    private T mView;

    public BaseInvlatedView(int resLayout) {
        mResLayout = resLayout;
    }

    public abstract T createView();

    public T getView() {
        if (mView == null) {
            mView = createView();
        }
        return mView;
    }
}
