/*
 * Wraps a parsed JSON response whose code is under "c", message under "m" and payload under "d".
 * The JSON constructor reads c and m at once, and the obtain methods read d on demand as a string,
 * object, typed bean, list or array. The ByKey variants follow a dot-separated path inside d. Only
 * the JSON constructor sets rawJson, which every obtain method and toString read.
 */
package me.jzn.lib.http.beans;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Array;
import java.util.List;

import me.jzn.core.exceptions.UnableToRunHereException;

/**
 * 响应类
 *
 */
public class HttpResultClient {
    private int code;
    private String msg;
    private JSONObject rawJson;

    /**
     * rawJson stays null with this constructor, so only getC and getM apply to such an instance.
     */
    public HttpResultClient(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public HttpResultClient(JSONObject rawJson) {
        this.rawJson = rawJson;
        // getIntValue gives 0 when "c" is absent.
        code = this.rawJson.getIntValue("c");
        msg = this.rawJson.getString("m");
    }

    /**
     * @return the c
     */
    public int getC() {
        return code;
    }

    /**
     * @return the m
     */
    public String getM() {
        return msg;
    }

    /**
     * 获取原始json,慎用
     */
    @Deprecated
    public JSONObject obtainRaw() {
        return rawJson;
    }

    /**
     * 获取d的字符串内容
     */
    public String obtainString() {
        return rawJson.getString("d");
    }

    /**
     * 跟data类似
     */
    public String obtainStringByKey(String key) {
        JSONObject tJsonObject = rawJson.getJSONObject("d");
        if (null == tJsonObject) {
            return null;
        }

        // key is a dot path inside d, e.g. "user.name" reads d.user.name. The method returns null
        // when d, or an object on the path, is absent.
        String[] tKeys = key.split("\\.");
        for (int i = 0; i < tKeys.length; i++) {
            String k = tKeys[i];
            if (i == tKeys.length - 1) {
                return tJsonObject.getString(k);
            } else {
                tJsonObject = tJsonObject.getJSONObject(k);
                if (null == tJsonObject) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * 获取d的json
     */
    public JSONObject obtainJsonData() {
        return rawJson.getJSONObject("d");
    }

    /**
     * 返回部分key的json
     */
    public JSONObject obtainJsonDataByKey(String key) {
        JSONObject tJsonObject = rawJson.getJSONObject("d");
        if (null == tJsonObject) {
            return null;
        }

        // Every segment, the last one included, must name an object; an absent one gives null.
        String[] tKeys = key.split("\\.");
        for (int i = 0; i < tKeys.length; i++) {
            String k = tKeys[i];
            tJsonObject = tJsonObject.getJSONObject(k);
            if (i == tKeys.length - 1 || null == tJsonObject) {
                return tJsonObject;
            }
        }
        // Reached only when split yields no segments, as for a key made only of dots such as "..".
        throw new UnableToRunHereException("不存在的key:" + key);
    }

    /**
     * 获取d内容并转换
     */
    public <T> T obtainData(Class<T> entityClass) {
        return rawJson.getObject("d", entityClass);
    }

    /**
     * 跟data类似
     */
    public <T> T obtainDataByKey(String key, Class<T> entityClass) {
        JSONObject tJsonObject = rawJson.getJSONObject("d");
        if (null == tJsonObject) {
            return null;
        }

        // Works like obtainStringByKey, but the last segment is converted to entityClass. A key
        // such as ".." that splits into no segments returns null.
        String[] tKeys = key.split("\\.");
        for (int i = 0; i < tKeys.length; i++) {
            String k = tKeys[i];
            if (i == tKeys.length - 1) {
                return tJsonObject.getObject(k, entityClass);
            } else {
                tJsonObject = tJsonObject.getJSONObject(k);
                if (null == tJsonObject) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * 获取d内容并转换字符串列表
     */
    public List<String> obtainStringList() {
        return obtainList(String.class);
    }

    /**
     * 获取d内容并转换列表
     */
    public <T> List<T> obtainList(Class<T> entityClass) {
        // Returns null when d is absent, and otherwise converts each element to entityClass.
        JSONArray jsonArray = rawJson.getJSONArray("d");
        if (null == jsonArray) {
            return null;
        }
        return jsonArray.toJavaList(entityClass);
    }

    /**
     * 获取d内容并转换数组
     */
    public <T> T[] obtainArray(Class<T> entityClass) {
        JSONArray jsonArray = rawJson.getJSONArray("d");
        if (null == jsonArray) {
            return null;
        }

        // Array.newInstance creates an array of the runtime element type, so the generic cast
        // holds; e.g. String.class with a three-element d gives a String[3].
        @SuppressWarnings("unchecked")
        T[] ret = (T[]) Array.newInstance(entityClass, jsonArray.size());
        for (int i = 0; i < ret.length; i++) {
            ret[i] = jsonArray.getObject(i, entityClass);
        }
        return ret;
    }

    /**
     * 方法一种写法
     */
    public <T> T[] obtainArray(T[] array) {
        JSONArray jsonArray = rawJson.getJSONArray("d");
        if (null == jsonArray) {
            return null;
        }

        @SuppressWarnings("unchecked")
        Class<T> entityClass = (Class<T>) array.getClass().getComponentType();
        // A too-short array is not filled; a new one is built instead. Otherwise elements are
        // written in place and slots past d's size keep their old values, e.g. a 5-slot array with
        // 3 items changes only indexes 0 to 2.
        if (array.length < jsonArray.size()) {
            return obtainArray(entityClass);
        } else {
            for (int i = 0; i < jsonArray.size(); i++) {
                array[i] = jsonArray.getObject(i, entityClass);
            }
            return array;
        }
    }

    @Override
    public String toString() {
        return rawJson.toJSONString();
    }
}
