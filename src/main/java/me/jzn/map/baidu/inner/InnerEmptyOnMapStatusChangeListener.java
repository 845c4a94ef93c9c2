/*
 * Empty handlers for the three BaiduMap status callbacks, so a subclass overrides only the start,
 * change or finish events it handles.
 */
package me.jzn.map.baidu.inner;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

/**
 * BaiduMap.OnMapStatusChangeListener that ignores every event; subclasses override what they need.
 */
public class InnerEmptyOnMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
    }
}
