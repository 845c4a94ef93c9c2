// Stand-in for BoomMenu (com.nightonke:boommenu), which no registry serves: what one boom button shows
// and whom it tells of a click.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

public abstract class BoomButtonBuilder<T> {
    public static final int DEFAULT_NORMAL_COLOR = 0xFF1E88E5;

    int normalColor = DEFAULT_NORMAL_COLOR;
    int normalColorRes = 0;
    OnBMClickListener listener;

    @SuppressWarnings("unchecked")
    public T normalColor(int color) {
        normalColor = color;
        normalColorRes = 0;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T normalColorRes(int colorRes) {
        normalColorRes = colorRes;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T listener(OnBMClickListener listener) {
        this.listener = listener;
        return (T) this;
    }

    public OnBMClickListener getListener() {
        return listener;
    }

    public int getNormalColor(Context context) {
        return normalColorRes != 0 ? ContextCompat.getColor(context, normalColorRes) : normalColor;
    }

    /** Builds the button view for position index. */
    public abstract View build(Context context, int index);
}
