/*
 * Filters fences by target user and draws one fence on a Baidu map as two overlays, a circle and
 * its title. The font size and title color are resolved once, when the class loads.
 */
package com.zalrelin.telocate.utils;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.pojo.beans.Fence;
import com.zalrelin.telocate.lib.pojo.beans.sub.FenceCircle;

import java.util.ArrayList;
import java.util.List;

import me.jzn.alib.utils.PixUtil;
import me.jzn.alib.utils.ResUtil;
import me.jzn.map.baidu.map.BaiduMapManager;
import me.jzn.map.baidu.map.MapOverlay;

public class FenceUtil {
    /**
     * 12 dp converted to pixels for the current screen.
     */
    private final static int fenceTitleFontSize = PixUtil.dp2px(12);
    private final static int FENCE_TITLE_COLOR = ResUtil.getColor(R.color.white);

    public static List<Fence> getFencesByTargetUid(List<Fence> allFences, long targetUid) {
        List<Fence> result;
        // A null list gives an empty list; otherwise the matching fences keep their order. equals
        // is called on getTgtUid(), so a fence with a null target id throws NullPointerException.
        if (allFences != null) {
            result = new ArrayList<>(allFences.size());
            for (Fence e : allFences) {
                if (e.getTgtUid().equals(targetUid)) {
                    result.add(e);
                }
            }
        } else {
            result = new ArrayList<>(0);
        }
        return result;
    }

    public static List<MapOverlay> drawExistedFences(BaiduMapManager mapManager, FenceCircle circle) {
        final double lat = circle.getLat();
        final double lon = circle.getLon();
        final int radiusM = circle.getRadius();
        final String title = circle.getTitle();
        // The list holds the circle overlay first and the title overlay second, so the caller gets
        // both to manage together.
        List<MapOverlay> overlays = new ArrayList<>(2);
        MapOverlay fenceOverlay = mapManager.drawCircle(lat, lon, radiusM, -872365657, -872365657);
        overlays.add(fenceOverlay);
        // The title is placed at the circle's center, the same lat and lon.
        MapOverlay titleOverlay = mapManager.drawText(lat, lon, title, fenceTitleFontSize, -872365657, FENCE_TITLE_COLOR);
        overlays.add(titleOverlay);
        return overlays;
    }
}
