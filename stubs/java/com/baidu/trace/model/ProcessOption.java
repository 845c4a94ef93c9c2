// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): processing asked of a query. The stand-in applies denoise with a radius threshold (points less
// accurate than it are dropped); vacuate and map matching leave the points as gathered.
package com.baidu.trace.model;

public class ProcessOption {
    private boolean needDenoise, needVacuate, needMapMatch;
    private int radiusThreshold;
    private TransportMode transportMode = TransportMode.driving;

    public boolean isNeedDenoise() {
        return needDenoise;
    }

    public void setNeedDenoise(boolean needDenoise) {
        this.needDenoise = needDenoise;
    }

    public void setNeedVacuate(boolean needVacuate) {
        this.needVacuate = needVacuate;
    }

    public void setNeedMapMatch(boolean needMapMatch) {
        this.needMapMatch = needMapMatch;
    }

    public int getRadiusThreshold() {
        return radiusThreshold;
    }

    public void setRadiusThreshold(int radiusThreshold) {
        this.radiusThreshold = radiusThreshold;
    }

    public void setTransportMode(TransportMode transportMode) {
        this.transportMode = transportMode;
    }
}
