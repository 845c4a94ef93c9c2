/*
 * Builds Retrofit factories for the HttpClient result format. The converter factory sends enum
 * request arguments through EnumReqConverter and answers every response type with an
 * HttpClientRespConverter, built once per Type and then cached. The call adapter factory claims
 * the return types such a converter can produce, plus subclasses of caller-supplied base classes.
 */
package me.jzn.lib.http.utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jzn.core.utils.CommUtil;
import me.jzn.lib.http.beans.HttpResultClient;
import me.jzn.lib.http.calladapter.AbsSyncCallAdapterFactory;
import me.jzn.lib.http.inner.convert.EnumReqConverter;
import me.jzn.lib.http.inner.convert.HttpClientRespConverter;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class HttpClientUtil {
    /**
     * Static, so every converter factory returned here shares this cache; the converters it holds
     * are built without fastjson features.
     */
    private static final Map<Type,HttpClientRespConverter<?>> map=new HashMap<>();
    /**
     * 返回HttpClient转换器.如果是Enum类，返回EnumReqConverter.
     */
    public static final Converter.Factory getHttpClientConvertFactory() {
        return new Converter.Factory() {
            @Override
            public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
                if(type instanceof Class && ((Class<?>)type).isEnum()) {
                    return EnumReqConverter.INSTANCE;
                }
                // Returning null lets Retrofit try the next converter factory for non-enum bodies.
                return null;
            }

            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] parameterAnnotations, Retrofit retrofit) {
                HttpClientRespConverter<?> c=map.get(type);
                if(c==null) {
                    if(type instanceof ParameterizedType) {
                        // paramType is the raw class of the first type argument's upper bound:
                        // List<User> and List<? extends User> both give User, and Map<String,Long>
                        // gives String.
                        Class<?> clz=getRawType(getParameterUpperBound(0, (ParameterizedType) type));
                        c=new HttpClientRespConverter(type,clz);
                    } else {
                        c=new HttpClientRespConverter(type,null);
                    }
                    map.put(type,c);
                }
                return c;
            }
        };
    }

    /**
     * 返回一个HttpClient适配的同步CallAdapter.
     */
    public static final CallAdapter.Factory getHttpClientSyncCallAdapter(final Class<?> ...baseBeans) {
        return new AbsSyncCallAdapterFactory() {
            @Override
            public boolean acceptReturnType(Type returnType) {
                Class<?> returnClz=getRawType(returnType);
                if (returnClz instanceof Class) {
                    // Primitives and boxes are recognised through ScalarUtil; List must match
                    // exactly, so an ArrayList return type is decided by baseBeans alone.
                    if(returnClz==Void.class || returnClz==HttpResultClient.class || ScalarUtil.isScalarType(returnClz) || returnClz.isEnum() || returnClz.isArray() || List.class.equals(returnClz)) {
                        return true;
                    } else {
                        // With no baseBeans only the kinds above are accepted; otherwise the first
                        // base class passing CommUtil.isSubClass accepts the type.
                        for(Class<?> c:baseBeans) {
                            if(CommUtil.isSubClass(returnClz,c)) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        };
    }
}
