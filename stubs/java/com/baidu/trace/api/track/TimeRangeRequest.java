// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): a query over an entity's points between two times in seconds, with processing.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseRequest;
import com.baidu.trace.model.ProcessOption;

public abstract class TimeRangeRequest extends BaseRequest {
    protected long startTime, endTime;
    protected boolean processed;
    protected ProcessOption processOption;
    protected SupplementMode supplementMode = SupplementMode.no_supplement;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public void setProcessOption(ProcessOption processOption) {
        this.processOption = processOption;
    }

    public void setSupplementMode(SupplementMode supplementMode) {
        this.supplementMode = supplementMode;
    }
}
