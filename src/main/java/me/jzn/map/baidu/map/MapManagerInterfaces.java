/*
 * Groups the interfaces that BaiduMapManager implements: coordinate conversion, camera moves,
 * overlay drawing and listener setup. The holder class is final and package-private and only
 * namespaces them; overlays cross these interfaces as MapOverlay handles, and listeners use this
 * package's own listener types.
 */
package me.jzn.map.baidu.map;

import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;

import java.util.List;

/**
 * 封装的内部接口，将地图，动画概括、
 */
final class MapManagerInterfaces {

  /**
   * 坐标的转换
   */
  public interface PointConverter {
    /**
     * 经纬度→屏幕坐标
     */
    int[] toScreenLocation(double[] latlon);

    /**
     * 屏幕坐标→经纬度
     */
    double[] fromScreenLocation(final int[] xy);
  }

  /**
   * Teardown hook matching BaiduMapManager.destroyView.
   */
  public interface LifeCircle {
    void destroyView();
  }

  /**
   * move......
   */
  public interface MapOperation {
    /**
     * Moves the centre and keeps the current zoom.
     */
    void animToLocation(double lat, double lon);

    /**
     * A zoom of 0 or less keeps the current zoom.
     */
    void animToLocation(double lat, double lon, float zoom);
  }

  /**
   * 绘制
   */
  public interface OverlayOperation {
    @Deprecated
    MapOverlay addMarker(View wxView, double lat, double lon);

    @Deprecated
    MapOverlay addMarker(int markViewRes, double lat, double lon);

    /**
     * marker must come from one of this interface's marker methods.
     */
    void updateMarkPosition(MapOverlay marker, double lat, double lon);

    MapOverlay drawDrawableRes(double latitude, double longitude, int resId);

    MapOverlay drawText(double latitude, double longitude, String text, final int fontSize, int bgColor, int wxColor);

    /**
     * distance is the circle radius given to the map.
     */
    MapOverlay drawCircle(final double lat, final double lon, final int distance, int bgColor, int wxColor);

    MapOverlay drawDrawableBitmap(double latitude, double longitude, Bitmap bitmap);

    void clear();

    void removeOverlay(MapOverlay mapOverlay);

    void updateMyLocation(Location geoPt);

    /**
     * Replaces every existing overlay with the trace; locations must not be empty.
     */
    void drawTrace(final List<Location> locations, final BitmapDescriptor startMarkDescripter, final BitmapDescriptor endMarkDescripter);
  }

  /**
   * Passing null to any of these setters removes the listener.
   */
  public interface ListenersOperation {
    /**
     * 地图触摸事件监听
     */
    void setOnMapTouchListener(OnMapTouchedListener listener);

    /**
     * 标记点击事件监听
     */
    void setOnMarkerClickListener(OnMarkerClickListener listener);

    /**
     * 地图状态变化监听
     */
    void setOnMapStatusChangeListener(OnMapStatusChangeListener listener);
  }
}
