/*
 * Copies fields between Baidu SDK location types and android.location.Location. Each toLocation
 * fills latitude, longitude, altitude, bearing from direction and accuracy from radius, and all
 * but the BDLocation version also copy speed. The two track-service point types are tagged
 * BAIDU_PROCESSED and the others BAIDU. Timestamps differ by source: BDLocation gets the current
 * clock, track points turn seconds into milliseconds, and TraceLocation parses its time string
 * through InnerBaiduUtil.
 */
package me.jzn.map.baidu.inner;

import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.trace.api.track.LatestPoint;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.LatLng;
import com.baidu.trace.model.TraceLocation;

public class InnerBaiduDataConvertUtil {
    public static final Location toLocation(BDLocation bl) {
        Location loc=new Location("BAIDU");
        loc.setLatitude(bl.getLatitude());
        loc.setLongitude(bl.getLongitude());
        loc.setAccuracy(bl.getRadius());
        loc.setBearing(bl.getDirection());
        loc.setAltitude(bl.getAltitude());
        // Stamped with the device clock at conversion time, not with a time read from the
        // BDLocation.
        loc.setTime(System.currentTimeMillis());
        return loc;
    }


    public static final Location toLocation(TrackPoint track) {
        LatLng latLng=track.getLocation();
        Location loc=new Location("BAIDU_PROCESSED");
        loc.setLatitude(latLng.getLatitude());
        loc.setLongitude(latLng.getLongitude());
        loc.setAltitude(track.getHeight()); //属性名有误，实为altitude(海拔).
        loc.setBearing(track.getDirection());
        loc.setSpeed((float)track.getSpeed());
        loc.setAccuracy((float)track.getRadius());
        // The long literal keeps the product in long arithmetic: 1,600,000,000 s becomes
        // 1,600,000,000,000 ms.
        loc.setTime(track.getLocTime()*1000L); //单位为秒
        return loc;
    }

    public static final Location toLocation(LatestPoint pt) {
        LatLng latLng=pt.getLocation();
        Location loc=new Location("BAIDU_PROCESSED");
        loc.setLatitude(latLng.getLatitude());
        loc.setLongitude(latLng.getLongitude());
        loc.setAltitude(pt.getHeight()); //属性名有误，实为altitude(海拔).
        loc.setBearing(pt.getDirection());
        loc.setSpeed((float)pt.getSpeed());
        loc.setAccuracy((float)pt.getRadius());
        loc.setTime(pt.getLocTime()*1000L); //单位为秒
        return loc;
    }

    public static final Location toLocation(TraceLocation bl) {
        Location loc=new Location("BAIDU");
        loc.setLatitude(bl.getLatitude());
        loc.setLongitude(bl.getLongitude());
        loc.setAltitude(bl.getAltitude());
        loc.setBearing(bl.getDirection());
        loc.setSpeed(bl.getSpeed());
        loc.setAccuracy((float) bl.getRadius());
        // Parses yyyy-MM-dd HH:mm:ss in the default time zone; an unparsable string throws
        // UnableToRunHereException.
        loc.setTime(InnerBaiduUtil.parseTime(bl.getTime()).getTime());
        return loc;
    }

    /**
     * Reverse copy of position, radius, direction and altitude only; speed, time and provider are
     * not carried over.
     */
    public static final BDLocation fromLocation(Location loc) {
        BDLocation bdLoc =new BDLocation();
        bdLoc.setLatitude(loc.getLatitude());
        bdLoc.setLongitude(loc.getLongitude());
        bdLoc.setRadius(loc.getAccuracy());
        bdLoc.setDirection(loc.getBearing());
        bdLoc.setAltitude(loc.getAltitude());
        return bdLoc;
    }

    /**
     * Copies the two numbers unchanged, with no coordinate-system conversion.
     */
    public static final com.baidu.mapapi.model.LatLng loc2MapLatLon(Location location) {
        return new com.baidu.mapapi.model.LatLng(location.getLatitude(),location.getLongitude());
    }
}
