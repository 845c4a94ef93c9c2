/*
 * Switches among three fragments held by one FrgSwitcher. Each index constant is both the switcher
 * position and the index into TITLES, so the order of addFragment calls in onCreate must match
 * them. show is the only method that changes the page. It also updates the title and the up arrow
 * and rebuilds the menu, which has items only on the login page.
 */
package com.zalrelin.telocate.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.mindorks.nybus.annotation.Subscribe;
import com.mindorks.nybus.thread.NYThread;
import com.zalrelin.telocate.R;
import com.zalrelin.telocate.bus.login.RegisterSuccessEvent;
import com.zalrelin.telocate.bus.login.ResetPassSuccessEvent;
import com.zalrelin.telocate.fragments.FindPasswordFragment;
import com.zalrelin.telocate.fragments.LoginFragment;
import com.zalrelin.telocate.fragments.RegisterFragment;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;

import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.misc.FrgSwitcher;

/**
 * Hosts the login, register and reset-password fragments. The register route
 * (vendor://package/register) opens on the register fragment, every other start on login. The
 * login page's menu opens the other two; back returns from them to login. A successful register
 * (with its phone) or reset on the "login" channel returns to login.
 */
@MyContentView(R.layout.comm_act_single_frame)
public class LoginActivity extends CommToolbarActivity {
    /**
     * Switcher positions, fixed by the order of the addFragment calls.
     */
    private static final int IDX_LOGIN = 0, IDX_REGISTER = 1, IDX_FIND_PASS = 2;
    /**
     * Indexed by the same constants; for example, IDX_FIND_PASS (2) picks the find-password title.
     */
    private static final int[] TITLES = {R.string.seal_login_title, R.string.seal_login_register,
            R.string.seal_login_find_password};
    private FrgSwitcher mSwitcher;
    /**
     * Kept so a register event can hand the phone number to the login page.
     */
    private LoginFragment mLoginFrg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwitcher = new FrgSwitcher(getSupportFragmentManager(), R.id.fragment_container);
        mLoginFrg = new LoginFragment();
        mSwitcher.addFragment(mLoginFrg);
        mSwitcher.addFragment(new RegisterFragment());
        mSwitcher.addFragment(new FindPasswordFragment());
        Uri uri = getIntent().getData();
        // Only the path is checked, so any data URI whose path is /register opens the register
        // page.
        show(uri != null && "/register".equals(uri.getPath()) ? IDX_REGISTER : IDX_LOGIN);
    }

    private void show(int idx) {
        mSwitcher.show(idx);
        setTitle(TITLES[idx]);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(idx != IDX_LOGIN);
        }
        // Makes onCreateOptionsMenu run again, so the login-only items appear or disappear.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items are added in code on each rebuild, so they exist only while login is showing.
        if (mSwitcher.getCurrentIdx() == IDX_LOGIN) {
            menu.add(Menu.NONE, R.id.menu_login_register, Menu.NONE, R.string.seal_login_register)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(Menu.NONE, R.id.menu_login_find_password, Menu.NONE, R.string.seal_login_find_password)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        // Returning true keeps the menu shown even when it is empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_login_register) {
            show(IDX_REGISTER);
            return true;
        } else if (item.getItemId() == R.id.menu_login_find_password) {
            show(IDX_FIND_PASS);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back from register or reset returns to login; only on the login page does back leave the
        // activity.
        if (mSwitcher.getCurrentIdx() != IDX_LOGIN) {
            show(IDX_LOGIN);
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(channelId = "login", threadType = NYThread.MAIN)
    public void onRegisterSuccess(RegisterSuccessEvent event) {
        show(IDX_LOGIN);
        // The login page may not have a view yet when the screen opened on register.
        getSupportFragmentManager().executePendingTransactions();
        mLoginFrg.updatePhone(event.getPhone());
    }

    @Subscribe(channelId = "login", threadType = NYThread.MAIN)
    public void onResetPassSuccess(ResetPassSuccessEvent event) {
        // No phone number comes back after a reset, so the login fields keep what they held.
        show(IDX_LOGIN);
    }
}
