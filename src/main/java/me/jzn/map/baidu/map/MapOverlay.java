/*
 * Handle for a drawn overlay that can carry a caller-supplied Bundle.
 */
package me.jzn.map.baidu.map;

import android.os.Bundle;

public interface MapOverlay {
  Bundle getExtraData();

  void setExtraData(Bundle bundle);
}
