/*
 * Wire form of a fence as exchanged over HTTP. It flattens every fence kind into one record: owner
 * and target ids, title, IM key, POI query, centre point and radius, a total count, the report
 * condition, the FenceType and a list of point strings. It repeats the common fields of Fence but
 * extends neither Fence nor BaseBean.
 */
package com.zalrelin.telocate.lib.pojo.beans;

import com.zalrelin.telocate.lib.pojo.enums.FenceType;

import java.util.List;

public class HttpFence {
    protected Long id;//    	PK 	识别码
    protected Long uid;//    	FK 	用户标识
    protected Long tgtUid;//    	FK 	目标用户(联系人）
    /**
     * 自动生成围栏时,目标位置的名称
     */
    protected String title;
    private String key;//    	FK 	IM识别码
    private String poiType;//    	String 空 	POI查询类型
    private String city;//    	String 空 	地区
    /**
     * Latitude and longitude are boxed Doubles and may each be null on its own.
     */
    private Double lat;//    	Double 	纬度点
    private Double lon;//    	Double 	经度点
    private Integer radius;//    	Integer 	范围(公里)
    /**
     * 如果设置了这个值,告诉UI,自动在地图上添加此围栏.设置为-1,UI端忽略此fence(不计入围栏总数,不添加地图,由用户去添加)
     */
    private Integer size;//    	Integer 	围栏数据总数
    /**
     * 1：当目标到达时,向用户上报
     * -1：当目标离开时,向用户上报
     * 2：当目标到达和离开时,向用户上报
     * 0：关闭,不向用户上报
     */
    protected int condition;
    /**
     * PrivateMapFence=1
     * NearbyFence=2
     * FriendFence=3
     */
    protected FenceType type;
    /**
     * 当type!=Nearby时,points保存的是经纬度
     * 否则保存的是BD09LL_uid
     */
    private List<String> points;

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Primitive int, so a condition that is never set reads as 0, which the field comment treats
     * as off.
     */
    public void setCondition(int condition) {
        this.condition = condition;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }

    /**
     * Keeps the caller's list reference. Whether each string is a coordinate or a BD09LL_uid
     * depends on type, as the field comment says.
     */
    public void setPoints(List<String> points) {
        this.points = points;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setTgtUid(Long tgtUid) {
        this.tgtUid = tgtUid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(FenceType type) {
        this.type = type;
    }

    public void setUid(Long uid) {
        this.uid = uid;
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

    public String getKey() {
        return key;
    }

    public String getPoiType() {
        return poiType;
    }

    public String getCity() {
        return city;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public Integer getRadius() {
        return radius;
    }

    public Integer getSize() {
        return size;
    }

    public List<String> getPoints() {
        return points;
    }
}
