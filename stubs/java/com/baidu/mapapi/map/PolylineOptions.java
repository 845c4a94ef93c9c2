// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: builds a Polyline.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> mPoints;
    private int mWidth = 5;

    public PolylineOptions points(List<LatLng> points) {
        mPoints = points;
        return this;
    }

    public PolylineOptions width(int width) {
        mWidth = width;
        return this;
    }

    /**
     * Ignored here, as is customTexture below; the Baidu SDK styles the drawn line with them.
     */
    public PolylineOptions dottedLine(boolean dotted) {
        return this;
    }

    public PolylineOptions customTexture(BitmapDescriptor texture) {
        return this;
    }

    @Override
    Overlay create() {
        if (mPoints == null || mPoints.size() < 2) {
            throw new IllegalArgumentException("when you add polyline, you must at least supply 2 points");
        }
        Polyline p = new Polyline();
        p.mPoints = new ArrayList<>(mPoints);
        p.mWidth = mWidth;
        return p;
    }
}
