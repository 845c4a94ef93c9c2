// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): asks for this device's real-time location.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.BaseRequest;

public class LocRequest extends BaseRequest {
    public LocRequest(long serviceId) {
        this.serviceId = serviceId;
    }
}
