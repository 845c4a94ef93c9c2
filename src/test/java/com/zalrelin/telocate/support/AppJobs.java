package com.zalrelin.telocate.support;

import android.os.Looper;

import com.zalrelin.telocate.lib.di.GlobalDi;
import me.jzn.alib.beans.Acc;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.robolectric.Shadows.shadowOf;

/** Jobs the app runs off the main thread, run the same way by the tests while the main looper idles. */
public final class AppJobs {
    private static final ExecutorService BG = Executors.newSingleThreadExecutor();

    private AppJobs() {
    }

    /** Room and the network refuse the main thread, so the job runs on a worker while the main looper idles. */
    public static <T> T offMain(Callable<T> job) throws Exception {
        Future<T> f = BG.submit(job);
        while (!f.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return f.get();
    }

    /** A phone login (AccManager.login, what LoginFragment runs). */
    public static void login(TestEnv.Account acc) throws Exception {
        offMain(() -> GlobalDi.accManager().login(new Acc(Acc.AccType.phone, acc.phone), acc.password));
    }
}
