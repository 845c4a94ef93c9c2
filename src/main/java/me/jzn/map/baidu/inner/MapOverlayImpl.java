/*
 * Wraps a Baidu map Overlay behind MapOverlay, keeping extra data directly in the overlay's
 * extra-info Bundle; getOverlay hands back the wrapped object.
 */
package me.jzn.map.baidu.inner;

import android.os.Bundle;

import com.baidu.mapapi.map.Overlay;

import me.jzn.map.baidu.map.MapOverlay;

public class MapOverlayImpl implements MapOverlay {
    protected Overlay overlay;
    public MapOverlayImpl(Overlay overlay) {
        this.overlay=overlay;
    }

    public Overlay getOverlay(){
        return overlay;
    }

    @Override
    public void setExtraData(Bundle bundle) {
        overlay.setExtraInfo(bundle);
    }

    @Override
    public Bundle getExtraData() {
        return overlay.getExtraInfo();
    }
}
