package com.zalrelin.telocate.lib.emptylistener;

import android.view.View;

import androidx.appcompat.widget.SearchView;

/**
 * SearchView listeners with default answers (false: SearchView keeps its own handling); subclasses
 * override only what they need.
 */
public class EmptySearchViewListener implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, View.OnClickListener {
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public boolean onClose() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }
}
