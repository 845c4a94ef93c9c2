/*
 * Base for serializable beans whose toString renders the bean as fastjson JSON text.
 */
package com.zalrelin.telocate.lib.pojo;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public abstract class BaseBean implements Serializable {
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
