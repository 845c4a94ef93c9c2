// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a plain view holding one
// BaiduMap (overlays, my-location data, map status). It draws only a background; touches go to the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private static boolean sCustomEnable;
    private final BaiduMap mMap = new BaiduMap(this);
    private Point mScaleControlPosition;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
        setClickable(true);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public static void setMapCustomEnable(boolean enable) {
        sCustomEnable = enable;
    }

    public void setScaleControlPosition(Point point) {
        mScaleControlPosition = point;
    }

    public Point getScaleControlPosition() {
        return mScaleControlPosition;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mMap.onTouch(event);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mMap.clear();
    }
}
