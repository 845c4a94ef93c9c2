// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): status 0 is success; anything else comes with a message.
package com.baidu.trace.model;

public abstract class BaseResponse {
    protected int tag;
    protected int status;
    protected String message;

    public int getTag() {
        return tag;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
