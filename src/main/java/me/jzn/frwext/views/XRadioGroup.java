/*
 * A LinearLayout that lets one XCheckable child be checked at a time, in the manner of a
 * RadioGroup. Each XCheckable child gets the group as its listener when added. When a child
 * reports being checked, check walks all children, checking those with that id and unchecking the
 * rest. getCheckedItem and getCheckedRadioButtonId report the first checked child in child order,
 * or null and -1 when none is checked.
 */
package me.jzn.frwext.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import me.jzn.frwext.views.listeners.XOnCheckedChangeListener;

public class XRadioGroup extends LinearLayout implements XOnCheckedChangeListener {
    public interface XCheckable extends Checkable {
        void setOnCheckedChangeListener(XOnCheckedChangeListener listener);
    }

    public XRadioGroup(Context context) {
        super(context);
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The other public addView overloads of ViewGroup funnel into this one, so children inflated
     * from XML, which are added after the constructor, also get the group as their listener here.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof XCheckable) {
            ((XCheckable) child).setOnCheckedChangeListener(this);
        }
    }

    public XRadioGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Example: A (id 1) is checked and B (id 2) is not; check(2) sets B and clears A. The
     * isChecked guards skip setChecked when the state already matches, which limits callbacks that
     * re-enter onCheckedChanged.
     */
    public void check(int id) {
        int len = getChildCount();
        for (int m = 0; m < len; m++) {
            View view = getChildAt(m);
            if (view instanceof XCheckable) {
                XCheckable item = ((XCheckable) view);
                if (view.getId() == id) {
                    if (!item.isChecked()) {
                        item.setChecked(true);
                    }
                } else {
                    if (item.isChecked()) {
                        item.setChecked(false);
                    }
                }
            }
        }
    }

    public int getCheckedRadioButtonId() {
        XCheckable selected = getCheckedItem();
        if (selected != null) {
            View view = (View) selected;
            return view.getId();
        } else {
            return -1;
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends XCheckable> T getCheckedItem() {
        int len = getChildCount();
        for (int m = 0; m < len; m++) {
            View view = getChildAt(m);
            if (view instanceof XCheckable) {
                XCheckable item = ((XCheckable) view);
                if (item.isChecked()) {
                    return (T) item;
                }
            }
        }

        return null;
    }

    /**
     * Every XCheckable child whose id differs from -1 is unchecked.
     */
    public void clearCheck() {
        check(-1);
    }

    @Override
    public void onCheckedChanged(int viewId, boolean checked) {
        // Unchecked notifications are ignored, so a child turning itself off never disturbs the
        // others.
        if (checked) {
            check(viewId);
        }
    }

    private void initView(Context context) {
        int len = getChildCount();
        for (int m = 0; m < len; m++) {
            View view = getChildAt(m);
            if (view instanceof XCheckable) {
                XCheckable item = ((XCheckable) view);
                item.setOnCheckedChangeListener(this);
            }
        }
    }



}
