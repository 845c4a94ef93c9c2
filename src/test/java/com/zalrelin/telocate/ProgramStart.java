package com.zalrelin.telocate;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrelin.telocate.support.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (tools/start.sh), not a test of the suite: Robolectric plays the phone. The Application
 * named by the manifest is created (its onCreate runs), then the launcher activity of the manifest is opened;
 * each screen reached is printed with its visible texts, following the activities the app starts itself.
 * The device holds a location fix. -Dstart.clicks=A,B taps, in order, the visible views that show those texts,
 * as a user would (for example -Dstart.clicks=同意 accepts the privacy terms).
 */
@RunWith(AppTestRunner.class)
public class ProgramStart {
    private static final int MAX_SCREENS = 5;

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        AppTestRunner.giveLocationFix(31.23, 121.47);
        Deque<String> clicks = new ArrayDeque<>();
        for (String c : System.getProperty("start.clicks", "").split(",")) if (!c.trim().isEmpty()) clicks.add(c.trim());
        System.out.println("== Application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
            ComponentName cn = intent.getComponent();
            if (cn == null) {
                ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
                if (ri == null) {
                    System.out.println("== no activity for " + intent);
                    return;
                }
                cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            }
            Activity activity = Robolectric.buildActivity(loadClass(cn.getClassName()), intent).setup().get();
            idle();
            print(activity);
            intent = shadowOf(activity).getNextStartedActivity();
            while (intent == null && !clicks.isEmpty() && click(activity, clicks.peek())) {
                System.out.println("== Tapped: " + clicks.poll());
                idle();
                print(activity);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    /** Lets the app's timers and its network calls (real threads) run for a few seconds. */
    private static void idle() {
        for (int s = 0; s < 10; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the visible view showing the text, in the latest dialog first, then on the screen. */
    private static boolean click(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = null;
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) v = find(dialog.getWindow().getDecorView(), text);
        if (v == null) v = find(activity.getWindow().getDecorView(), text);
        return v != null && v.performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== Screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (String t : texts) System.out.println("   " + t);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            System.out.println("== Dialog:");
            texts.clear();
            collect(dialog.getWindow().getDecorView(), texts);
            for (String t : texts) System.out.println("   " + t);
        }
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
