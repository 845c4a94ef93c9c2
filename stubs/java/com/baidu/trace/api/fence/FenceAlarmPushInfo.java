// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): a fence alarm (the stand-in pushes none).
package com.baidu.trace.api.fence;

import com.baidu.trace.api.track.TrackPoint;

public class FenceAlarmPushInfo {
    private String fenceName;
    private MonitoredAction monitoredAction;
    private TrackPoint currentPoint;

    public String getFenceName() {
        return fenceName;
    }

    public MonitoredAction getMonitoredAction() {
        return monitoredAction;
    }

    public TrackPoint getCurrentPoint() {
        return currentPoint;
    }
}
