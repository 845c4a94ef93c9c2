/*
 * Serializable base for IM beans whose toString is fastjson's JSON form of the object.
 */
package me.jzn.im.beans;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public abstract class ImBaseBean implements Serializable {
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
