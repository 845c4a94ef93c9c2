// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): the service and entity points are gathered for.
package com.baidu.trace;

import android.app.Notification;

public class Trace {
    private long serviceId;
    private String entityName;
    private boolean needObjectStorage;
    private Notification notification;

    public Trace(long serviceId, String entityName, boolean needObjectStorage, Notification notification) {
        this.serviceId = serviceId;
        this.entityName = entityName;
        this.needObjectStorage = needObjectStorage;
        this.notification = notification;
    }

    public long getServiceId() {
        return serviceId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }
}
