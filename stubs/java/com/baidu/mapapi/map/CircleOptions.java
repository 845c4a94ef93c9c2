// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: builds a Circle.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    private final Circle mCircle = new Circle();

    public CircleOptions center(LatLng center) {
        mCircle.mCenter = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        mCircle.mRadius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        mCircle.mFillColor = color;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        mCircle.mStroke = stroke;
        return this;
    }

    @Override
    Overlay create() {
        if (mCircle.mCenter == null) {
            throw new IllegalArgumentException("when you add circle, you must set the center");
        }
        Circle c = new Circle();
        c.mCenter = mCircle.mCenter;
        c.mRadius = mCircle.mRadius;
        c.mFillColor = mCircle.mFillColor;
        c.mStroke = mCircle.mStroke;
        return c;
    }
}
