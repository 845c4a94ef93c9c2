/*
 * Empty handlers for the four Android LocationListener callbacks, so a subclass can override just
 * onLocationChanged and still ignore status, enable and disable events.
 */
package me.jzn.map.baidu.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * LocationListener that ignores every event; subclasses override what they need.
 */
public class EmptyLocationListener implements LocationListener {
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
