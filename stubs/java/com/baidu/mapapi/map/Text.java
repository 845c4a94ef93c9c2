// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a text label at a position.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Text extends Overlay {
    String mText;
    LatLng mPosition;

    public String getText() {
        return mText;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
