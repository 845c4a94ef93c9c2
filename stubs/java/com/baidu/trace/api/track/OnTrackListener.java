// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): track query results.
package com.baidu.trace.api.track;

public abstract class OnTrackListener {
    public void onHistoryTrackCallback(HistoryTrackResponse response) {
    }

    public void onDistanceCallback(DistanceResponse response) {
    }

    public void onLatestPointCallback(LatestPointResponse response) {
    }

    public void onQueryCacheTrackCallback(QueryCacheTrackResponse response) {
    }
}
