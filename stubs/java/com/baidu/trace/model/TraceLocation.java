// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): a real-time location.
package com.baidu.trace.model;

public class TraceLocation extends BaseResponse {
    private double latitude, longitude, altitude, radius;
    private float direction, speed;
    private String time;

    public TraceLocation(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public TraceLocation(double latitude, double longitude, double altitude, double radius, float direction, float speed, String time) {
        this(0, "成功");
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.radius = radius;
        this.direction = direction;
        this.speed = speed;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public float getSpeed() {
        return speed;
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public String getTime() {
        return time;
    }
}
