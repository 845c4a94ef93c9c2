// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a change of map status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final MapStatus mStatus;
    private final LatLngBounds mBounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        mStatus = status;
        mBounds = bounds;
    }

    /** The status after this update on a map of the given size (in pixels) now showing current. */
    MapStatus apply(MapStatus current, int width, int height) {
        if (mBounds != null) {
            float zoom = current.zoom;
            double dLon = mBounds.northeast.longitude - mBounds.southwest.longitude;
            double dLat = mBounds.northeast.latitude - mBounds.southwest.latitude;
            if (width > 0 && height > 0 && (dLon > 0 || dLat > 0)) {
                double fit = Math.min(dLon > 0 ? width / (Projection.pixelsPerDegree(0) * dLon) : Double.MAX_VALUE,
                        dLat > 0 ? height / (Projection.pixelsPerDegree(0) * dLat) : Double.MAX_VALUE);
                zoom = (float) Math.max(3, Math.min(21, Math.log(fit) / Math.log(2)));
            }
            return new MapStatus(mBounds.getCenter(), zoom);
        }
        LatLng target = mStatus.target != null ? mStatus.target : current.target;
        return new MapStatus(target, mStatus.zoom > 0 ? mStatus.zoom : current.zoom);
    }
}
