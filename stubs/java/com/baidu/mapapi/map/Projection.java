// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: converts between positions and
// view pixels with a plain linear projection around the map centre (256 px per 360 degrees at zoom 0).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final MapStatus mStatus;
    private final int mWidth, mHeight;

    Projection(MapStatus status, int width, int height) {
        mStatus = status;
        mWidth = width;
        mHeight = height;
    }

    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    public Point toScreenLocation(LatLng p) {
        double ppd = pixelsPerDegree(mStatus.zoom);
        return new Point((int) Math.round(mWidth / 2.0 + (p.longitude - mStatus.target.longitude) * ppd),
                (int) Math.round(mHeight / 2.0 - (p.latitude - mStatus.target.latitude) * ppd));
    }

    public LatLng fromScreenLocation(Point p) {
        double ppd = pixelsPerDegree(mStatus.zoom);
        return new LatLng(mStatus.target.latitude - (p.y - mHeight / 2.0) / ppd,
                mStatus.target.longitude + (p.x - mWidth / 2.0) / ppd);
    }
}
