/*
 * Circle fence given by a centre and a radius. FenceViewActivity casts fences to this type and
 * reads the centre to place the map and the radius in metres for its kilometre label.
 */
package com.zalrelin.telocate.lib.pojo.beans.sub;

import com.zalrelin.telocate.lib.pojo.beans.Fence;

/**
 * 圆形围栏
 */
public class FenceCircle extends Fence {
    private double lat;  //中心纬度
    private double lon;  //中心经度
    private int radius;  //半径(米)

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
