/*
 * Tints a drawable through DrawableCompat and returns the wrapped drawable, which callers should
 * use in place of the one passed in.
 */
package me.jzn.frwext.utils;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableUtil {
    public static final Drawable tint(Drawable drawable, int color) {
        Drawable wrapDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapDrawable, color);
        return wrapDrawable;
    }
}
