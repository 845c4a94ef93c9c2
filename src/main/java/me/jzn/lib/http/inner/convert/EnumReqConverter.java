/*
 * Turns an enum argument into a text/plain UTF-8 request body holding its constant name, so a
 * constant RED is sent as the body RED; one shared instance serves every call.
 */
package me.jzn.lib.http.inner.convert;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public final class EnumReqConverter implements Converter<Enum<?>, RequestBody> {
    public static final EnumReqConverter INSTANCE=new EnumReqConverter();
    private static final MediaType MEDIA_TYPE = MediaType.get("text/plain; charset=UTF-8");
    @Override
    public RequestBody convert(Enum<?> value) throws IOException {
        return RequestBody.create(MEDIA_TYPE,value.name());
    }
}
