// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): asks for points gathered but not yet uploaded.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseRequest;

public class QueryCacheTrackRequest extends BaseRequest {
    public void setStartTime(Long startTime) {
    }

    public void setEndTime(Long endTime) {
    }

    public void setQueryCacheDistance(boolean queryCacheDistance) {
    }
}
