/*
 * Fence subtype for a POI destination. It adds a POI key, a place type and a city as plain mutable
 * properties, with getters and setters that do no checks.
 */
package com.zalrelin.telocate.lib.pojo.beans.sub;

import com.zalrelin.telocate.lib.pojo.beans.Fence;

/**
 * poi围栏/目的地
 */
public class FencePoi extends Fence {
    private String key;     //poi的唯一id
    private String poiType; //地点类型
    private String city;    //地点所在市

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPoiType() {
        return poiType;
    }

    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
