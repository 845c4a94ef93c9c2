/*
 * Checks the home map against the server. Two friends upload positions, and one of them first
 * marks its location private through the API; then the user logs in and opens the main screen.
 * While that screen is built, the RxJava computation scheduler is swapped for a test scheduler so
 * timed work can be stepped by hand: triggerActions runs whatever is due, and advanceTimeBy moves
 * the virtual clock forward. The test then checks that the open friend's marker follows a move,
 * that the hidden friend gets no marker, that the user's own fix reaches the server, that the
 * avatar button centres the map, and that tapping a marker starts the friend's profile.
 */
package com.zalrelin.telocate.main;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.zalrelin.telocate.MainActivity;
import com.zalrelin.telocate.R;
import com.zalrelin.telocate.activities.UserDetailActivity;
import com.zalrelin.telocate.support.AppTestRunner;
import com.zalrelin.telocate.views.widget.HackBoomMenuButton;
import com.zalrelin.telocate.support.TestEnv;

import org.junit.Test;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;
import org.junit.runner.RunWith;

import static com.zalrelin.telocate.main.MainTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home map shows friends' last positions from the server, not a friend's who hides it, and uploads mine. */
@RunWith(AppTestRunner.class)
public class HomeMapTest {
    @Test
    public void homeShowsFriendsMarkersAndUploadsMyPosition() throws Exception {
        // The friend named open is later found by that exact text among the avatar button entries.
        TestEnv.Account me = TestEnv.newUser(), open = TestEnv.newUser("pw-open", "open"), hidden = TestEnv.newUser();
        befriend(me, open);
        befriend(me, hidden);
        // Privacy is set before the upload, so the hidden friend's position exists on the server
        // but must never be drawn.
        TestEnv.api("user/update/locPrivate.api", hidden.token(), "value", "true");
        upload(open, 30.25, 120.15);
        upload(hidden, 22.55, 114.05);

        login(me, 31.23, 121.47);
        TestScheduler timer = new TestScheduler();
        // Any request for the computation scheduler made while the activity is set up gets the
        // test scheduler, so timers created then run on virtual time. The reset in finally
        // restores the real scheduler for later code and later tests, even if setup throws.
        RxJavaPlugins.setComputationSchedulerHandler(s -> timer);
        MainActivity main;
        try {
            main = open(MainActivity.class, new Intent());
        } finally {
            RxJavaPlugins.reset();
        }
        MapView map = findMap(main);
        // the computation scheduler now is the test's: run what is due on it (the avatar loads), the clock stays
        waitUntil("friend marker", () -> {
            // Runs only the tasks already due; the virtual clock does not move here, so periodic
            // work waits for advanceTimeBy.
            timer.triggerActions();
            return markerNear(map, 30.25, 120.15) != null;
        });

        // the friend moves; the presenter's timer fetches the new position
        upload(open, 30.35, 120.25);
        // Moving the virtual clock 60 seconds makes any task scheduled within that span due; the
        // triggerActions calls below then run it.
        timer.advanceTimeBy(60, TimeUnit.SECONDS);
        waitUntil("marker moved", () -> {
            timer.triggerActions();
            return markerNear(map, 30.35, 120.25) != null;
        });
        // This is checked only after the refresh that moved the open friend's marker has run, so a
        // marker for the hidden friend would have had its chance to appear.
        assertNull("the hidden friend's position is not shown", markerNear(map, 22.55, 114.05));

        // Field d stays null until the app's own upload of the login fix has reached the server.
        waitUntil("my position on the server", () -> TestEnv.api("location/my/get.api", me.token()).getJSONObject("d") != null);
        JSONObject mine = TestEnv.api("location/my/get.api", me.token()).getJSONObject("d");
        assertEquals(31.23, mine.getDoubleValue("lat"), 0.01);
        assertEquals(121.47, mine.getDoubleValue("lon"), 0.01);

        // the friend's avatar button (HomeFriendsView2) centres the map on the friend
        HackBoomMenuButton fab = main.findViewById(R.id.fab_avatar);
        waitUntil("avatar buttons", () -> {
            timer.triggerActions();
            // Two builders are expected, one for each friend.
            return fab.getBuilders().size() == 2;
        });
        fab.performClick();
        // Clicking the button puts its entries into the window, where the entry labelled open is
        // found by its text.
        findText(main.getWindow().getDecorView(), "open").performClick();
        assertEquals(30.35, map.getMap().getMapStatus().target.latitude, 0.01);

        // a tap on the friend's marker opens the friend's profile
        Point p = map.getMap().getProjection().toScreenLocation(markerNear(map, 30.35, 120.25).getPosition());
        long t = SystemClock.uptimeMillis();
        // A down event and an up event at the same point, 50 ms apart, form a tap.
        map.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(open.uid, next.getLongExtra("uid", -1));
    }

    private static void upload(TestEnv.Account acc, double lat, double lon) {
        // Every value is sent as a string; the time is the current wall-clock time in
        // milliseconds.
        TestEnv.api("location/upload.api", acc.token(), "lat", "" + lat, "lon", "" + lon, "accuracy", "10", "speed", "0",
                "direction", "0", "time", "" + System.currentTimeMillis());
    }

    private static View findText(View v, String text) {
        // Searches depth first in child order and returns the first TextView whose whole text
        // equals text, or null when there is none.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Marker markerNear(MapView map, double lat, double lon) {
        for (Overlay o : map.getMap().getOverlays()) {
            // Both coordinates must be within 0.01 degrees. For example, a query for 30.25, 120.15
            // no longer matches a marker that has moved to 30.35, 120.25, because the latitudes
            // differ by 0.10. Returns null when nothing matches.
            if (o instanceof Marker && Math.abs(((Marker) o).getPosition().latitude - lat) < 0.01
                    && Math.abs(((Marker) o).getPosition().longitude - lon) < 0.01) {
                return (Marker) o;
            }
        }
        return null;
    }
}
