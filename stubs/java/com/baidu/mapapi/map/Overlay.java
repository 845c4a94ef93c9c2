// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: something added to a BaiduMap.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    BaiduMap mMap;
    Bundle mExtraInfo;
    int mZIndex;

    public void remove() {
        if (mMap != null) {
            mMap.removeOverlay(this);
            mMap = null;
        }
    }

    /** False once removed or cleared from its map. */
    public boolean isOnMap() {
        return mMap != null;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }

    public int getZIndex() {
        return mZIndex;
    }
}
