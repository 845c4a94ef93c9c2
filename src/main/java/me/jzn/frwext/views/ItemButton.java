/*
 * An AppCompatTextView styled as a list item with a left icon. Every constructor lets the
 * superclass apply XML attributes first, then intiView sets a 16sp text size, a white background,
 * vertical centering, horizontal padding from the item_padding dimension and a resized left
 * drawable, overriding those XML values.
 */
package me.jzn.frwext.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import me.jzn.alib.utils.PixUtil;
import me.jzn.frwext.R;

//带icon的text
public class ItemButton extends androidx.appcompat.widget.AppCompatTextView {
    public ItemButton(Context context) {
        super(context);
        intiView(context);
    }

    public ItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        intiView(context);
    }

    public ItemButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        intiView(context);
    }

    public void intiView(Context context) {
        setTextSize(16f);
        setBackgroundResource(android.R.color.white);
        setGravity(Gravity.CENTER_VERTICAL);

        int itemPadding=context.getResources().getDimensionPixelSize(R.dimen.item_padding);
        setPadding(itemPadding,0,itemPadding,0);

        // Index 0 of getCompoundDrawables is the left drawable. It is bounded to a 20dp square and
        // set back on its own, so any top, right or bottom drawable is dropped.
        Drawable icon = getCompoundDrawables()[0];
        if (icon != null) {
            int size=PixUtil.dp2px(20f);
            icon.setBounds(0, 0,size , size);
            setCompoundDrawables(icon, null, null, null);
        }
        setCompoundDrawablePadding(PixUtil.dp2px(5f));
    }
}
