/*
 * Abstract fence record for the concrete fence kinds. It holds the owning user, the watched target
 * user, a title, a report condition and a FenceType. Because it extends BaseBean, it is
 * Serializable and prints as JSON.
 */
package com.zalrelin.telocate.lib.pojo.beans;

import com.zalrelin.telocate.lib.pojo.BaseBean;
import com.zalrelin.telocate.lib.pojo.enums.FenceType;

public abstract class Fence extends BaseBean {
    /**
     * The ids are boxed Longs, so they stay null until set.
     */
    protected Long id;//    	PK 	识别码
    protected Long uid;//    	FK 	用户标识
    protected Long tgtUid;//    	FK 	目标用户(联系人）
    /**
     * 自动生成围栏时,目标位置的名称
     */
    protected String title;//    	title
    /** 1：当目标到达时,向用户上报
     -1：当目标离开时,向用户上报
     2：当目标到达和离开时,向用户上报
     0：关闭,不向用户上报*/
    protected int condition;
    /**
     *  PrivateMapFence=1
     * NearbyFence=2
     * FriendFence=3
     */
    protected FenceType type;

    public void setId(Long id) {
        this.id = id;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setTgtUid(Long tgtUid) {
        this.tgtUid = tgtUid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Not range-checked, so any int is stored. The field comment gives meaning only to 1, -1, 2
     * and 0, and a new instance starts at 0.
     */
    public void setCondition(int condition) {
        this.condition = condition;
    }

    public Long getId() {
        return id;
    }

    public Long getUid() {
        return uid;
    }

    public Long getTgtUid() {
        return tgtUid;
    }

    public String getTitle() {
        return title;
    }

    public int getCondition() {
        return condition;
    }

    public FenceType getType() {
        return type;
    }

    /**
     * Type is set separately from the concrete subclass, so the two are not tied together here.
     */
    public void setType(FenceType type) {
        this.type = type;
    }
}
