/*
 * Geometry and time helpers: a heading angle derived from the slope between two points, a parser
 * and formatter for yyyy-MM-dd HH:mm:ss that build a new SimpleDateFormat on each call, and a
 * near-zero coordinate test.
 */
package me.jzn.map.baidu.inner;

import com.baidu.mapapi.model.LatLng;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.jzn.core.exceptions.UnableToRunHereException;

public class InnerBaiduUtil {
    private static final String TIME_FMT="yyyy-MM-dd HH:mm:ss";

    /**
     * 获得偏转角
     */
    public static double getAngle(LatLng from, LatLng to) {
        double slope=getSlope(from,to);
        // With equal longitudes, a target further north gives 0; otherwise the result is 180,
        // identical points included.
        if(slope==Double.MAX_VALUE) //如果角度为90/-90度
            return (to.latitude>from.latitude)?0:180;
        // dlat*slope equals dlat²/dlon, so 180 is added only for a target to the west with a
        // latitude change.
        float offset=(to.latitude-from.latitude)*slope<0?180:0;
        // Example: (0,0) to (1,1) gives 45-90 = -45, and (0,0) to (-1,-1) gives 45+180-90 = 135.
        return Math.atan(slope)/Math.PI*180+offset-90;
    }

    /**
     * 获得斜率.
     */
    public static double getSlope(LatLng from, LatLng to) {
        if(to.longitude==from.longitude)
            return Double.MAX_VALUE;
        return (to.latitude-from.latitude)/(to.longitude- from.longitude);
    }

    public static final Date parseTime(String time) {
        try {
            return new SimpleDateFormat(TIME_FMT).parse(time);
        } catch(ParseException e) {
            throw new UnableToRunHereException(e);
        }
    }

    public static final String fmtTime(Date time) {
        return new SimpleDateFormat(TIME_FMT).format(time);
    }

    /**
     * 判断经纬度是否无效
     * @param lon 经度/纬度
     */
    public static final boolean isInvalideLatLon(double lon) {
        // True when |value| < 0.01, so 0.005 counts as invalid and 0.02 as valid.
        return Math.abs(lon- 0.0)<0.01D;
    }
}
