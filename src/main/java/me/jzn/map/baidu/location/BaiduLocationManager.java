/*
 * Wraps the Baidu LocationClient so that filtered fixes reach registered android LocationListeners
 * as plain Location objects. The constructor builds and applies all client options once; start
 * registers the internal callback and starts the client, and stop reverses both. Each fix from the
 * client passes checkLocation, is converted once by InnerBaiduDataConvertUtil and handed to every
 * listener currently in the list that addListener and removeListener change. getLastLocation
 * applies the same filter to the client's cached fix.
 */
package me.jzn.map.baidu.location;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.jzn.alib.ALib;
import me.jzn.map.baidu.inner.InnerBaiduDataConvertUtil;
import me.jzn.map.baidu.inner.InnerBaiduDiagnosticUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaiduLocationManager {

  private static final Logger log = LoggerFactory.getLogger(BaiduLocationManager.class);

  /**
   * Channel id given to the notification builder for foreground locating.
   */
  private static final String NTF_ChANNEL_ID = "locating";
  private static final String NTF_ChANNEL_NAME = "定位";

  /**
   * Copy-on-write, so listeners can be added or removed while a fix is being dispatched; each
   * dispatch loop walks a snapshot. Duplicates are allowed, so a listener added twice gets every
   * fix twice, and remove drops only one occurrence.
   */
  private List<LocationListener> mLocationListenerList = new CopyOnWriteArrayList<>();

  /**
   * Internal SDK callback; it is registered in start and unregistered in stop, so no listener is
   * notified outside that window.
   */
  private BDAbstractLocationListener mBdLocationListener = new BDAbstractLocationListener() {
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
      // The floor check runs before filtering, so even a fix that checkLocation rejects can switch
      // the client into indoor mode.
      if (bdLocation.getFloor() != null) {
        // 有楼层信息时切换为室内定位模式
        mLocationClient.startIndoorMode();
      }
      if (!checkLocation(bdLocation)) {
        //过滤无效的定位结果
        return;
      }
      // Converted once and the same Location instance goes to every listener, so a listener that
      // mutates it changes what later listeners see.
      final Location location = InnerBaiduDataConvertUtil.toLocation(bdLocation);
      for (LocationListener listener : mLocationListenerList) {
        listener.onLocationChanged(location);
      }
    }

    @Override
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
      // Diagnostics are only logged when ALib.isShowLog() is true; the two listed type pairs add a
      // specific line before the general line, which is logged for every diagnostic.
      if (ALib.isShowLog()) {
        if (locType == 62 && diagnosticType == 5) {
          log.error("百度定位失败:用户可能没有打开GPS");
        } else if (locType == 167 && diagnosticType == 8) {
          log.error("百度定位失败:用户可能没有授予权限");
        }
        String diagnosisString = InnerBaiduDiagnosticUtil.getInfoString(locType, diagnosticType);
        log.error("百度定位诊断结果{},{},{},{}", locType, diagnosticType, diagnosisString, diagnosticMessage);
      }
    }
  };

  /**
   * Created in the constructor and never replaced, so every method works on the same client.
   */
  private LocationClient mLocationClient;

  /**
   * @param scanSpan 定位间隔，单位是秒
   */
  public BaiduLocationManager(final int scanSpan) {
    mLocationClient = new LocationClient(ALib.app());

    // Options are applied together by setLocOption at the end; setScanSpan takes milliseconds, so
    // a scanSpan of 5 seconds becomes 5000.
    final LocationClientOption option = new LocationClientOption();
    // 设置定位模式：高精度
    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
    // 设置返回经纬度坐标类型：gcj02国测局坐标
    option.setCoorType(CoordType.GCJ02.name());
    // 设置发起定位请求的间隔，单位ms
    option.setScanSpan(scanSpan * 1000);
    // 不需要地址信息
    option.setIsNeedAddress(false);
    // 不需要位置描述
    option.setIsNeedLocationDescribe(false);
    // 需要设备方向
    option.setNeedDeviceDirect(true);
    option.setLocationNotify(true);
    option.setIgnoreKillProcess(true);
    option.setIsNeedLocationDescribe(false);
    // 不需要周边poi列表
    option.setIsNeedLocationPoiList(false);
    option.SetIgnoreCacheException(false);
    option.setOpenGps(true);
    option.setIsNeedAltitude(false);
    option.setOpenAutoNotifyMode();
    mLocationClient.setLocOption(option);
  }

  public String getSdkVersion() {
    return mLocationClient.getVersion();
  }

  /**
   * Checks only the GPS provider, unlike isLocationEnabled, which also accepts the network
   * provider.
   */
  public boolean isGpsOpened() {
    LocationManager lm = (LocationManager) ALib.app().getSystemService(Context.LOCATION_SERVICE);
    return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
  }

  public boolean isLocationEnabled() {
    LocationManager lm = (LocationManager) ALib.app().getSystemService(Context.LOCATION_SERVICE);
    // From Android P the system-wide location switch is read directly; before that, location
    // counts as on if either the GPS or the network provider is enabled.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return lm.isLocationEnabled();
    } else {
      return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
              || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
  }

  /**
   * Returns null when the client has no cached fix or the cached fix fails checkLocation.
   */
  public Location getLastLocation() {
    final BDLocation bdLocation = mLocationClient.getLastKnownLocation();
    if (bdLocation != null && checkLocation(bdLocation)) {
      return InnerBaiduDataConvertUtil.toLocation(bdLocation);
    }
    return null;
  }

  /**
   * 开启定位
   */
  public void start() {
    // The callback is registered before start so the first fix after starting is not missed.
    mLocationClient.registerLocationListener(mBdLocationListener);
    mLocationClient.start();
  }

  /**
   * A new array is built on every call, so callers may modify the result.
   */
  public String[] getNeccessaryPerms() {

    String[] LOCATION_PERMS = {
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    return LOCATION_PERMS;
  }

  /**
   * 重新开始定位
   */
  public void restart() {
    mLocationClient.restart();
  }

  /**
   * 停止定位
   */
  public void stop() {
    // 退出室内定位模式
    mLocationClient.stopIndoorMode();
    // Unregistering before stop means no fix is dispatched while the client shuts down.
    mLocationClient.unRegisterLocationListener(mBdLocationListener);
    mLocationClient.stop();
  }

  public void addListener(LocationListener listener) {
    mLocationListenerList.add(listener);
  }

  public void removeListener(LocationListener listener) {
    mLocationListenerList.remove(listener);
  }

  /* * * * * * * * * * * * * * 后台定位 * * * * * * * * * * * * * */

  /**
   * 以前台通知的方式开启后台持续定位
   */
  private void enableLocateInBackground(Activity activity, Class<Activity> activityClass) {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(ALib.app(),
            NTF_ChANNEL_ID);
    Intent intent = new Intent(activity, activityClass);
    PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
    //前台服务显示通知
    builder.setContentIntent(pendingIntent)
            .setContentTitle("正在进行后台定位")
            .setContentText("后台定位通知")
            .setAutoCancel(true)
            .setSound(null)
            .setWhen(System.currentTimeMillis());
    Notification notification = builder.build();
    // Hands the built notification to the client with id 1001; disableLocateInBackground(true)
    // asks the client to remove it again.
    mLocationClient.enableLocInForeground(1001, notification);
  }

  private void disableLocateInBackground() {
    //结束后台定位同时移除通知栏
    mLocationClient.disableLocInForeground(true);
  }

  /**
   * Accepts only GPS and network fixes; null and every other type return false. Server errors,
   * criteria exceptions and type 67 fail silently, type 162 logs a fixed message, and any other
   * type logs its code and description.
   */
  private static final boolean checkLocation(final BDLocation bdLocation) {
    if (bdLocation == null) {
      return false;
    }
    int locType = bdLocation.getLocType();
    if (locType == BDLocation.TypeGpsLocation
            || locType == BDLocation.TypeNetWorkLocation) {
      return true;
    } else if (locType == BDLocation.TypeServerError
            || locType == BDLocation.TypeCriteriaException
            || locType == 67) {
      // 这些失败类型不记录日志
    } else if (locType == 162) {
      log.error("百度定位失败:" + "SO库文件配置不正确");
    } else {//未处理的异常
      log.error("百度定位失败:{}/{}", locType, bdLocation.getLocTypeDescription());
    }
    return false;
  }

}
