/*
 * Adds nothing to AppCompatTextView: each of its three constructors only passes its arguments on
 * to the matching super constructor, so it can be created in code or inflated from XML with or
 * without a style attribute.
 */
package me.jzn.framework.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView used with compound drawables (android:drawableLeft/Top/...).
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
