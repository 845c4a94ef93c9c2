/*
 * Decorates a vertical RecyclerView with a drawable line under each item except the last.
 * getItemOffsets reserves room below each item, and onDraw paints the drawable into that room
 * across the list's width inside its padding.
 */
package me.jzn.framework.view.inner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import me.jzn.framework.R;

/**
 * Horizontal divider (R.drawable.divider_h_gray) below every item but the last of a vertical list.
 */
public class InnerRvDivider extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    public InnerRvDivider(Context context) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.divider_h_gray);
    }

    private int height() {
        // A drawable with no intrinsic height (-1) or a height of 0 still gives a 1px line.
        return Math.max(1, mDivider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // With 5 items, position 4 gets no bottom space and positions 0..3 get height().
        boolean last = pos == state.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : height());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // Skipped for the same reason getItemOffsets reserved no room for the last item.
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            // The line starts just below the child's bottom margin, inside the space reserved by
            // getItemOffsets.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            mDivider.setBounds(left, top, right, top + height());
            mDivider.draw(c);
        }
    }
}
