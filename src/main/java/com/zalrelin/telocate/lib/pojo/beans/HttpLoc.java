/*
 * Converts between Android Location and a flat, JSON-friendly location record with public fields.
 * The two-argument constructor copies values in from a Location, and toLocation builds a fresh
 * Location from the fields.
 */
package com.zalrelin.telocate.lib.pojo.beans;

import android.location.Location;

import com.zalrelin.telocate.lib.pojo.BaseBean;

public class HttpLoc extends BaseBean {
    /*必填*/
    public double lat;//纬度
    public double lon;//经度
    public long time;//UTC毫秒数
    /*必填：距离*/
    public int accuracy;//精度、距离:真实的距离
    /*可选*/
    public int speed;//时速
    /**
     * Direction in degrees as an int, filled from Location.getBearing.
     */
    public int direction;
    /*以下字段只在服务器端填写*/
    public long uid;//当前要更新的用户id

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public int getSpeed() {
        return speed;
    }

    public int getDirection() {
        return direction;
    }

    public long getTime() {
        return time;
    }

    /**
     * Leaves every field at zero.
     */
    public HttpLoc(){

    }
    /**
     * Accuracy, speed and bearing are cast to int, so 12.9 becomes 12 and a round trip loses
     * fractions. loc must be non-null.
     */
    public HttpLoc(long uid, Location loc) {
        this.lat = loc.getLatitude();
        this.lon = loc.getLongitude();
        this.time = loc.getTime();
        this.accuracy = (int) loc.getAccuracy();
        this.speed = (int) loc.getSpeed();
        this.direction = (int) loc.getBearing();
        this.uid = uid;
    }

    public Location toLocation(){
        // The provider name is fixed, whatever provider the source Location had.
        Location loc = new Location("BAIDU");
        loc.setAccuracy(accuracy);
        loc.setLatitude(lat);
        loc.setLongitude(lon);
        loc.setSpeed(speed);
        loc.setBearing(direction);
        loc.setTime(time);
        return loc;
    }
}
