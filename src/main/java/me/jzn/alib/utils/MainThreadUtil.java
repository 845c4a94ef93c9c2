package me.jzn.alib.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Queues work on the main thread. Runnables are always posted, never run in place, even when the
 * caller is on the main thread.
 */
public class MainThreadUtil {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        sHandler.post(r);
    }

    public static void postDelayed(Runnable r, int delayMillis) {
        sHandler.postDelayed(r, delayMillis);
    }
}
