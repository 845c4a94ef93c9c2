// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): an entity's latest point.
package com.baidu.trace.api.track;

import com.baidu.trace.model.Point;

public class LatestPoint extends Point {
    public LatestPoint(Point p) {
        super(p.getLocation(), p.getLocTime(), p.getRadius(), p.getDirection(), p.getSpeed(), p.getHeight());
    }
}
