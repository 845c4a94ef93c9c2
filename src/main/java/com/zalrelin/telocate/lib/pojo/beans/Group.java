/*
 * Group record built on the IM library's ImUser. It adds a member count and a certification
 * status, and both stay 0 until set.
 */
package com.zalrelin.telocate.lib.pojo.beans;

import me.jzn.im.beans.ImUser;

public class Group extends ImUser {
    private int memCount;
    private int certiStatus;

    public void setCertiStatus(int certiStatus) {
        this.certiStatus = certiStatus;
    }

    public void setMemCount(int memCount) {
        this.memCount = memCount;
    }

    public int getMemCount() {
        return memCount;
    }

    public int getCertiStatus() {
        return certiStatus;
    }
}
