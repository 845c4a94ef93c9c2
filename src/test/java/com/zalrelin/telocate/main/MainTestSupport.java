package com.zalrelin.telocate.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;
import com.zalrelin.telocate.support.AppJobs;
import com.zalrelin.telocate.support.AppTestRunner;
import com.zalrelin.telocate.support.TestEnv;
import com.zalrelin.telocate.support.XmppPeer;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Logs in as the login screen does, opens screens and waits for the app's background work. */
final class MainTestSupport {
    private MainTestSupport() {
    }

    /** A phone login of acc (AccManager.login, what LoginFragment runs) with the device at lat/lon. */
    static void login(TestEnv.Account acc, double lat, double lon) throws Exception {
        AppTestRunner.giveLocationFix(lat, lon);
        AppJobs.login(acc);
    }

    /** Both subscriptions in Prosody. */
    static void befriend(TestEnv.Account a, TestEnv.Account b) throws Exception {
        XmppPeer.befriend(a, b);
    }

    static <T extends Activity> T open(Class<T> clz, Intent intent) {
        T a = Robolectric.buildActivity(clz, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Opens the activity that a started last. */
    static Activity openNext(Activity a) throws Exception {
        Intent next = shadowOf(a).getNextStartedActivity();
        if (next == null) throw new AssertionError("no activity started by " + a.getClass().getSimpleName());
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Runs the main looper until cond holds (background work posts back to it), at most 20 s. */
    static void waitUntil(String what, BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }

    static MapView findMap(View v) {
        if (v instanceof MapView) return (MapView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                MapView m = findMap(((ViewGroup) v).getChildAt(i));
                if (m != null) return m;
            }
        }
        return null;
    }

    static MapView findMap(Activity a) {
        return findMap(a.getWindow().getDecorView());
    }
}
