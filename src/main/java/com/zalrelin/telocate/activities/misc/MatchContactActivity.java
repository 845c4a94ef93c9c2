/*
 * Shows phone contacts matched by MatchContactFragment, with a toolbar that toggles between a
 * search text button and an inline search view. The menu created in onCreateOptionsMenu is kept in
 * mMenu. The search item's visibility is the only flag for which mode is active, and showSearch,
 * showNormalTitle and onBackPressed all read or set it. Query text goes to the fragment on every
 * change.
 */
package com.zalrelin.telocate.activities.misc;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.fragments.MatchContactFragment;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;
import com.zalrelin.telocate.lib.emptylistener.EmptySearchViewListener;

import me.jzn.alib.utils.PixUtil;
import me.jzn.framework.annos.MyContentView;

@MyContentView(R.layout.act_match_contact)
public class MatchContactActivity extends CommToolbarActivity implements View.OnClickListener {
    private TextView searchBtnTv;
    private Menu mMenu;
    private SearchView mSearchView;
    private MatchContactFragment contactFragment;
    /**
     * Each text change filters the fragment's list. Closing the search view switches back to
     * normal mode before the default close handling runs.
     */
    private EmptySearchViewListener mSearchViewListener = new EmptySearchViewListener() {
        @Override
        public boolean onQueryTextChange(String query) {
            contactFragment.search(query);
            return false;
        }

        @Override
        public boolean onClose() {
            showNormalTitle();
            return super.onClose();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.new_friend_phone_contact_friend);
        searchBtnTv = findViewById(R.id.tv_search);
        searchBtnTv.setOnClickListener(this);
        FragmentManager fm = getSupportFragmentManager();
        contactFragment = new MatchContactFragment();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fragment_container, contactFragment, MatchContactFragment.class.getSimpleName());
        ft.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        mMenu = menu;
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        // Hidden at first so the screen opens in normal mode; tapping tv_search shows it.
        searchMenuItem.setVisible(false);
        mSearchView = (SearchView) searchMenuItem.getActionView();
        setupSearchView(mSearchView);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            showSearch();
        }
    }

    @Override
    public void onBackPressed() {
        // The search item's visibility decides the mode. In search mode, back returns to the
        // normal title; otherwise the screen finishes directly, without the superclass's back
        // handling.
        if (mMenu.findItem(R.id.menu_search).isVisible()) {
            showNormalTitle();
        } else {
            finish();
        }
    }

    /**
     * Search mode shows the inline search item and hides the text button; showNormalTitle below
     * reverses both.
     */
    private void showSearch() {
        mMenu.findItem(R.id.menu_search).setVisible(true);
        searchBtnTv.setVisibility(View.GONE);
    }

    private void showNormalTitle() {
        mMenu.findItem(R.id.menu_search).setVisible(false);
        searchBtnTv.setVisibility(View.VISIBLE);
    }


    /**
     * Same setup as on the invite screen: a 40dp full-width field expanded at once, with 16sp
     * query text. mSearchView is assigned just before this call, so the lookup through it reaches
     * the same view.
     */
    private void setupSearchView(SearchView searchView) {
        int height = PixUtil.dp2px(40);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        searchView.setLayoutParams(params);
        searchView.onActionViewExpanded();
        ((SearchView.SearchAutoComplete) mSearchView.findViewById(R.id.search_src_text)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The same listener object handles query changes, the search click and close.
        searchView.setOnQueryTextListener(mSearchViewListener);
        searchView.setOnSearchClickListener(mSearchViewListener);
        searchView.setOnCloseListener(mSearchViewListener);
    }

}
