/*
 * One user's movement trace for a date, with a distance and a processed flag. Points are kept
 * internally as Location objects. getPoints and setPoints convert them to and from
 * underscore-separated strings for JSON, while getPointsData exposes the raw list and is left out
 * of serialisation.
 */
package com.zalrelin.telocate.lib.pojo.beans;

import android.location.Location;

import com.alibaba.fastjson.annotation.JSONField;
import com.zalrelin.telocate.lib.pojo.BaseBean;
import com.zalrelin.telocate.utils.ExtStrUtil;
import com.zalrelin.telocate.utils.FmtUtil;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.jzn.alib.utils.NumUtil;

public class HttpTrace extends BaseBean {
    private Long uid;//    	 PK 	用户标识
    /**
     * This is java.sql.Date, not the java.util.Date used by the other beans.
     */
    private Date date;//行为轨迹时间
    private Boolean processed;//    	是否已处理
    private int distance;
    private List<Location> points = new ArrayList<>();

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setProcessed(Boolean processed) {
        this.processed = processed;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getUid() {
        return uid;
    }

    public Date getDate() {
        return date;
    }

    public Boolean getProcessed() {
        return processed;
    }

    public int getDistance() {
        return distance;
    }

    /**
     * Excluded from fastjson output, so only the string form from getPoints is written. The
     * returned list is the live internal list.
     */
    @JSONField(serialize = false)
    public List<Location> getPointsData() {
        return points;
    }

    public List<String> getPoints() {
        if (points.size() == 0) {
            return Collections.emptyList();
        }
        List<String> list = new ArrayList<>(points.size());
        for (Location p : points) {
            list.add(location2string(p));
        }
        return list;
    }

    /**
     * Appends to the existing list instead of replacing it, so calling it twice doubles the
     * points. A null argument throws NullPointerException.
     */
    public void setPoints(List<String> points) {
        for (String s : points) {
            Location p = string2location(s);
            this.points.add(p);
        }
    }

    // 格式: 纬度_经度_精度_速度_方向_秒级时间戳
    private static final String location2string(Location loc) {
        // Accuracy, speed and bearing are cast to int, and the time is cut to whole seconds, so
        // fractions and milliseconds are lost on a round trip.
        return ExtStrUtil.join('_', FmtUtil.float6(Double.valueOf(loc.getLatitude())),
                FmtUtil.float6(Double.valueOf(loc.getLongitude())), (int) loc.getAccuracy(),
                (int) loc.getSpeed(), (int) loc.getBearing(), loc.getTime() / 1000L);
    }

    // 兼容不带精度的5段旧格式
    private static final Location string2location(String string) {
        String[] array = string.split("_");
        Location loc = new Location("BAIDU");
        loc.setLatitude(Double.valueOf(array[0]));
        loc.setLongitude(Double.valueOf(array[1]));
        // Time is always the last segment. It is read as seconds and scaled back to milliseconds,
        // so 1700000000 becomes 1700000000000.
        loc.setTime(Long.parseLong(array[array.length - 1]) * 1000L);
        // Five segments are lat_lon_speed_bearing_time. Six segments add accuracy at index 2. Any
        // other count keeps only lat, lon and time. Speed and bearing must be integer text, or
        // parseInt throws NumberFormatException.
        if (array.length == 5) {
            loc.setSpeed(Integer.parseInt(array[2]));
            loc.setBearing(Integer.parseInt(array[3]));
        } else if (array.length == 6) {
            loc.setAccuracy(NumUtil.parseFloat(array[2]));
            loc.setSpeed(Integer.parseInt(array[3]));
            loc.setBearing(Integer.parseInt(array[4]));
        }
        return loc;
    }
}
