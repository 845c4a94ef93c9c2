/*
 * Builds the server-side response with a code, message and payload, which fastjson writes through
 * the getters under the keys c, m and d. The no-argument and data constructors set code 0, a
 * Throwable sets -1 and a CodeException supplies its own code. put collects key-value pairs into a
 * JSONObject payload.
 */
package me.jzn.lib.http.beans;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import me.jzn.core.exceptions.CodeException;

/**
 * 服务器api返回,code成对
 *
 */
public class HttpResultServer {
    /**
     * Kept out of the JSON output, and set to api unless changed.
     */
    @JSONField(serialize = false)
    private OutputType type = OutputType.api;

    private int code;
    private String msg;
    private Object data;

    public HttpResultServer() {
        code = 0;
    }

    public HttpResultServer(int c, String m) {
        code = c;
        msg = m;
    }

    public HttpResultServer(Object d) {
        code = 0;
        data = d;
    }

    public HttpResultServer(Throwable e) {
        code = -1;
        msg = e.getMessage();
    }

    public HttpResultServer(CodeException e) {
        code = e.getCode();
        msg = e.getMessage();
    }

    /**
     * Creates the JSONObject on first use. data must be null or already a JSONObject, or the cast
     * fails.
     */
    public void put(String key, Object value) {
        if (data == null) {
            data = new JSONObject();
        }
        ((JSONObject) data).put(key, value);
    }

    public int getC() {
        return code;
    }

    public void setC(int c) {
        code = c;
    }

    public void setM(String m) {
        msg = m;
    }

    public String getM() {
        return msg;
    }

    public Object getD() {
        return data;
    }

    public void setD(Object data) {
        this.data = data;
    }

    public OutputType getType() {
        return type;
    }

    public void setType(OutputType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // For example, new HttpResultServer(5, "bad") gives a JSON object with c 5 and m "bad".
        return JSON.toJSONString(this);
    }

    public enum OutputType {api, web}
}
