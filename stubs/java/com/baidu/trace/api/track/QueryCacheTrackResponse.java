// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): not yet uploaded points (the stand-in uploads at once, so there are none).
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class QueryCacheTrackResponse extends BaseResponse {
    List<CacheTrackInfo> result = new ArrayList<>();

    public List<CacheTrackInfo> getResult() {
        return result;
    }
}
