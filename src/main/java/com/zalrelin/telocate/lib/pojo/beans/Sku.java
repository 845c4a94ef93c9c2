/*
 * Client-side SKU with the same shape as HttpSku, but the VIP type is a VipType enum rather than a
 * string. Duration is in seconds and price in fen.
 */
package com.zalrelin.telocate.lib.pojo.beans;

import com.zalrelin.telocate.lib.pojo.enums.VipType;

public class Sku {
    private String code;//    	PK sku代码
    /**
     * Null until set. No conversion from the string form in HttpSku lives in this class.
     */
    private VipType vipType;//    	String 空 	对应vipType
    private long duration;//    	INTEGER(15) 0 	持续时间，单位：秒
    private int price;//    	Double 0 	金额，单位：分

    public void setCode(String code) {
        this.code = code;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setVipType(VipType vipType) {
        this.vipType = vipType;
    }

    public String getCode() {
        return code;
    }

    public VipType getVipType() {
        return vipType;
    }

    public long getDuration() {
        return duration;
    }

    public int getPrice() {
        return price;
    }
}
