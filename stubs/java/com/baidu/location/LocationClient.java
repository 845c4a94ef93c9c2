// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves (a device): while started,
// it reads the fix Android's LocationManager holds (GPS, else network) on the main thread, at once and then
// every scan span, and hands it to the registered listeners in the coordinate type asked for (the fix is
// taken as already in it). Without a fix the result is TypeCriteriaException (62); without the location
// permission it is TypeServerError (167) with diagnostic 8, as the SDK reports them.
package com.baidu.location;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new CopyOnWriteArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;
    private BDLocation mLast;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) return;
            BDLocation loc = read();
            if (loc.getLocType() == BDLocation.TypeGpsLocation || loc.getLocType() == BDLocation.TypeNetWorkLocation) {
                mLast = loc;
            }
            for (BDAbstractLocationListener l : mListeners) {
                if (loc.getLocType() == BDLocation.TypeServerError) {
                    l.onLocDiagnosticMessage(BDLocation.TypeServerError, 8, "no location permission");
                }
                l.onReceiveLocation(loc);
            }
            if (mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public LocationClientOption getLocOption() {
        return mOption;
    }

    public String getVersion() {
        return "stand-in";
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        if (mStarted) return;
        mStarted = true;
        mHandler.post(mTick);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mTick);
    }

    public void restart() {
        stop();
        start();
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** The last good result, or else the fix the device holds now; null when there is none. */
    public BDLocation getLastKnownLocation() {
        if (mLast != null) return mLast;
        BDLocation loc = read();
        return loc.getLocType() == BDLocation.TypeGpsLocation || loc.getLocType() == BDLocation.TypeNetWorkLocation ? loc : null;
    }

    public void startIndoorMode() {
    }

    public void stopIndoorMode() {
    }

    public void enableLocInForeground(int id, Notification notification) {
    }

    public void disableLocInForeground(boolean removeNotification) {
    }

    private BDLocation read() {
        BDLocation bd = new BDLocation();
        bd.setCoorType(mOption.coorType);
        if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            bd.setLocType(BDLocation.TypeServerError);
            bd.setLocTypeDescription("no location permission");
            return bd;
        }
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        int type = BDLocation.TypeGpsLocation;
        if (fix == null || !mOption.openGps) {
            fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            type = BDLocation.TypeNetWorkLocation;
        }
        if (fix == null) {
            bd.setLocType(BDLocation.TypeCriteriaException);
            bd.setLocTypeDescription("no location fix");
            return bd;
        }
        bd.setLocType(type);
        bd.setLatitude(fix.getLatitude());
        bd.setLongitude(fix.getLongitude());
        bd.setAltitude(fix.getAltitude());
        bd.setRadius(fix.getAccuracy());
        bd.setDirection(fix.getBearing());
        bd.setSpeed(fix.getSpeed());
        return bd;
    }
}
