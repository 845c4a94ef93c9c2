/*
 * Checks today's trace kept by MyTraceManager, with Robolectric's main Looper driving the timing.
 * The test supplies locations through AppTestRunner, starts tracing for one user and advances the
 * clock by the configured gather interval. It then reads the stored points and distance back
 * through queryTrace.
 */
package com.zalrelin.telocate.lib.di.managers;

import android.os.Looper;

import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.beans.HttpTrace;
import com.zalrelin.telocate.support.AppTestRunner;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MyTraceManagerTest {
    @Test
    public void todaysTraceIsTheFixesGatheredEachIntervalWithTheirDistance() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs any pending main-thread tasks before tracing starts, so only the steps below are
        // timed.
        main.idle();
        MyTraceManager tm = GlobalDi.traceManager();
        DateTime today = DateTime.now().withTimeAtStartOfDay();

        AppTestRunner.giveLocationFix(39.90, 116.40);
        tm.startTrace(7001);
        main.idle();
        // a single point is no trace
        assertNull(tm.queryTrace(7001, today).blockingGet());

        AppTestRunner.giveLocationFix(39.91, 116.40);
        // Advancing by exactly one gather interval makes the manager take the second location, so
        // the trace holds two points in the order they were given.
        main.idleFor(GlobalDi.conf().locationGatherIntervalSec, TimeUnit.SECONDS);
        HttpTrace trace = tm.queryTrace(7001, today).blockingGet();
        assertEquals(2, trace.getPointsData().size());
        assertEquals(39.90, trace.getPointsData().get(0).getLatitude(), 1e-9);
        assertEquals(39.91, trace.getPointsData().get(1).getLatitude(), 1e-9);
        // 0.01 degree of latitude is about 1112 m
        assertEquals(1112, trace.getDistance(), 3);
        // nobody else's points
        assertNull(tm.queryTrace(7002, today).blockingGet());
    }
}
