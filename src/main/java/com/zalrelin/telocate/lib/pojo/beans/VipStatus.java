/*
 * Final, serializable record of one VIP membership: its VipType, a duration in seconds and a start
 * time.
 */
package com.zalrelin.telocate.lib.pojo.beans;

import com.zalrelin.telocate.lib.pojo.BaseBean;
import com.zalrelin.telocate.lib.pojo.enums.VipType;

import java.util.Date;

public final class VipStatus extends BaseBean {
    private VipType vipType;//    	String 空 	类型
    /**
     * Seconds, so an end time would be startTime plus ttl times 1000 milliseconds. A ttl of 86400
     * gives one day.
     */
    private long ttl;//    	INTEGER(15) 0 	持续时间，单位：秒
    private Date startTime;//开始时间

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public void setVipType(VipType vipType) {
        this.vipType = vipType;
    }

    public VipType getVipType() {
        return vipType;
    }

    public long getTtl() {
        return ttl;
    }

    public Date getStartTime(){
        return startTime;
    }
}
