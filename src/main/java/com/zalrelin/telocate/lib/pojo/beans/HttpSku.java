/*
 * HTTP form of a purchasable SKU: a code, the VIP type as a plain string, a duration in seconds
 * and a price.
 */
package com.zalrelin.telocate.lib.pojo.beans;

public class HttpSku {
    private String code;//    	PK sku代码
    private String vipType;//    	String 空 	对应vipType
    private long duration;//    	INTEGER(15) 0 	持续时间，单位：秒
    /**
     * The price is an int in fen, so 1999 stands for 19.99 yuan.
     */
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

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getCode() {
        return code;
    }

    public String getVipType() {
        return vipType;
    }

    public long getDuration() {
        return duration;
    }

    public int getPrice() {
        return price;
    }
}
