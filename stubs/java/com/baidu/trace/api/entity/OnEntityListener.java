// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): entity query results.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.TraceLocation;

public abstract class OnEntityListener {
    public void onReceiveLocation(TraceLocation location) {
    }
}
