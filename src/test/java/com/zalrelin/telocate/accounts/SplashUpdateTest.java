package com.zalrelin.telocate.accounts;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrelin.telocate.activities.LoginActivity;
import com.zalrelin.telocate.activities.SplashActivity;
import com.zalrelin.telocate.lib.util.PathRuleUtil;
import com.zalrelin.telocate.support.AppTestRunner;
import com.zalrelin.telocate.support.TestEnv;
import com.zalrelin.telocate.update.DownLoadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static com.zalrelin.telocate.accounts.AccountScreensTest.agreePrivacy;
import static com.zalrelin.telocate.accounts.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start's update step: the server's conf offers a newer version; the splash offers it and the apk reaches the installer. */
@RunWith(AppTestRunner.class)
public class SplashUpdateTest {
    // the back end serves files under its run dir's www/ before the shipped ones (stubs/server/www)
    private final File www = new File(TestEnv.ROOT, "stubs/run/www");
    private final File conf = new File(www, "conf-a.json"), apk = new File(www, "update-10002.apk");

    @Before
    public void device() {
        TestEnv.startServices();
        AppTestRunner.giveLocationFix(31.23, 121.47);
    }

    @After
    public void removeNewerVersion() {
        conf.delete();
        apk.delete();
        www.delete(); // only if empty
    }

    @Test
    public void newerVersionOnTheServerIsOfferedAndUpdatingHandsTheDownloadedApkToTheInstaller() throws Exception {
        byte[] apkBytes = "PK\u0003\u0004 version 10002".getBytes(StandardCharsets.UTF_8);
        www.mkdirs();
        Files.write(apk.toPath(), apkBytes);
        JSONObject jo = JSON.parseObject(new String(Files.readAllBytes(Paths.get(TestEnv.ROOT, "stubs/server/www/conf-a.json")),
                StandardCharsets.UTF_8));
        jo.getJSONObject("data").fluentPut("ver", 10002).fluentPut("apkUrl", "http://www.vendor.example/weiding/" + apk.getName());
        Files.write(conf.toPath(), jo.toJSONString().getBytes(StandardCharsets.UTF_8));

        SplashActivity splash = open(SplashActivity.class, new Intent());
        Dialog privacy = ShadowDialog.getLatestDialog();
        agreePrivacy();
        Dialog[] update = new Dialog[1];
        waitUntil("update dialog", () -> (update[0] = ShadowDialog.getLatestDialog()) != privacy && update[0] != null && update[0].isShowing());
        conf.delete(); // other tests share the server
        Button ok = update[0].findViewById(android.R.id.button1);
        assertEquals("立即更新", ok.getText().toString());
        ok.performClick();

        Application app = RuntimeEnvironment.getApplication();
        Intent[] download = new Intent[1];
        waitUntil("download service", () -> (download[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(DownLoadService.class.getName(), download[0].getComponent().getClassName());
        Robolectric.buildService(DownLoadService.class, download[0]).create().startCommand(0, 1);
        // a non-forced update goes on to the login screen while the apk downloads
        List<String> started = new ArrayList<>();
        Intent[] installer = new Intent[1];
        waitUntil("installer and login screen", () -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if ("application/vnd.android.package-archive".equals(i.getType())) installer[0] = i;
                else started.add(target(i));
            }
            return installer[0] != null && started.contains(LoginActivity.class.getName());
        });
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals(apk.getName(), installer[0].getData().getLastPathSegment());
        assertArrayEquals(apkBytes, Files.readAllBytes(new File(PathRuleUtil.getCacheDir(), apk.getName()).toPath()));
        assertTrue(splash.isFinishing());
    }
}
