// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: gesture switches (kept only).
package com.baidu.mapapi.map;

public final class UiSettings {
    private boolean mRotate = true, mOverlooking = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotate = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return mRotate;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        mOverlooking = enabled;
    }

    public boolean isOverlookingGesturesEnabled() {
        return mOverlooking;
    }
}
