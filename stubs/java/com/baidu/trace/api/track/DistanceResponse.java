// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): a distance in metres.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;

public class DistanceResponse extends BaseResponse {
    double distance;

    public double getDistance() {
        return distance;
    }
}
