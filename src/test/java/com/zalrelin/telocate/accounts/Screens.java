/*
 * Test helpers that run screens through Robolectric as a user would and wait for the app's
 * background work. Every step idles the main looper so posted UI work runs. waitUntil turns
 * asynchronous results (a started activity, a toast, an SMS log line) into a bounded poll, which
 * openNext, waitForToast, smsCodeSentTo and login are built on. Started intents are taken off the
 * activity's queue one at a time, so each one can be consumed only once.
 */
package com.zalrelin.telocate.accounts;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.activities.LoginActivity;
import com.zalrelin.telocate.fragments.LoginFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app's screens as a user would and waits for the app's background work. */
final class Screens {
    private Screens() {
    }

    /**
     * setup() takes the activity through create, start and resume; idling then runs what those
     * posted.
     */
    static <T extends Activity> T open(Class<T> clz, Intent intent) {
        T a = Robolectric.buildActivity(clz, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The class of the activity an intent the app started resolves to (routes are vendor:// URIs). */
    static String target(Intent next) {
        // Explicit intents name their class; route intents are resolved through the package
        // manager, and null means nothing matches.
        if (next.getComponent() != null) return next.getComponent().getClassName();
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
        return ri == null ? null : ri.activityInfo.name;
    }

    /** Waits until a started an activity, checks its class and opens it. */
    static Activity openNext(Activity a, Class<? extends Activity> expected) throws Exception {
        // A one-element array lets the lambda store the intent it took off the queue, since a
        // captured local cannot be assigned.
        Intent[] next = new Intent[1];
        waitUntil(expected.getSimpleName() + " started", () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        // Only the first intent started is checked, so a different activity started earlier fails
        // the test.
        assertEquals(expected.getName(), target(next[0]));
        return open(expected, next[0]);
    }

    /** Runs the main looper until cond holds (background work posts back to it), at most 30 s. */
    static void waitUntil(String what, BooleanSupplier cond) throws InterruptedException {
        // The condition is checked after each idle and before the deadline test, so it gets one
        // last check even after 30 s have passed; the 50 ms sleep gives background threads time to
        // post.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }

    static void waitForToast(String text) throws InterruptedException {
        // Only the latest toast counts, so a matching toast followed by another one is missed.
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static <F extends Fragment> F fragment(FragmentActivity a, Class<F> clz) {
        // Idling and executing pending transactions applies fragment changes just committed, such
        // as those from a menu click, before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        a.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (clz.isInstance(f)) return clz.cast(f);
        }
        throw new AssertionError("no " + clz.getSimpleName());
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * A user could not press a disabled view, so the test fails instead of clicking it.
     */
    static void click(View root, int id) {
        View v = root.findViewById(id);
        assertTrue("enabled: " + v, v.isEnabled());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The code in the last message the SMS service sent to the phone. */
    static String smsCodeSentTo(String phone) throws InterruptedException {
        String[] code = new String[1];
        waitUntil("SMS to " + phone, () -> {
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
            for (int i = logs.size() - 1; i >= 0; i--) {
                // Scans the SMSSDK log from newest to oldest for the phone, then the first four
                // digits followed by a full-width comma; the newest match wins, so a resent code
                // replaces the old one.
                Matcher m = Pattern.compile(phone + ".*?(\\d{4})，").matcher(logs.get(i).msg);
                if (m.find()) {
                    code[0] = m.group(1);
                    return true;
                }
            }
            return false;
        });
        return code[0];
    }

    /** Logs in on the login screen; returns it once it has routed to the main screen. */
    static LoginActivity login(String phone, String password) throws Exception {
        LoginActivity la = open(LoginActivity.class, new Intent());
        View v = fragment(la, LoginFragment.class).getView();
        type(v, R.id.cet_login_phone, phone);
        type(v, R.id.cet_login_password, password);
        click(v, R.id.btn_login);
        Intent[] next = new Intent[1];
        try {
            waitUntil("main screen", () -> (next[0] = shadowOf(la).getNextStartedActivity()) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no main screen; last toast: " + ShadowToast.getTextOfLatestToast(), e);
        }
        // The first started intent must resolve to the main screen, not just any activity.
        assertEquals("com.zalrelin.telocate.MainActivity", target(next[0]));
        return la;
    }
}
