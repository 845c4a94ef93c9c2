/*
 * Drives a Baidu MapView through the small interfaces in MapManagerInterfaces: wrapping SDK
 * listeners, converting between latitude/longitude and screen pixels, and adding markers, text,
 * circles and trace polylines that come back wrapped as MapOverlay handles. init must run once
 * before any MapView exists and sets GCJ02 coordinates, the same type BaiduLocationManager
 * requests, so its fixes can be drawn without conversion. The constructor fixes map type, gestures
 * and the my-location layer; destroyView tears these down and nulls the view, after which only
 * animToLocation and updateMyLocation check for it.
 */
package me.jzn.map.baidu.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.trace.model.SortType;

import java.util.ArrayList;
import java.util.List;

import me.jzn.alib.utils.BitmapUtil;
import me.jzn.alib.utils.PixUtil;
import me.jzn.map.baidu.inner.InnerEmptyOnMapStatusChangeListener;
import me.jzn.map.baidu.inner.MapOverlayImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 封装各种地图接口
 */

public class BaiduMapManager implements
        MapManagerInterfaces.PointConverter,
        MapManagerInterfaces.OverlayOperation,
        MapManagerInterfaces.MapOperation,
        MapManagerInterfaces.ListenersOperation {
  /**
   * Latitude and longitude in degrees for a fixed point, in the GCJ02 system set by init.
   */
  public static final double TIANANMEN_LAT = 39.915119;
  public static final double TIANANMEN_LON = 116.403963;

  private static final Logger log = LoggerFactory.getLogger(BaiduMapManager.class);
  private MapView mMapView;
  /**
   * Holds the polyline from the latest drawTrace call; clear and destroyView do not reset it.
   */
  public Overlay polylineOverlay = null;

  public BaiduMapManager(MapView mapView) {
    mMapView = mapView;
    // Places the scale control at pixel position (505, 500) of the view.
    mMapView.setScaleControlPosition(new Point(505, 500));
    BaiduMap mBaiduMap = mMapView.getMap();
    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//地图类型:普通地图
    mBaiduMap.setMyLocationEnabled(true);//true显示定位层
    mBaiduMap.setTrafficEnabled(false);//关闭交通图
    // Normal location mode with direction display enabled and no custom marker bitmap passed.
    mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));

    UiSettings uiSettings = mBaiduMap.getUiSettings();
    uiSettings.setRotateGesturesEnabled(false);//禁用旋转手势
    uiSettings.setOverlookingGesturesEnabled(false);//禁用俯视手势
  }

  /**
   * 需要手动初始化，否则无法使用
   */
  public static final void init(Context context) {
    SDKInitializer.initialize(context);//地图初始化
    SDKInitializer.setCoordType(CoordType.GCJ02);//坐标系设置为国测局
    MapView.setMapCustomEnable(false);//关闭地图定制功能
  }

  @Override
  public void setOnMapTouchListener(OnMapTouchedListener listener) {
    // A null listener detaches the map's touch listener; otherwise each touch event is forwarded
    // unchanged.
    if (listener == null) {
      mMapView.getMap().setOnMapTouchListener(null);
    } else {
      mMapView.getMap().setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {
          listener.onMapTouched(motionEvent);
        }
      });
    }
  }

  @Override
  public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    if (listener != null) {
      // Each click wraps the SDK Marker in a new MapOverlayImpl and reports the click as handled
      // by returning true.
      mMapView.getMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
          listener.onMarkerClicked(new MapOverlayImpl(marker));
          return true;
        }
      });
    } else {
      mMapView.getMap().setOnMarkerClickListener(null);
    }
  }

  @Override
  public void setOnMapStatusChangeListener(final OnMapStatusChangeListener listener) {
    if (listener != null) {
      // Only onMapStatusChange is forwarded; the other status callbacks keep the behaviour of
      // InnerEmptyOnMapStatusChangeListener.
      mMapView.getMap().setOnMapStatusChangeListener(new InnerEmptyOnMapStatusChangeListener() {
        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
          listener.onMapStatusChange(mapStatus);
        }
      });
    } else {
      mMapView.getMap().setOnMapStatusChangeListener(null);
    }
  }

  public void setOnMyLocationListener(BaiduMap.OnMyLocationClickListener listener) {
    mMapView.getMap().setOnMyLocationClickListener(listener);
  }

  public MapView getMapView() {
    return mMapView;
  }

  /**
   * 获取当前地图的中心点位置
   */
  public double[] getMapCenter() {
    MapStatus mapStatus = mMapView.getMap().getMapStatus();
    LatLng target = mapStatus.target;
    return new double[]{target.latitude, target.longitude};
  }

  /**
   * Expects latLon as {latitude, longitude} and returns {x, y} in screen pixels from the map's
   * projection.
   */
  @Override
  public int[] toScreenLocation(double[] latLon) {
    LatLng point = new LatLng(latLon[0], latLon[1]);
    Point screenPoint = mMapView.getMap().getProjection().toScreenLocation(point);
    return new int[]{screenPoint.x, screenPoint.y};
  }

  /**
   * Inverse of toScreenLocation: xy is {x, y} in pixels and the result is {latitude, longitude}.
   */
  @Override
  public double[] fromScreenLocation(int[] xy) {
    Point pt = new Point(xy[0], xy[1]);
    LatLng latLng = mMapView.getMap().getProjection().fromScreenLocation(pt);
    return new double[]{latLng.latitude, latLng.longitude};
  }

  @Override
  public MapOverlay addMarker(View view, double lat, double lon) {
    BitmapDescriptor iconView = BitmapDescriptorFactory.fromView(view);
    return addMarker0(iconView, lat, lon);
  }

  /**
   * 添加资源图标的标记
   */
  @Override
  public MapOverlay addMarker(int resId, double lat, double lon) {
    BitmapDescriptor iconView = BitmapDescriptorFactory.fromResource(resId);
    return addMarker0(iconView, lat, lon);
  }

  /**
   * Shared by both addMarker overloads; the SDK returns an Overlay, which is cast to Marker
   * because MarkerOptions were added.
   */
  private final MapOverlay addMarker0(BitmapDescriptor iconView, double lat, double lon) {
    LatLng point = new LatLng(lat, lon);
    MarkerOptions markerOption = new MarkerOptions()
            .position(point)
            .icon(iconView);
    Marker marker = (Marker) mMapView.getMap().addOverlay(markerOption);
    return new MapOverlayImpl(marker);
  }

  /**
   * The overlay must be a MapOverlayImpl wrapping a Marker, as returned by addMarker or
   * drawDrawableRes; a text or circle overlay fails the cast.
   */
  @Override
  public void updateMarkPosition(MapOverlay overlay, double lat, double lon) {
    Marker marker = (Marker) ((MapOverlayImpl) overlay).getOverlay();
    marker.setPosition(new LatLng(lat, lon));
  }

  /**
   * 添加经纬度图标，资源无法直接加载时转为位图
   */
  @Override
  public MapOverlay drawDrawableRes(double latitude, double longitude, int resId) {
    // When the SDK cannot build a descriptor from the resource, the drawable is rendered to a
    // bitmap by BitmapUtil and used instead.
    BitmapDescriptor markViewRes = BitmapDescriptorFactory.fromResource(resId);
    if (markViewRes == null) {
      Bitmap bitmap = BitmapUtil.drawable2bitmap(resId);
      markViewRes = BitmapDescriptorFactory.fromBitmap(bitmap);
    }
    return addMarkerNoId(markViewRes, latitude, longitude);
  }

  @Override
  public MapOverlay drawDrawableBitmap(double latitude, double longitude, Bitmap bitmap) {
    BitmapDescriptor markViewRes = BitmapDescriptorFactory.fromBitmap(bitmap);
    return addMarkerNoId(markViewRes, latitude, longitude);
  }

  @Override
  public MapOverlay drawText(double latitude, double longitude, String text, int fontSize, int bgColor, int fontColor) {
    LatLng llText = new LatLng(latitude, longitude);//文字坐标点
    TextOptions textoption = new TextOptions()
            .text(text)//文字内容
            .bgColor(bgColor)//背景色
            .fontSize(fontSize)//字体大小
            .fontColor(fontColor)//字体颜色
            .position(llText);
    final Overlay overlay = mMapView.getMap().addOverlay(textoption);
    return new MapOverlayImpl(overlay);
  }


  @Override
  public void clear() {
    mMapView.getMap().clear();
  }

  @Override
  public void animToLocation(double latitude, double longitude) {
    // A zoom of 0 keeps the current zoom level and only moves the centre.
    animToLocation(latitude, longitude, 0f);
  }

  /**
   * 移动到中心点经纬度，zoom大于0时同时缩放
   */
  @Override
  public void animToLocation(double latitude, double longitude, float zoom) {
    // Returns silently after destroyView, so late calls are ignored. With zoom 15f the map centres
    // and zooms to 15; with 0 or a negative value the zoom is left as it is.
    if (mMapView == null) {
      return;
    }
    LatLng target = new LatLng(latitude, longitude);
    MapStatus.Builder builder = new MapStatus.Builder();
    builder.target(target);
    if (zoom > 0) {
      builder.zoom(zoom);
    }
    mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
  }

  @Override
  public void removeOverlay(MapOverlay overlay) {
    Overlay o = ((MapOverlayImpl) overlay).getOverlay();
    o.remove();
  }

  /**
   * 更新当前的实时位置
   */
  @Override
  public void updateMyLocation(Location geoPt) {
    // Ignored after destroyView. Accuracy comes from Location.getAccuracy in metres and direction
    // from getBearing.
    if (mMapView != null) {
      MyLocationData locData = new MyLocationData.Builder()
              .accuracy(geoPt.getAccuracy())        //定位数据的精度信息，单位：米
              .direction(geoPt.getBearing())        //定位数据的方向信息
              .latitude(geoPt.getLatitude())        //定位数据的纬度信息
              .longitude(geoPt.getLongitude())        //定位数据的经度信息
              .build();
      mMapView.getMap().setMyLocationData(locData);
    }
  }

  /**
   * Disables the location layer, drops the marker listener, removes all overlays and nulls the
   * view. The MapView itself is not destroyed here.
   */
  public void destroyView() {
    if (mMapView != null) {
      BaiduMap map = mMapView.getMap();
      //关闭定位图层
      map.setMyLocationEnabled(false);
      map.setOnMarkerClickListener(null);
      map.clear();
      mMapView = null;
    }
  }


  @Override
  public MapOverlay drawCircle(double latitude, double longitude, int radius, int fillColor, int strokeColor) {
    // The stroke width is 1 dp converted to pixels by PixUtil; radius is passed straight to the
    // SDK.
    CircleOptions mCircle = new CircleOptions().fillColor(fillColor).center(new LatLng(latitude, longitude))
            .stroke(new Stroke(PixUtil.dp2px(1.0F), strokeColor)).radius(radius);
    Overlay mBaiduMap = mMapView.getMap().addOverlay(mCircle);
    return new MapOverlayImpl(mBaiduMap);
  }

  @Override
  public void drawTrace(List<Location> locations, BitmapDescriptor normalIcon, BitmapDescriptor endIcon) {
    // Clearing first removes every earlier overlay, including markers and text added by other
    // methods.
    BaiduMap mBaiduMap = mMapView.getMap();
    mBaiduMap.clear();
    // locations must not be empty: the start and end points read the first and last element.
    List<LatLng> trackPoints = new ArrayList<>(locations.size());
    for (Location gpsPoint : locations) {
      trackPoints.add(new LatLng(gpsPoint.getLatitude(), gpsPoint.getLongitude()));
    }
    LatLng startPoint = null;
    LatLng endPoint = null;
    if (SortType.asc == SortType.asc) {
      startPoint = trackPoints.get(0);
      endPoint = trackPoints.get(trackPoints.size() - 1);
    } else {
      startPoint = trackPoints.get(trackPoints.size() - 1);
      endPoint = trackPoints.get(0);
    }
    // The start point gets normalIcon and the end point gets endIcon; both markers use z-index 9
    // and are draggable.
    MarkerOptions startMarker = new MarkerOptions().position(startPoint).icon(normalIcon).zIndex(9).draggable(true);
    MarkerOptions finishMarker = new MarkerOptions().position(endPoint).icon(endIcon).zIndex(9).draggable(true);

    // The dotted polyline is 10 wide and textured with an image loaded from the app's assets.
    BitmapDescriptor mCustomTexture = BitmapDescriptorFactory.fromAsset("ic_road_arrow_blue.png");
    PolylineOptions polyline = new PolylineOptions().width(10).points(trackPoints).dottedLine(true)
            .customTexture(mCustomTexture);
    mBaiduMap.addOverlay(startMarker);
    mBaiduMap.addOverlay(finishMarker);
    polylineOverlay = mBaiduMap.addOverlay(polyline);

    //缩放到能显示整个轨迹
    animateToBounds(trackPoints);
  }

  private final MapOverlay addMarkerNoId(BitmapDescriptor markViewRes, double latitude, double longitude) {
    MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(latitude, longitude)).icon(markViewRes);
    Marker marker = (Marker) mMapView.getMap().addOverlay(markerOptions);
    return new MapOverlayImpl(marker);
  }


  private void animateToBounds(List<LatLng> trackPoints) {
    // Null or empty input leaves the camera where it is.
    if (trackPoints != null && !trackPoints.isEmpty()) {
      //缩放至合适的比例去显示所有的路线信息
      LatLngBounds bounds;
      LatLngBounds.Builder build = new LatLngBounds.Builder();
      for (LatLng p : trackPoints) {
        build.include(p);
      }
      bounds = build.build();
      bounds = addPadding(bounds);

      //构建地图状态更新
      MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(bounds);
      //更新地图状态到指定的范围
      mMapView.getMap().animateMapStatus(update);
    }
  }

  /**
   * Widens the box on every side by one eighth of its span. Latitudes 39.90 to 39.98 span 0.08, so
   * each side gains 0.01, giving 39.89 to 39.99. A single point has zero span and gets no padding.
   */
  private static final LatLngBounds addPadding(LatLngBounds bounds) {
    LatLng northeast = bounds.northeast;
    LatLng southwest = bounds.southwest;
    //经纬度范围
    double dJingdu = Math.abs(northeast.longitude - southwest.longitude);
    double dWeidu = Math.abs(northeast.latitude - southwest.latitude);
    //上下左右添加的范围宽度
    double dShangXiaPadding = dWeidu / 8;//纬度
    double dZuoYouPadding = dJingdu / 8;//经度
    // 创建一个新的边界坐标，让地图可视化区域比路线多一点
    northeast = new LatLng(northeast.latitude + dShangXiaPadding, northeast.longitude + dZuoYouPadding);
    southwest = new LatLng(southwest.latitude - dShangXiaPadding, southwest.longitude - dZuoYouPadding);

    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    bounds = builder.include(northeast).include(southwest).build();
    return bounds;
  }
}
