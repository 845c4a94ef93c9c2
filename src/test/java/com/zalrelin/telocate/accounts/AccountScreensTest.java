/*
 * Drives the account flows end to end: first start through the privacy dialog, registration and
 * login, a refused SMS code, password reset, and switching account, auto-login and logout. Each
 * test clicks through real screens with the Screens helpers and checks the result twice: on the
 * screen, and against the server or the account manager's current user. The @Before method must
 * start the services and give a location fix before any screen opens. canLogin, myTab and
 * agreePrivacy are shared with MyTabTest and SplashUpdateTest.
 */
package com.zalrelin.telocate.accounts;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalrelin.telocate.MainActivity;
import com.zalrelin.telocate.R;
import com.zalrelin.telocate.activities.LoginActivity;
import com.zalrelin.telocate.activities.SplashActivity;
import com.zalrelin.telocate.fragments.FindPasswordFragment;
import com.zalrelin.telocate.fragments.LoginFragment;
import com.zalrelin.telocate.fragments.MyFragment;
import com.zalrelin.telocate.fragments.RegisterFragment;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.di.GlobalDiUnderlying;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.support.AppTestRunner;
import com.zalrelin.telocate.support.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import me.jzn.alib.beans.Acc;
import me.jzn.alib.pref.CipherPref;

import static com.zalrelin.telocate.accounts.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start flow, the account screens and log out, against stubs/server, Prosody and the SMS stand-in. */
@RunWith(AppTestRunner.class)
public class AccountScreensTest {
    /**
     * Runs before every test, so each one starts with the back-end services up and a location fix
     * at the given coordinates.
     */
    @Before
    public void device() {
        TestEnv.startServices();
        AppTestRunner.giveLocationFix(31.23, 121.47);
    }

    @Test
    public void freshInstallGoesThroughPrivacyToLoginThenRegistersWithSmsCodeAndLogsIn() throws Exception {
        SplashActivity splash = open(SplashActivity.class, new Intent());
        // The splash shows the privacy dialog first and routes on only after it is accepted.
        agreePrivacy();
        LoginActivity la = (LoginActivity) openNext(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());

        // The register menu item swaps the RegisterFragment in; fragment() then flushes that
        // transaction before the view is looked up.
        shadowOf(la).clickMenuItem(R.id.menu_login_register);
        View reg = fragment(la, RegisterFragment.class).getView();
        String phone = TestEnv.newPhone();
        type(reg, R.id.cet_reg_username, "Ann");
        type(reg, R.id.id_reg_phone, phone);
        type(reg, R.id.cet_reg_password, "secret1");
        // Sending the code makes the SMS service log a message, which smsCodeSentTo reads the code
        // back from.
        click(reg, R.id.btn_reg_send_smscode);
        type(reg, R.id.id_smscode_et, smsCodeSentTo(phone));
        click(reg, R.id.btn_register);
        // The expected text comes from resources, so the check still holds if the wording is
        // translated.
        waitForToast(la.getString(R.string.seal_login_register_toast_register_success));

        // back on the login page, the new phone filled in
        LoginFragment lf = fragment(la, LoginFragment.class);
        assertTrue(lf.isVisible());
        assertEquals(phone, ((TextView) lf.getView().findViewById(R.id.cet_login_phone)).getText().toString());
        type(lf.getView(), R.id.cet_login_password, "secret1");
        click(lf.getView(), R.id.btn_login);
        // Unlike Screens.login, this condition only passes on an intent that resolves to
        // MainActivity, so other started intents are taken off the queue and skipped.
        waitUntil("main screen", () -> {
            Intent next = shadowOf(la).getNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(target(next));
        });
        // The account manager's current user is filled from the login, so phone and nick show what
        // the server stored at registration.
        User self = GlobalDi.accManager().getSelf();
        assertEquals(phone, self.getPhone());
        assertEquals("Ann", self.getNick());
    }

    @Test
    public void wrongSmsCodeIsRefusedAndNoAccountIsMade() throws Exception {
        // The register route URI opens the login screen directly on the RegisterFragment, with no
        // menu click.
        LoginActivity la = open(LoginActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("vendor://com.zalrelin.telocate/register")));
        View reg = fragment(la, RegisterFragment.class).getView();
        String phone = TestEnv.newPhone();
        type(reg, R.id.cet_reg_username, "Bob");
        type(reg, R.id.id_reg_phone, phone);
        type(reg, R.id.cet_reg_password, "secret1");
        click(reg, R.id.btn_reg_send_smscode);
        String code = smsCodeSentTo(phone);
        // Types a code that is sure to differ from the sent one: "1111" if the sent code is
        // "0000", otherwise "0000".
        type(reg, R.id.id_smscode_et, code.equals("0000") ? "1111" : "0000");
        click(reg, R.id.btn_register);
        waitForToast("验证码错误");
        // canLogin asks the server directly, so a false here means no account exists for this
        // phone, not just that the screen is in some state.
        assertFalse(canLogin(phone, "secret1"));
    }

    @Test
    public void resetPasswordBySmsCode() throws Exception {
        TestEnv.Account acc = TestEnv.newUser();
        LoginActivity la = open(LoginActivity.class, new Intent());
        shadowOf(la).clickMenuItem(R.id.menu_login_find_password);
        View fp = fragment(la, FindPasswordFragment.class).getView();
        type(fp, R.id.id_reset_phone, acc.phone);
        click(fp, R.id.btn_send_captcha);
        type(fp, R.id.id_smscode_et, smsCodeSentTo(acc.phone));
        type(fp, R.id.cet_password, "renewed7");
        type(fp, R.id.cet_confirm_password, "renewed7");
        click(fp, R.id.btn_confirm);
        waitForToast(la.getString(R.string.seal_login_reset_password_toast_reset_password_success));
        assertTrue(fragment(la, LoginFragment.class).isVisible());

        // The reset must void the old password on the server, not only set the new one.
        assertFalse(canLogin(acc.phone, acc.password));
        login(acc.phone, "renewed7");
        // The cast keeps the comparison on assertEquals(long, long).
        assertEquals(acc.uid, (long) GlobalDi.accManager().getSelf().getId());
    }

    @Test
    public void switchAccountGoesToLoginAutoLoginReturnsAndLogoutExits() throws Exception {
        TestEnv.Account acc = TestEnv.newUser();
        login(acc.phone, acc.password);
        MainActivity main = open(MainActivity.class, new Intent());
        // The change-account entry logs out and routes to login; the main screen finishes and the
        // current user is cleared.
        click(myTab(main), R.id.id_chg_acc);
        openNext(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertNull(GlobalDi.accManager().getSelf());

        // the next start logs the stored account in again
        SplashActivity splash = open(SplashActivity.class, new Intent());
        // Agreeing again is required, because the splash shows the privacy dialog on this start
        // too.
        agreePrivacy();
        // The stored credentials log the account back in, so the splash routes straight to the
        // main screen instead of login.
        main = (MainActivity) openNext(splash, MainActivity.class);
        assertEquals(acc.uid, (long) GlobalDi.accManager().getSelf().getId());

        click(myTab(main), R.id.id_logout);
        MainActivity m = main;
        // Logout finishes the main screen; the wait lets the background logout post back before
        // the check.
        waitUntil("app exits", m::isFinishing);
        assertNull(GlobalDi.accManager().getSelf());

        // a second account's password is kept under its own uid, where the next start reads it
        TestEnv.Account other = TestEnv.newUser();
        login(other.phone, other.password);
        // The password is stored in a CipherPref named by the uid's decimal string under the key
        // "PASS".
        assertNotNull(new CipherPref(Long.toString(other.uid)).get("PASS"));
    }

    /**
     * Selects the My item on the bottom navigation and idles the looper so the fragment switch
     * commits before MyFragment's view is fetched.
     */
    static View myTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_my);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return fragment(main, MyFragment.class).getView();
    }

    /**
     * Logs in through the HTTP layer without any screen; any exception, whether a refusal or a
     * network failure, counts as false.
     */
    static boolean canLogin(String phone, String password) {
        try {
            GlobalDiUnderlying.httpManager().login(new Acc(Acc.AccType.phone, phone), password);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Fails unless the latest dialog is showing; button1 is the dialog's positive button, which
     * accepts.
     */
    static void agreePrivacy() {
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy != null && privacy.isShowing());
        privacy.findViewById(android.R.id.button1).performClick();
    }
}
