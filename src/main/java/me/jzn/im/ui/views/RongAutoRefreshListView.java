/*
 * A ListView that installs one internal scroll listener and fans each scroll event out to a list
 * of added listeners. The refresh mode is only stored here, for other code to read.
 */
package me.jzn.im.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list of the chat screen: a ListView that passes scroll events on to several
 * listeners, with a refresh mode saying at which ends more history may be pulled.
 */
public class RongAutoRefreshListView extends ListView {
    public enum Mode {
        START, END, BOTH, DISABLED
    }

    private Mode mMode = Mode.DISABLED;
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();

    public RongAutoRefreshListView(Context context) {
        super(context);
        init();
    }

    public RongAutoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RongAutoRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // ListView holds a single scroll listener, so calling setOnScrollListener from outside
        // would replace this dispatcher and silence every added listener.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Iterates over a copy, so a listener may add or remove listeners during dispatch
                // without a ConcurrentModificationException.
                for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
                    l.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
                    l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        // A listener added twice is called twice for each event.
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        // Removes the first occurrence, matched by equals.
        mScrollListeners.remove(listener);
    }
}
