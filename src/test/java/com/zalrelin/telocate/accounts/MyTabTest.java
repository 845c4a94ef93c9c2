/*
 * Checks the screens reached from the My tab against the server: profile edits, the hide-location
 * switch, password change, the VIP list and pay flow, and the about screen's version check and
 * update download. Each test first calls myTabOfNewUser, which makes a fresh account, logs in
 * through the login screen and fills acc and main. Results are read back three ways: on the
 * screen, through serverSelf with the account's token, and after relogin, which logs out and back
 * in so the app reloads its data from the server.
 */
package com.zalrelin.telocate.accounts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalrelin.telocate.MainActivity;
import com.zalrelin.telocate.R;
import com.zalrelin.telocate.activities.comm.CommEditTextActivity;
import com.zalrelin.telocate.activities.comm.CommSingleChoiceActivity;
import com.zalrelin.telocate.activities.misc.AboutActivity;
import com.zalrelin.telocate.activities.misc.ModifyPassActivity;
import com.zalrelin.telocate.activities.misc.MyAccountActivity;
import com.zalrelin.telocate.activities.misc.PayActivity;
import com.zalrelin.telocate.activities.misc.SafetyAndPrivacyActivity;
import com.zalrelin.telocate.activities.misc.VipDetailActivity;
import com.zalrelin.telocate.activities.misc.VipListActivity;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.support.AppTestRunner;
import com.zalrelin.telocate.support.TestEnv;
import com.zalrelin.telocate.update.ConfAndUpdateUtil;
import com.zalrelin.telocate.update.DownLoadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static com.zalrelin.telocate.accounts.AccountScreensTest.canLogin;
import static com.zalrelin.telocate.accounts.AccountScreensTest.myTab;
import static com.zalrelin.telocate.accounts.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab's screens, from a login on the login screen, against stubs/server. */
@RunWith(AppTestRunner.class)
public class MyTabTest {
    /**
     * Set by myTabOfNewUser; relogin and serverSelf rely on it, so a test must call that first.
     */
    private TestEnv.Account acc;
    /**
     * The main screen opened by myTabOfNewUser, used as the opener for screens started from the My
     * tab.
     */
    private MainActivity main;

    @Before
    public void device() {
        TestEnv.startServices();
        AppTestRunner.giveLocationFix(31.23, 121.47);
    }

    /** Logs in on the login screen and opens the My tab. */
    private View myTabOfNewUser() throws Exception {
        // The second argument is what shows as the nick on the My tab, as the first test's opening
        // check confirms.
        acc = TestEnv.newUser("first1", "Old");
        login(acc.phone, acc.password);
        main = open(MainActivity.class, new Intent());
        return myTab(main);
    }

    /**
     * Idles first so pending background posts run before logout; then logs in through the screen,
     * so later screens show data fetched again rather than held from before.
     */
    private void relogin(String password) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        GlobalDi.accManager().logout();
        login(acc.phone, password);
    }

    /**
     * Reads the user as the server stores it, from the "d" object of user/get.api called with this
     * account's token.
     */
    private JSONObject serverSelf() {
        return TestEnv.api("user/get.api", acc.token()).getJSONObject("d");
    }

    /**
     * A settings row keeps its value in a child text view, so the row id is looked up first and
     * the shared text id inside it.
     */
    private static String settingText(Activity a, int id) {
        return ((TextView) a.findViewById(id).findViewById(R.id.setting_item_id_text)).getText().toString();
    }

    /** Saves an edit screen through its menu and hands its result back to the screen that opened it. */
    private static void saveAndReturn(Activity opener, Activity editor) {
        Intent request = editor.getIntent();
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        assertTrue(editor.isFinishing());
        shadowOf(opener).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /**
     * Reads the whole response body as UTF-8; the stream is closed by try-with-resources.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void profileEditsReachServerAndShowAfterReLogin() throws Exception {
        View my = myTabOfNewUser();
        assertEquals("Old", ((TextView) my.findViewById(R.id.id_nick)).getText().toString());
        click(my, R.id.id_avatar_layout);
        MyAccountActivity ma = (MyAccountActivity) openNext(main, MyAccountActivity.class);
        // A new account shows the first sex label by default.
        assertEquals("男", settingText(ma, R.id.id_sex));

        ma.findViewById(R.id.id_nick).performClick();
        CommEditTextActivity edit = (CommEditTextActivity) openNext(ma, CommEditTextActivity.class);
        ((TextView) edit.findViewById(R.id.id_edittext)).setText("New Nick");
        saveAndReturn(ma, edit);
        waitForToast("保存昵称成功");
        assertEquals("New Nick", settingText(ma, R.id.id_nick));

        ma.findViewById(R.id.id_sex).performClick();
        CommSingleChoiceActivity choice = (CommSingleChoiceActivity) openNext(ma, CommSingleChoiceActivity.class);
        ((RadioButton) ((RadioGroup) choice.findViewById(R.id.id_radio_group)).getChildAt(1)).setChecked(true);
        saveAndReturn(ma, choice);
        waitForToast("保存性别成功");

        JSONObject server = serverSelf();
        assertEquals("New Nick", server.getString("nick"));
        // The second choice is stored on the server as sex 0, so index 1 in the group maps to
        // value 0.
        assertEquals(0, server.getIntValue("sex"));

        relogin(acc.password);
        MyAccountActivity again = open(MyAccountActivity.class, new Intent());
        assertEquals("New Nick", settingText(again, R.id.id_nick));
        assertEquals("女", settingText(again, R.id.id_sex));
    }

    @Test
    public void hideMyLocationReachesServerAndShowsAfterReLogin() throws Exception {
        click(myTabOfNewUser(), R.id.id_safety_and_privacy);
        SafetyAndPrivacyActivity sp = (SafetyAndPrivacyActivity) openNext(main, SafetyAndPrivacyActivity.class);
        // The switch sits inside the settings row, so the row id is found first and the switch id
        // within it.
        Switch allowLocation = sp.findViewById(R.id.id_allow_location).findViewById(R.id.setting_item_switch_id_cb);
        assertTrue(allowLocation.isChecked());
        allowLocation.performClick();
        // The switch saves in the background, so the test polls the server until locPrivate
        // becomes true.
        waitUntil("locPrivate on the server", () -> serverSelf().getBooleanValue("locPrivate"));
        // The local user is updated too, not only the server.
        assertTrue(GlobalDi.accManager().getSelf().getLocPrivate());

        relogin(acc.password);
        SafetyAndPrivacyActivity again = open(SafetyAndPrivacyActivity.class, new Intent());
        Switch shown = again.findViewById(R.id.id_allow_location).findViewById(R.id.setting_item_switch_id_cb);
        // An unchecked switch after relogin shows the setting was read back from the server.
        assertFalse(shown.isChecked());
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        click(myTabOfNewUser(), R.id.id_safety_and_privacy);
        SafetyAndPrivacyActivity sp = (SafetyAndPrivacyActivity) openNext(main, SafetyAndPrivacyActivity.class);
        sp.findViewById(R.id.id_modify_pass).performClick();
        ModifyPassActivity mp = (ModifyPassActivity) openNext(sp, ModifyPassActivity.class);
        View root = mp.getWindow().getDecorView();
        // A wrong old password must be refused, and the check at the next step shows the server
        // password did not change.
        type(root, R.id.id_old_pass, "wrong99");
        type(root, R.id.id_new_pass, "second2");
        type(root, R.id.id_confirm_pass, "second2");
        click(root, R.id.id_btn_ok);
        waitForToast("原密码错误");
        assertTrue(canLogin(acc.phone, acc.password));

        // The same screen is filled again after the refusal, which shows a failed attempt leaves
        // it usable.
        type(root, R.id.id_old_pass, acc.password);
        type(root, R.id.id_new_pass, "second2");
        type(root, R.id.id_confirm_pass, "second2");
        click(root, R.id.id_btn_ok);
        waitForToast("更新密码成功");

        // The old password fails and the new one works, both checked on the server before the
        // screen login.
        assertFalse(canLogin(acc.phone, acc.password));
        assertTrue(canLogin(acc.phone, "second2"));
        relogin("second2");
        assertEquals(acc.uid, (long) GlobalDi.accManager().getSelf().getId());
    }

    @Test
    public void vipSkusFromServerAndAlipayStandInLeavesVipUngranted() throws Exception {
        click(myTabOfNewUser(), R.id.id_vip_center);
        VipListActivity list = (VipListActivity) openNext(main, VipListActivity.class);
        // The tier entries only become visible once the SKU list has loaded, so visibility is what
        // the wait checks.
        waitUntil("SKU list", () -> list.findViewById(R.id.id_my_vip_ag).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.id_my_vip_au).getVisibility());
        assertEquals("no TRY SKU on the server", View.GONE, list.findViewById(R.id.id_my_vip_try).getVisibility());
        assertEquals("白银会员", ((TextView) list.findViewById(R.id.id_my_vip_ag)).getText().toString());

        list.findViewById(R.id.id_my_vip_ag).performClick();
        VipDetailActivity detail = (VipDetailActivity) openNext(list, VipDetailActivity.class);
        Button month = detail.findViewById(R.id.id_btn_ok_2);
        // The price text appears only after the tier's SKUs load; the first button stays hidden
        // for this tier.
        waitUntil("AG SKUs", () -> month.getText().toString().contains("6.00"));
        assertEquals(View.GONE, detail.findViewById(R.id.id_btn_ok_1).getVisibility());
        // Each right row is enabled only if the tier grants it.
        assertTrue(detail.findViewById(R.id.id_trace).findViewById(R.id.vip_detail_id_txt).isEnabled());
        assertFalse("AG has no NO_ADD right", detail.findViewById(R.id.id_no_add).findViewById(R.id.vip_detail_id_txt).isEnabled());

        month.performClick();
        PayActivity pay = (PayActivity) openNext(detail, PayActivity.class);
        TextView title = pay.findViewById(R.id.id_product_title);
        // An empty title means the SKU has not loaded yet.
        waitUntil("SKU on the pay screen", () -> title.getText().length() > 0);
        click(pay.getWindow().getDecorView(), R.id.id_btn_ok);
        // the stand-in answers unpaid: the screen says the payment failed and closes
        waitForToast("支付宝支付错误");
        // A failed payment closes the pay screen.
        assertTrue(pay.isFinishing());
        assertNull(GlobalDi.accManager().getSelf().getVipStatus());
        Object vip = serverSelf().get("vipStatus");
        // A missing vipStatus and an empty array both count as no VIP on the server.
        assertTrue("no VIP on the server: " + vip, vip == null || serverSelf().getJSONArray("vipStatus").isEmpty());
    }

    @Test
    public void aboutChecksTheServersConfAndTheUpdateDownloadReachesTheInstaller() throws Exception {
        View my = myTabOfNewUser();
        // the splash screen's step: the server's conf (version 10000) offers no update
        assertEquals(0, ConfAndUpdateUtil.setupHttpConfAndShowUpdate().updateType);
        assertEquals(10000, GlobalDi.conf().ver);
        click(my, R.id.id_about);
        AboutActivity about = (AboutActivity) openNext(main, AboutActivity.class);
        about.findViewById(R.id.id_check_new_version).performClick();
        waitForToast("已经是最新版本了");

        // the privacy entry opens the browser at the conf's page, which the back end serves, as the download page
        about.findViewById(R.id.id_privacy).performClick();
        // The started intent is the browser view; its data URL is fetched to check that the back
        // end serves the page.
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(fetch(browser.getDataString()).contains("Telocate 隐私政策"));
        String page = GlobalDi.conf().downloadPage, apk = GlobalDi.conf().apkUrl;
        // The apk link is expected relative to the download page's directory: page
        // "a/b/index.html" has its last slash at index 3, so apk "a/b/x.apk" gives substring(4) =
        // "x.apk". This assumes both share that directory prefix.
        assertTrue(fetch(page).contains("href=\"" + apk.substring(page.lastIndexOf('/') + 1)));

        // a download the update dialog starts: the file from the server goes to the package installer
        Application app = RuntimeEnvironment.getApplication();
        // Any file the back end serves will do; a known file lets the saved bytes be compared with
        // the shipped copy.
        Intent start = new Intent(app, DownLoadService.class).putExtra(DownLoadService.EXTRA_URL,
                "http://www.vendor.example/weiding/conf-a.json");
        // startCommand's arguments are the flags (0) and the start id (1).
        Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);
        Intent[] installer = new Intent[1];
        // The download runs in the background, so the test polls the application's started
        // activities until the installer intent appears.
        waitUntil("installer", () -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // The service may save into the external or the internal cache directory, so both are
        // checked in that order.
        File saved = new File(app.getExternalCacheDir(), "conf-a.json");
        if (!saved.isFile()) saved = new File(app.getCacheDir(), "conf-a.json");
        assertArrayEquals(Files.readAllBytes(Paths.get(TestEnv.ROOT, "stubs/server/www/conf-a.json")), Files.readAllBytes(saved.toPath()));
    }
}
