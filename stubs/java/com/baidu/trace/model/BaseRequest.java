// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): what every query carries.
package com.baidu.trace.model;

public abstract class BaseRequest {
    protected int tag;
    protected long serviceId;
    protected String entityName;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public long getServiceId() {
        return serviceId;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }
}
