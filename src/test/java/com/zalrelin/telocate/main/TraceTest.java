/*
 * Covers the trace screen in two tests. The first puts a processed trace for yesterday on the
 * server, lets the device move twice today, and opens the screen from the "my" tab. It then checks
 * where each day is drawn from: today from points the trace service gathered, yesterday from the
 * server, a day with nothing as an empty notice, and a day held only in TrackStore drawn and then
 * uploaded with its computed distance. The second checks that opening a friend's trace from the
 * profile needs the TRACE right, and is refused while a friend who also holds the right keeps the
 * location private. trace reads the drawn polyline, and agMembership builds an active AG
 * membership.
 */
package com.zalrelin.telocate.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalrelin.telocate.MainActivity;
import com.zalrelin.telocate.R;
import com.zalrelin.telocate.activities.TraceActivity;
import com.zalrelin.telocate.activities.UserDetailActivity;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.beans.Friend;
import com.zalrelin.telocate.lib.pojo.beans.VipStatus;
import com.zalrelin.telocate.lib.pojo.enums.VipType;
import com.zalrelin.telocate.support.AppTestRunner;
import com.zalrelin.telocate.support.TestEnv;

import com.alibaba.fastjson.JSONObject;
import com.baidu.trace.api.track.TrackStore;
import com.baidu.trace.model.LatLng;
import com.baidu.trace.model.Point;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.zalrelin.telocate.main.MainTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 7-day trace; today from the trace service, earlier days from the server; a friend's needs the TRACE right. */
@RunWith(AppTestRunner.class)
public class TraceTest {
    /**
     * Milliseconds in one day.
     */
    private static final long DAY = 86400000L;

    @Test
    public void myTraceTodayFromTraceServiceAndYesterdayFromServer() throws Exception {
        TestEnv.Account me = TestEnv.newUser();
        // Midnight at the start of yesterday, in the JVM's default time zone, as epoch
        // milliseconds.
        long yesterday = DateTime.now().withTimeAtStartOfDay().minusDays(1).getMillis();
        // yesterday's processed trace is on the server; the day before has none anywhere
        TestEnv.api("location/trace/processed/upload.api", me.token(), "uid", "" + me.uid, "date", "" + yesterday, "distance", "1500",
                "points", "30.100000_120.100000_10_0_0_" + (yesterday / 1000 + 3600),
                "points", "30.110000_120.110000_10_0_0_" + (yesterday / 1000 + 7200));
        login(me, 31.20, 121.40);
        // today the device moves; the trace service gathers a point every interval
        AppTestRunner.giveLocationFix(31.21, 121.41);
        // Idling the looper for 121 seconds after each fix lets any timed gathering run at least
        // once per position.
        shadowOf(Looper.getMainLooper()).idleFor(121, TimeUnit.SECONDS);
        AppTestRunner.giveLocationFix(31.22, 121.42);
        shadowOf(Looper.getMainLooper()).idleFor(121, TimeUnit.SECONDS);

        MainActivity main = open(MainActivity.class, new Intent());
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_my);
        // Lets the tab switch finish so that the trace entry is in the view tree before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.id_my_trace).performClick();
        Activity trace = openNext(main);
        assertEquals(TraceActivity.class, trace.getClass());
        MapView map = findMap(trace);

        // today (the last day) is checked first
        waitUntil("today's trace", () -> trace(map) != null);
        assertTrue(trace(map).size() >= 2);
        // The last point drawn should be near the second fix, at latitude 31.22.
        assertEquals(31.22, trace(map).get(trace(map).size() - 1).latitude, 0.01);

        ((RadioButton) trace.findViewById(R.id.id_day5)).setChecked(true);
        // The test treats id_day5 as yesterday, id_day4 as two days back and id_day3 as three days
        // back.
        waitUntil("yesterday's trace", () -> trace(map) != null && trace(map).size() == 2);
        assertEquals(30.10, trace(map).get(0).latitude, 0.001);
        assertEquals(30.11, trace(map).get(1).latitude, 0.001);

        ((RadioButton) trace.findViewById(R.id.id_day4)).setChecked(true);
        waitUntil("empty day", () -> trace.findViewById(R.id.empty_mask).getVisibility() == View.VISIBLE);
        // On an empty day no polyline is left on the map.
        assertNull(trace(map));

        // three days ago only the trace service holds points: they are drawn, and the day goes to the server
        long day3 = DateTime.now().withTimeAtStartOfDay().minusDays(3).getMillis();
        // Two points at 10 and 20 minutes after midnight three days ago, with times given in epoch
        // seconds.
        TrackStore.add(0, "" + me.uid, new Point(new LatLng(29.10, 119.10), day3 / 1000 + 600, 10, 0, 0, 0));
        TrackStore.add(0, "" + me.uid, new Point(new LatLng(29.11, 119.10), day3 / 1000 + 1200, 10, 0, 0, 0));
        ((RadioButton) trace.findViewById(R.id.id_day3)).setChecked(true);
        waitUntil("trace from the trace service", () -> trace(map) != null && trace(map).size() == 2);
        waitUntil("uploaded", () -> TestEnv.api("location/trace/processed/list.api", me.token(), "uid", "" + me.uid,
                "date", "" + day3).getIntValue("c") == 0);
        JSONObject up = TestEnv.api("location/trace/processed/list.api", me.token(), "uid", "" + me.uid, "date", "" + day3).getJSONObject("d");
        // The two points differ only by 0.01 degrees of latitude, about 1112 m at roughly 111.2 km
        // per degree; the tolerance is 5 m.
        assertEquals(1112, up.getIntValue("distance"), 5);
        assertEquals(2, up.getJSONArray("points").size());

        // from the cache, the empty day shows its notice again and a drawn day hides it
        ((RadioButton) trace.findViewById(R.id.id_day4)).setChecked(true);
        // Only the looper is idled here, with no wait, so both days must come from what the screen
        // already holds rather than from new requests.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, trace.findViewById(R.id.empty_mask).getVisibility());
        ((RadioButton) trace.findViewById(R.id.id_day5)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, trace.findViewById(R.id.empty_mask).getVisibility());
    }

    @Test
    public void friendsTraceNeedsTheTraceRightAndObeysPrivacy() throws Exception {
        TestEnv.Account me = TestEnv.newUser(), friend = TestEnv.newUser();
        befriend(me, friend);
        login(me, 31.20, 121.40);
        Intent profile = new Intent().putExtra("uid", friend.uid);
        UserDetailActivity detail = open(UserDetailActivity.class, profile);
        detail.findViewById(R.id.profile_btn_detail_see_trace).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the right, the click starts nothing.
        assertNull("no TRACE right: no trace screen", shadowOf(detail).getNextStartedActivity());

        // a paid AG membership (set here, as only a test may) holds the TRACE right
        GlobalDi.accManager().getSelf().setVipStatus(agMembership());
        // a friend who hides the location and holds the right to do so refuses
        Friend f = GlobalDi.userManager().getFriend(friend.uid);
        f.setVipStatus(agMembership());
        // The friend needs both the membership and the private flag for the request to be refused.
        f.setLocPrivate(true);
        detail.findViewById(R.id.profile_btn_detail_see_trace).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("location kept private", shadowOf(detail).getNextStartedActivity());

        f.setLocPrivate(false);
        detail.findViewById(R.id.profile_btn_detail_see_trace).performClick();
        Activity trace = openNext(detail);
        assertEquals(TraceActivity.class, trace.getClass());
        // The title of the trace screen for a friend ends with a fixed suffix.
        assertTrue(trace.getTitle().toString().endsWith("的足迹"));
    }

    private static List<VipStatus> agMembership() {
        VipStatus ag = new VipStatus();
        ag.setVipType(VipType.AG);
        ag.setStartTime(new Date(System.currentTimeMillis() - DAY));
        // 30 × 86400000 / 1000 = 2,592,000, which is thirty days in seconds. A membership that
        // started a day ago is therefore active now.
        ag.setTtl(30 * DAY / 1000);
        return Collections.singletonList(ag);
    }

    private static List<com.baidu.mapapi.model.LatLng> trace(MapView map) {
        for (Overlay o : map.getMap().getOverlays()) {
            // Returns the points of the first Polyline, or null when none is drawn, which the
            // tests read as an empty day.
            if (o instanceof Polyline) return ((Polyline) o).getPoints();
        }
        return null;
    }
}
