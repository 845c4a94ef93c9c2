/*
 * Result of a history-track query: points ordered oldest first, plus the travelled distance
 * narrowed to int.
 */
package me.jzn.map.baidu.trace;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * notFound: 如果不存在轨迹,返回null;如果只有一个点,也当无轨迹处理
 */
public class BaiduTrace {
    /**
     * 点,按时间先后顺序排列，最老的在前面
     */
    private List<Location> points = new ArrayList<>();
    private int distance;

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Stores the given list itself; no copy is made here, so later changes by the caller show
     * through getPoints.
     */
    public void setPoints(List<Location> points) {
        this.points = points;
    }

    public List<Location> getPoints() {
        return points;
    }

    public int getDistance() {
        return distance;
    }
}
