/*
 * Lets the user tick phone contacts and invite them by SMS. InviteFriendFromContactFragment holds
 * the list, and its selection callback enables the send menu item only while at least one contact
 * is checked. The toolbar switches between a normal mode, with the send item and search text
 * shown, and a search mode, with the search view shown. The menu kept in mMenu is what both modes
 * and the back key act on. Send collects the checked phone numbers, passes them to
 * BizUtil.shareBySms and closes the screen.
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
import com.zalrelin.telocate.fragments.InviteFriendFromContactFragment;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;
import com.zalrelin.telocate.lib.emptylistener.EmptySearchViewListener;
import com.zalrelin.telocate.lib.util.BizUtil;
import com.zalrelin.telocate.lib.util.PhoneContactUtil;
import com.zalrelin.telocate.ui.adapters.contact.ContactListModel;

import java.util.ArrayList;
import java.util.List;

import me.jzn.alib.utils.PixUtil;
import me.jzn.framework.annos.MyContentView;

@MyContentView(R.layout.act_invite_friend_from_contact)
public class InviteFriendFromContactActivity extends CommToolbarActivity implements View.OnClickListener {
    private TextView searchBtnTv;
    private Menu mMenu;
    private SearchView mSearchView;
    private InviteFriendFromContactFragment contactFragment;
    /**
     * One listener serves the search view. Each text change filters the fragment's list, and
     * closing returns the toolbar to normal mode before the default close handling runs.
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
        setTitle(R.string.new_friend_invite_phone_friend);
        searchBtnTv = findViewById(R.id.tv_search);
        searchBtnTv.setOnClickListener(this);
        FragmentManager fm = getSupportFragmentManager();
        contactFragment = new InviteFriendFromContactFragment();
        contactFragment.setOnContactSelectedListener(new InviteFriendFromContactFragment.OnContactSelectedListener() {
            @Override
            public void OnContactSelected(ContactListModel listModel) {
                // The checked count is recomputed on every selection change; unchecking the last
                // contact gives 0 and disables send.
                if (contactFragment.getCheckedContactInfo().size() > 0) {
                    enableSendButton(true);
                } else {
                    enableSendButton(false);
                }
            }
        });
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fragment_container, contactFragment, InviteFriendFromContactFragment.class.getSimpleName());
        ft.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_invite_from_contact, menu);
        // mMenu is saved here. enableSendButton, showSearch, showNormalTitle and onBackPressed all
        // dereference it, so they rely on the menu having been created.
        mMenu = menu;
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        mSearchView = (SearchView) searchMenuItem.getActionView();
        setupSearchView(mSearchView);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_send) {
            inviteSelectedContacts();
        }
        return super.onOptionsItemSelected(item);
    }

    private void inviteSelectedContacts() {
        if (contactFragment != null) {
            List<PhoneContactUtil.SimplePhoneContactInfo> infoList = contactFragment.getCheckedContactInfo();
            List<String> phones = new ArrayList<>();
            // One number per checked contact, in the order the fragment returns them; two checked
            // contacts produce a two-element array.
            for (PhoneContactUtil.SimplePhoneContactInfo info : infoList) {
                phones.add(info.getPhone());
            }
            BizUtil.shareBySms(this, phones.toArray(new String[0]));
            finish();
        }
    }


    private void enableSendButton(boolean enable) {
        if (enable) {
            mMenu.findItem(R.id.menu_send).setEnabled(true);
        } else {
            mMenu.findItem(R.id.menu_send).setEnabled(false);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            showSearch();
        }
    }

    @Override
    public void onBackPressed() {
        // While the search item is shown, back leaves search mode instead of closing. Otherwise
        // the screen finishes directly, without the superclass's back handling.
        if (mMenu.findItem(R.id.menu_search).isVisible()) {
            showNormalTitle();
        } else {
            finish();
        }
    }

    private void showSearch() {
        mMenu.findItem(R.id.menu_send).setVisible(false);
        mMenu.findItem(R.id.menu_search).setVisible(true);
        searchBtnTv.setVisibility(View.GONE);
    }

    private void showNormalTitle() {
        mMenu.findItem(R.id.menu_send).setVisible(true);
        mMenu.findItem(R.id.menu_search).setVisible(false);
        searchBtnTv.setVisibility(View.VISIBLE);
    }

    private void setupSearchView(SearchView searchView) {
        // The search field is full width and 40dp high. It is expanded at once so it shows an
        // input box rather than an icon, and its query text is set to 16sp.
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
