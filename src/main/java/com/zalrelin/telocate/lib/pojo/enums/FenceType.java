package com.zalrelin.telocate.lib.pojo.enums;

public enum FenceType {
    POI,      //通用的poi
    POIS,     //多个poi
    AREA,     //区域边界围栏
    CIRCLE,   //圆形围栏
    POLY,     //多边形围栏
}
