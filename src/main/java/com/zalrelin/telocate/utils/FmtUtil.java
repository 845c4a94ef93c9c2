/*
 * Formats nullable numbers with a fixed number of decimals through CommUtil.fmtFloat, passing null
 * straight through.
 */
package com.zalrelin.telocate.utils;

import me.jzn.core.utils.CommUtil;

public class FmtUtil {

    /**
     * 精度为6: 经纬度序列化 , 如果返回null, 则代表无数据
     */
    public final static String float6(Double e) {
        if(e == null) {
            return null;
        }
        // Six decimals, as used for latitude and longitude.
        return CommUtil.fmtFloat(e, 6);
    }

    /**
     * 精度为2: 精度
     */
    public final static String float2(Float e) {
        if(e == null) {
            return null;
        }
        return CommUtil.fmtFloat(e, 2);
    }

}
