/*
 * Receives every raw touch event forwarded from the map.
 */
package me.jzn.map.baidu.map;

import android.view.MotionEvent;

public interface OnMapTouchedListener {
  void onMapTouched(MotionEvent motionEvent);
}
