/*
 * Recognises String and the primitive and boxed scalar classes, and supplies Retrofit's scalars
 * converter factory plus a sync call adapter factory that claims only those classes as return
 * types.
 */
package me.jzn.lib.http.utils;

import java.lang.reflect.Type;

import me.jzn.lib.http.calladapter.AbsSyncCallAdapterFactory;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ScalarUtil {
    /**
     * Seventeen entries: String and eight primitive/wrapper pairs; void and Void are not included.
     */
    private static final Class<?>[] scalarClzArr=new Class<?>[]{String.class,boolean.class,Boolean.class,byte.class,Byte.class,short.class,Short.class,int.class,Integer.class,long.class,Long.class,
            double.class,Double.class,
            float.class,Float.class,
            char.class,Character.class,
    };

    public static final boolean isScalarType(Class<?> clz) {
        for(Class<?> c:scalarClzArr) {
            // Identity test, so Object.class or Number.class returns false.
            if(c==clz) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回字符串相关的转换器.
     */
    public static final Converter.Factory getScalarConvertFactory() {
        return ScalarsConverterFactory.create();
    }

    /**
     * 返回标量类型相关的同步CallAdapter.
     */
    public static final CallAdapter.Factory getScalarSyncCallAdapter() {
        return new AbsSyncCallAdapterFactory() {
            @Override
            public boolean acceptReturnType(Type returnType) {
                // Only a plain Class is checked; a parameterized return type is refused outright.
                if (returnType instanceof Class) {
                    return isScalarType((Class<?>)returnType);
                }
                return false;
            }
        };
    }
}
