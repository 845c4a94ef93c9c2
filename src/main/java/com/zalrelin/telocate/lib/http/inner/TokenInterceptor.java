/*
 * Adds the session token as a "token" header to outgoing OkHttp requests, and retries once with a
 * refreshed token when the server answers 401. Requests for register, login and token refresh, and
 * any path containing "/public", go through unchanged. The token is read from the session in
 * GlobalDi.sessManager() and refreshed through GlobalDi.accManager(), so both must be set up
 * before the first authenticated request. A wrapped IOException is rethrown as the IOException
 * itself, and a session timeout comes out as WrapRuntimeException.
 */
package com.zalrelin.telocate.lib.http.inner;

import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.MySession;

import java.io.IOException;
import java.nio.charset.Charset;

import me.jzn.alib.ALib;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.core.exceptions.WrapRuntimeException;
import me.jzn.core.utils.StrUtil;
import me.jzn.framework.func.session.SessionTimeoutExeption;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 增加token并当token过期时自动刷新
 */
public class TokenInterceptor implements Interceptor {
  private static final Logger log = LoggerFactory.getLogger(TokenInterceptor.class);
  /**
   * Single shared instance, since the interceptor keeps no per-request state; the private
   * constructor blocks other instances.
   */
  public static final TokenInterceptor INSTANCE = new TokenInterceptor();

  private TokenInterceptor() {
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    String path = request.url().encodedPath();
    try {
      // Matched on the encoded path's ending, so "/user/login.api" gets no token, but
      // "/user/login.api/x" does.
      if (path.endsWith("register.api") || path.endsWith("login.api") || path.endsWith("token/refresh.api")) {//换token的不add token
        return chain.proceed(request);
      } else if (path.contains("/public")) {//public资源不用加token
        return chain.proceed(request);
      } else {
        // getSession can throw SessionTimeoutExeption, which the outer catch turns into
        // WrapRuntimeException.
        String token = ((MySession) GlobalDi.sessManager().getSession()).getToken();
        Request newRequest =
            request.newBuilder().header("token", token)
                .build();
        Response response;
        try {
          response = chain.proceed(newRequest);
        } catch (Throwable e) {
          // The DNS failure class is matched by its name, so the class is never referenced
          // directly; any other failure is rethrown unchanged.
          String exceptionName = e.getClass().getName();
          if ("android.system.GaiException".equals(exceptionName)) {
            throw new ShouldNotRunHereException("MY GaiException Exceptin:url:" + newRequest.url(),e);
          } else {
            throw e;
          }
        }
        int code = response.code();
        // Only a single refresh-and-retry is made; the retried response is returned as is, even if
        // it is also 401.
        if (code == 401) {
          try {
            token = GlobalDi.accManager().httpRefreshToken();
            if (ALib.isShowLog()) {
              log.warn("errorcode:{}/ refresh token:{}/url:{}", code, token, path);
            }
            Request.Builder b = newRequest.newBuilder().header("token", token);
            newRequest = b.build();
            return chain.proceed(newRequest);
            }finally {
            response.close();
          }
        } else {
          return response;
        }
      }
    } catch (SessionTimeoutExeption exeption) {
      throw new WrapRuntimeException(exeption);
    }catch (WrapRuntimeException e){//okhttp只抛第一层exception
      // If the refresh or another call wrapped an IOException, the cause is rethrown so OkHttp
      // reports it as a network error.
      Throwable t = e.getCause();
      if(t instanceof IOException){//抛出原IOException
        throw (IOException)t;
      }else{
        throw e;
      }
    }
  }

  /**
   * Reads the whole body into the source's buffer without consuming it, so the response can still
   * be read afterwards. Gzip bodies are inflated from a copy. The text is decoded with the
   * Content-Type charset, or UTF-8 when none is given, and read from a clone so the buffered bytes
   * stay in place.
   */
  private static String decodeNotCloseResp(Response resp) {
    try {
      Headers headers = resp.headers();
      ResponseBody body = resp.body();
      BufferedSource source = body.source();
      source.request(Long.MAX_VALUE);
      Buffer buffer = source.getBuffer();

      boolean gzipped = "gzip".equalsIgnoreCase(headers.get("Content-Encoding"));
      if (gzipped) {
        try (GzipSource gzip = new GzipSource(buffer.clone())) {
          buffer = new Buffer();
          buffer.writeAll(gzip);
        }
      }
      Charset charset = StrUtil.CS_UTF8;
      MediaType contentType = body.contentType();
      if (contentType != null) {
        charset = contentType.charset(charset);
      }
      return buffer.clone().readString(charset);
    } catch (IOException e) {
      // IOException is rethrown unchecked, so callers need no throws clause.
      throw new UnableToRunHereException(e);
    }
  }
}
