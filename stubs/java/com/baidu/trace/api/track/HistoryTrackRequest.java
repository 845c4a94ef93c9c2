// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): asks for an entity's points and distance between two times.
package com.baidu.trace.api.track;

import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.SortType;

public class HistoryTrackRequest extends TimeRangeRequest {
    SortType sortType = SortType.asc;

    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }

    public void setCoordTypeOutput(CoordType coordType) {
    }
}
