/*
 * Callback that BaiduMapManager invokes whenever the camera status changes.
 */
package me.jzn.map.baidu.map;

import com.baidu.mapapi.map.MapStatus;

public interface OnMapStatusChangeListener {
  /**
   * 地图状态变化
   *
   * @param mapStatus 地图状态的当前信息
   */
  void onMapStatusChange(MapStatus mapStatus);
}
