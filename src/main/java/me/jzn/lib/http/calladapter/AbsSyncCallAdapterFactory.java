package me.jzn.lib.http.calladapter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import me.jzn.core.exceptions.WrapRuntimeException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 同步CallAdapter: 服务方法直接返回body.
 * The call runs on the calling thread. A non-2xx response gives null (its body is not converted).
 * An IOException is wrapped in WrapRuntimeException; runtime exceptions thrown by converters or
 * interceptors (WrapRuntimeException with a CodeException, for example) pass through unchanged.
 * Retrofit's built-in converter claims Void before any added one, so a Void body is taken raw and
 * handed to the next converter, which checks it like any other.
 */
public abstract class AbsSyncCallAdapterFactory extends CallAdapter.Factory {

    /**
     * 是否处理该返回类型
     */
    public abstract boolean acceptReturnType(Type returnType);

    @Override
    public CallAdapter<?, ?> get(final Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (!acceptReturnType(returnType)) {
            return null;
        }
        final Converter<ResponseBody, ?> voidConverter = returnType == Void.class
                ? retrofit.nextResponseBodyConverter(retrofit.converterFactories().get(0), returnType, annotations) : null;
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return voidConverter == null ? returnType : ResponseBody.class;
            }

            @Override
            public Object adapt(Call<Object> call) {
                try {
                    Object body = call.execute().body();
                    return voidConverter == null || body == null ? body : voidConverter.convert((ResponseBody) body);
                } catch (IOException e) {
                    throw new WrapRuntimeException(e);
                }
            }
        };
    }
}
