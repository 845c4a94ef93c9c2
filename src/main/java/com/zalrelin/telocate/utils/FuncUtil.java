package com.zalrelin.telocate.utils;

import android.location.LocationManager;

import me.jzn.alib.utils.CtxUtil;

public class FuncUtil {

    /**
     * True when either the GPS or the network location provider is enabled; either one is enough.
     */
    public final static boolean isLocationOpened() {
        LocationManager locationManager = CtxUtil.getSystemService(LocationManager.class);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

    }
}
