// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): asks for an entity's latest point.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseRequest;
import com.baidu.trace.model.ProcessOption;

public class LatestPointRequest extends BaseRequest {
    ProcessOption processOption;

    public void setProcessOption(ProcessOption processOption) {
        this.processOption = processOption;
    }
}
