// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: how my location is shown.
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }

    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }
}
