/*
 * Runs a fence on a friend through its whole life against the server. A logged-in user creates the
 * fence from the fence list, checks the fields the server stored, opens it in the view screen,
 * edits its radius, and finally finds the new radius both on the home map and on the server. Each
 * screen is reached through the intent the previous one started, read with openNext. Background
 * results are awaited with waitUntil, which runs the main looper. The helpers lay out the list so
 * its cells exist, read the user's fences from the API, and pick the fence circle off a map.
 */
package com.zalrelin.telocate.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.zalrelin.telocate.MainActivity;
import com.zalrelin.telocate.R;
import com.zalrelin.telocate.activities.FenceAddOrEditActivity;
import com.zalrelin.telocate.activities.FenceListActivity;
import com.zalrelin.telocate.activities.FenceViewActivity;
import com.zalrelin.telocate.support.AppTestRunner;
import com.zalrelin.telocate.support.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.RoboMenuItem;

import static com.zalrelin.telocate.main.MainTestSupport.*;
import static org.junit.Assert.assertEquals;

/** Add a circle fence for a friend, see it in the list and on the map, edit it; the server keeps it. */
@RunWith(AppTestRunner.class)
public class FenceTest {
    @Test
    public void addListViewAndEditAFence() throws Exception {
        // Both accounts are new server users, so each starts with no fences; the friendship must
        // exist before login for the friend to be a valid target.
        TestEnv.Account me = TestEnv.newUser(), friend = TestEnv.newUser();
        befriend(me, friend);
        login(me, 31.20, 121.40);

        // the profile's (hidden) fence button runs AppRoutUtil.jumpToFenceList(this, uid)
        FenceListActivity list = open(FenceListActivity.class, new Intent().putExtra("uid", friend.uid));
        RecyclerView grid = list.findViewById(R.id.gridlist);
        assertEquals("only the add cell", 1, grid.getAdapter().getItemCount());
        cell(grid, 0).performClick();
        FenceAddOrEditActivity add = (FenceAddOrEditActivity) openNext(list);
        ((EditText) add.findViewById(R.id.input_title)).setText("school");
        add.onOptionsItemSelected(new RoboMenuItem(R.id.menu_fence_save));
        waitUntil("fence saved", add::isFinishing);

        // The API returns the list under field d; since the user is new, index 0 can only be the
        // fence made just above.
        JSONObject fence = serverFences(me).getJSONObject(0);
        assertEquals("school", fence.getString("title"));
        assertEquals(friend.uid, fence.getLongValue("tgtUid"));
        // Only the title was typed, so the radius of 400 and a centre near the 31.20 login fix are
        // values the add screen fills in by itself.
        assertEquals(400, fence.getIntValue("radius"));
        assertEquals(31.20, fence.getDoubleValue("lat"), 0.01);

        // After the save the list holds two cells: the new fence at position 0, with the add cell
        // after it.
        waitUntil("list refreshed", () -> grid.getAdapter().getItemCount() == 2);
        assertEquals("school", ((TextView) cell(grid, 0)).getText().toString());
        cell(grid, 0).performClick();
        FenceViewActivity view = (FenceViewActivity) openNext(list);
        assertEquals("school", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals(400, circle(findMap(view)).getRadius());

        view.onOptionsItemSelected(new RoboMenuItem(R.id.menu_fence_edit));
        FenceAddOrEditActivity edit = (FenceAddOrEditActivity) openNext(view);
        assertEquals("school", ((EditText) edit.findViewById(R.id.input_title)).getText().toString());
        ((SeekBar) edit.findViewById(R.id.seekbar)).setProgress(100);
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.menu_fence_save));
        waitUntil("fence updated", edit::isFinishing);
        // The view screen is still open under the edit screen and must redraw its circle once the
        // edit is saved.
        waitUntil("view redrawn", () -> circle(findMap(view)).getRadius() == 2000);

        // my fences are drawn on the home map
        MainActivity main = open(MainActivity.class, new Intent());
        assertEquals(2000, circle(findMap(main)).getRadius());
        assertEquals("the server keeps the edit", 2000, serverFences(me).getJSONObject(0).getIntValue("radius"));
    }

    private static android.view.View cell(RecyclerView grid, int i) {
        // Measuring with zero specs and then laying out at 480 by 800 makes the layout manager
        // attach child views; findViewByPosition returns null for any position that has no view.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        return grid.getLayoutManager().findViewByPosition(i);
    }

    private static JSONArray serverFences(TestEnv.Account acc) {
        return TestEnv.api("fence/list.api", acc.token()).getJSONArray("d");
    }

    private static Circle circle(MapView map) {
        // Returns the first Circle overlay on the map, or fails with a readable message when no
        // fence was drawn.
        for (Overlay o : map.getMap().getOverlays()) {
            if (o instanceof Circle) return (Circle) o;
        }
        throw new AssertionError("no fence circle on the map");
    }
}
