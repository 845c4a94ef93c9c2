// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): an entity's points and distance.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class HistoryTrackResponse extends BaseResponse {
    int total;
    double distance;
    List<TrackPoint> trackPoints = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public double getDistance() {
        return distance;
    }

    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }
}
