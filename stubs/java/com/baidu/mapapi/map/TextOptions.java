// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: builds a Text.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {
    private String mText;
    private LatLng mPosition;

    public TextOptions text(String text) {
        mText = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    /**
     * Ignored here, like the font settings below; the Baidu SDK styles the label with them.
     */
    public TextOptions bgColor(int color) {
        return this;
    }

    public TextOptions fontSize(int size) {
        return this;
    }

    public TextOptions fontColor(int color) {
        return this;
    }

    @Override
    Overlay create() {
        if (mText == null || mPosition == null) {
            throw new IllegalArgumentException("when you add text, you must set the text and the position");
        }
        Text t = new Text();
        t.mText = mText;
        t.mPosition = mPosition;
        return t;
    }
}
