// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): one gathered point; locTime is in seconds.
package com.baidu.trace.model;

public class Point {
    protected LatLng location;
    protected long locTime;
    protected double radius;
    protected int direction;
    protected double speed;
    protected double height;

    public Point() {
    }

    public Point(LatLng location, long locTime, double radius, int direction, double speed, double height) {
        this.location = location;
        this.locTime = locTime;
        this.radius = radius;
        this.direction = direction;
        this.speed = speed;
        this.height = height;
    }

    public LatLng getLocation() {
        return location;
    }

    public long getLocTime() {
        return locTime;
    }

    public double getRadius() {
        return radius;
    }

    public int getDirection() {
        return direction;
    }

    public double getSpeed() {
        return speed;
    }

    /** Altitude in metres. */
    public double getHeight() {
        return height;
    }
}
