/*
 * Receives clicked markers, each wrapped as a new MapOverlay.
 */
package me.jzn.map.baidu.map;

public interface OnMarkerClickListener {
  void onMarkerClicked(MapOverlay markerOverlay);
}
