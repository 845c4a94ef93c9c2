// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): a point of a history track.
package com.baidu.trace.api.track;

import com.baidu.trace.model.Point;

public class TrackPoint extends Point {
    public TrackPoint(Point p) {
        super(p.getLocation(), p.getLocTime(), p.getRadius(), p.getDirection(), p.getSpeed(), p.getHeight());
    }
}
