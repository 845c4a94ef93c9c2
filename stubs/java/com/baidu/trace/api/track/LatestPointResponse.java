// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): an entity's latest point.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;

public class LatestPointResponse extends BaseResponse {
    LatestPoint latestPoint;

    public LatestPoint getLatestPoint() {
        return latestPoint;
    }
}
