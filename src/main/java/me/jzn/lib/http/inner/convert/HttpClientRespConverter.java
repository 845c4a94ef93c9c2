/*
 * Turns a response body into the declared return value: the text is read whole, parsed as a
 * fastjson object with the given features and wrapped in HttpResultClient. A nonzero code throws
 * WrapRuntimeException around a CodeException carrying that code and message. Otherwise the target
 * type picks the extraction: List generics use obtainList with paramType, Void gives null,
 * HttpResultClient returns the wrapper, arrays use obtainArray and anything else uses obtainData.
 * The body is closed whether conversion succeeds or throws.
 */
package me.jzn.lib.http.inner.convert;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import me.jzn.core.exceptions.CodeException;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.exceptions.WrapRuntimeException;
import me.jzn.lib.http.beans.HttpResultClient;

import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Converter;

public class HttpClientRespConverter<T> implements Converter<ResponseBody, T> {
    private static final Logger log= LoggerFactory.getLogger(HttpClientRespConverter.class);
    private Type type;
    /**
     * Element class for lists and arrays; it must be non-null when type is parameterized.
     */
    private Class<?> paramType;
    private Feature[] jsonFeatures;

    public HttpClientRespConverter(Type type, Class<?> paramType,Feature ...jsonFeatures) {
        this.type=type;
        this.paramType=paramType;
        this.jsonFeatures=jsonFeatures;
    }
    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // Declared outside the inner try so the JSONException handler can report the raw text.
            String json = null;
            try {
                json = value.string();
                JSONObject data = JSON.parseObject(json, jsonFeatures);
                HttpResultClient resultClient = new HttpResultClient(data);
                if(resultClient.getC()!=0) {
                    throw new WrapRuntimeException(new CodeException(resultClient.getC(),resultClient.getM()));
                }
                //获得原始类型
                Class<?> rawType=null;
                //如果是Generic，检查是否List，获得参数类型
                if(type instanceof ParameterizedType) {
                    if(paramType==null)
                        throw new ShouldNotRunHereException("Generic Type must have paramType!");
                    rawType=(Class<?>)((ParameterizedType)type).getRawType();
                    // Only List is handled here; another parameterized type such as Map<K,V>
                    // continues below with its raw class.
                    if(rawType==List.class) {
                        return (T)resultClient.obtainList(paramType);
                    }
                } else if(type instanceof Class) {
                    rawType=(Class<?>)type;
                }
                if(rawType==Void.class){
                    return null;
                }

                if(rawType==HttpResultClient.class) {
                    return (T)resultClient;
                }

                // A supplied paramType overrides the component type; with none, a String[] target
                // extracts String elements.
                if(rawType.isArray()) {
                    if(paramType==null) {
                        return (T) resultClient.obtainArray(rawType.getComponentType());
                    }
                    return (T) resultClient.obtainArray(paramType);
                }
                return (T)resultClient.obtainData((Class)rawType);
            } catch (JSONException je) {
                // The rethrown exception's message is the raw body text, with the original
                // exception as cause.
                throw new JSONException(json, je);
            }
        } finally {
            value.close();
        }
    }
}
