/*
 * Wraps the Retrofit services behind blocking methods for account, profile, friends, locations,
 * traces, SKUs, orders and fences, plus one asynchronous file download. Credentialed calls first
 * encode their input through BizCipherUtil or ParamUtil, then use the debug service when AndrUtil
 * reports debug mode. Most other calls catch WrapRuntimeException and hand it to
 * processWrapRuntimeException, which can turn it into CodeNoNetException. After that, some methods
 * rethrow the wrapper, list getters return an empty collection and single-value getters return
 * null. Server beans such as HttpSku and HttpFence are converted into app types before they are
 * returned.
 */
package com.zalrelin.telocate.lib.http;

import android.location.Location;

import com.alibaba.fastjson.JSON;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.exceptions.code.CodeBadCaptchaException;
import com.zalrelin.telocate.lib.exceptions.code.CodeExistsException;
import com.zalrelin.telocate.lib.exceptions.code.CodeNoDataException;
import com.zalrelin.telocate.lib.exceptions.code.CodeNoNetException;
import com.zalrelin.telocate.lib.pojo.MySession;
import com.zalrelin.telocate.lib.pojo.beans.Fence;
import com.zalrelin.telocate.lib.pojo.beans.Friend;
import com.zalrelin.telocate.lib.pojo.beans.HttpFence;
import com.zalrelin.telocate.lib.pojo.beans.HttpLoc;
import com.zalrelin.telocate.lib.pojo.beans.HttpSku;
import com.zalrelin.telocate.lib.pojo.beans.HttpTrace;
import com.zalrelin.telocate.lib.pojo.beans.PhoneCity;
import com.zalrelin.telocate.lib.pojo.beans.Sku;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.pojo.beans.sub.FenceArea;
import com.zalrelin.telocate.lib.pojo.beans.sub.FenceCircle;
import com.zalrelin.telocate.lib.pojo.beans.sub.FencePoi;
import com.zalrelin.telocate.lib.pojo.beans.sub.FencePois;
import com.zalrelin.telocate.lib.pojo.beans.sub.FencePoly;
import com.zalrelin.telocate.lib.pojo.enums.FenceType;
import com.zalrelin.telocate.lib.pojo.enums.PayType;
import com.zalrelin.telocate.lib.pojo.enums.UpdateField;
import com.zalrelin.telocate.lib.pojo.enums.VipType;
import com.zalrelin.telocate.lib.util.BizCipherUtil;
import com.zalrelin.telocate.lib.util.PrefUtil;
import com.zalrelin.telocate.utils.ParamUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.jzn.alib.ALib;
import me.jzn.alib.beans.Acc;
import me.jzn.alib.utils.AndrUtil;
import me.jzn.core.exceptions.CodeException;
import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.core.exceptions.WrapRuntimeException;
import me.jzn.core.utils.CommUtil;
import me.jzn.core.utils.IoUtil;
import me.jzn.framework.func.session.SessionTimeoutExeption;
import me.jzn.framework.utils.ErrorUtil;
import me.jzn.lib.http.CommRetrofitService;
import me.jzn.lib.http.beans.HttpResultClient;

import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpManager {
    private static final Logger log = LoggerFactory.getLogger(HttpManager.class);

    /**
     * The five services are set once in the constructor. mParamDebugService replaces the login and
     * password endpoints in debug mode, and mCommRetrofitService serves only downloads.
     */
    private HttpLoginService mHttpLoginService;
    private HttpBizService mHttpBizService;
    private HttpUtilService mHttpUtilService;
    private HttpParamDebugService mParamDebugService;
    private CommRetrofitService mCommRetrofitService;

    public HttpManager(HttpLoginService httpLoginService,
                       HttpBizService httpBizService,
                       HttpUtilService httpUtilService, HttpParamDebugService paramDebugService, CommRetrofitService commRetrofitService) {
        mHttpLoginService = httpLoginService;
        mHttpBizService = httpBizService;
        mHttpUtilService = httpUtilService;
        mParamDebugService = paramDebugService;
        mCommRetrofitService = commRetrofitService;
    }


    /**
     * Returns at once: enqueue runs the download, and the callback writes the body to savePath,
     * then passes that same file to consumer. Every failure, including no network, is reported
     * through ErrorUtil.processError instead of being thrown, and consumer is not called then.
     */
    public void downLoadFile(String url, final File savePath, final Consumer<File> consumer) throws CodeNoNetException {
        mCommRetrofitService.download(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Parent directories are created first so that the FileOutputStream below can open
                // a file in a folder that does not exist yet.
                if (!savePath.getParentFile().exists()) {
                    savePath.getParentFile().mkdirs();
                }
                ResponseBody responseBody = response.body();
                // A missing body, as Retrofit gives for an error status, is reported with its HTTP
                // code, and nothing is written.
                if (responseBody == null) {
                    ErrorUtil.processError(new IllegalStateException("HTTP " + response.code()));
                    return;
                }
                InputStream is = responseBody.byteStream();
                try {
                    IoUtil.writeAll(is, new FileOutputStream(savePath));
                    if (consumer != null) {
                        consumer.accept(savePath);
                    }
                } catch (Exception e) {
                    ErrorUtil.processError(e);
                } finally {
                    // The body and its stream are closed whether or not the write succeeded.
                    CommUtil.close(responseBody, is);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ErrorUtil.processError(new CodeNoNetException(t));
            }
        });
    }


    /**
     * os "a", the version code cast to int and the configured channel go both inside the encoded
     * acctxt and as plain fields; code is sent as the captcha. Failures are not translated here.
     */
    public long register(Acc account, String password, String name, String code)
            throws CodeExistsException, CodeNoNetException, CodeBadCaptchaException {
        String os = "a";
        int ver = (int) AndrUtil.getVerCode();
        String channel = GlobalDi.conf().channel;
        String acctxt = BizCipherUtil.encodeAcctxt(account, password, name, os, ver, channel);
        // Debug mode posts the same arguments to the same path with "?debug=true".
        if (AndrUtil.isDebugMode()) {
            return mParamDebugService.register(acctxt, code, name, os, ver, channel);
        } else {
            return mHttpLoginService.register(acctxt, code, name, os, ver, channel);
        }
    }

    /**
     * lang is "en" only when the app locale's language is English, and null otherwise. Retrofit
     * skips a null field, so a French locale, for example, sends no lang at all.
     */
    public HttpResultClient login(Acc account, String password)
            throws CodeNoDataException, CodeNoNetException {
        String channel = GlobalDi.conf().channel;
        String appCode = GlobalDi.conf().appCode;
        Locale locale = AndrUtil.getAppLocale();
        String lang = null;
        if (Locale.ENGLISH.getLanguage().equals(locale.getLanguage())) {
            lang = "en";
        }
        String acctxt = BizCipherUtil.encodeLoginAcctxt(account, password, "a",
                (int) AndrUtil.getVerCode(), lang, channel, appCode);
        if (AndrUtil.isDebugMode()) {
            return mParamDebugService.login(acctxt, "a", (int) AndrUtil.getVerCode(), lang, channel, appCode);
        } else {
            return mHttpLoginService.login(acctxt, "a", (int) AndrUtil.getVerCode(), lang, channel, appCode);
        }
    }


    /**
     * Logs in again using the session uid as a uid-type account and the password stored in
     * PrefUtil, encoded exactly as in login, and returns only the new token. The session must be a
     * MySession, or the cast throws.
     */
    public String httpRefreshToken() throws SessionTimeoutExeption {
        MySession session = (MySession) GlobalDi.sessManager().getSession();
        String password = PrefUtil.getPass();
        Acc account = new Acc(Acc.AccType.uid, Long.toString(session.getUid()));
        String channel = GlobalDi.conf().channel;
        String appCode = GlobalDi.conf().appCode;
        Locale locale = AndrUtil.getAppLocale();
        String lang = null;
        if (Locale.ENGLISH.getLanguage().equals(locale.getLanguage())) {
            lang = "en";
        }
        String acctxt = BizCipherUtil.encodeLoginAcctxt(account, password, "a",
                (int) AndrUtil.getVerCode(), lang, channel, appCode);
        if (AndrUtil.isDebugMode()) {
            return mParamDebugService.refreshToken(acctxt, "a", (int) AndrUtil.getVerCode(), lang, channel, appCode);
        } else {
            return mHttpLoginService.refreshToken(acctxt, "a", (int) AndrUtil.getVerCode(), lang, channel, appCode);
        }
    }


    /**
     * Both passwords pass through ParamUtil.cypherParam before sending. The wrapper is rethrown
     * after the shared handler returns, so a session timeout or a non-network CodeException still
     * reaches the caller.
     */
    public void updateMyPass(String oldpass, String newpass) throws CodeNoNetException {
        try {
            oldpass = ParamUtil.cypherParam(oldpass);
            newpass = ParamUtil.cypherParam(newpass);
            if (AndrUtil.isDebugMode()) {
                mParamDebugService.updatePass(oldpass, newpass);
            } else {
                mHttpBizService.updatePass(oldpass, newpass);
            }
        } catch (WrapRuntimeException e) {
            processWrapRuntimeException(e);
            throw e;
        }

    }


    /**
     * The account and the new password are encoded together into acctxt; authcode is sent
     * unchanged as the captcha.
     */
    public void resetMyPass(Acc account, String newPass, String authcode) throws CodeNoNetException {
        try {
            String acctxt = BizCipherUtil.encodeAcctxt(account, newPass);
            if (AndrUtil.isDebugMode()) {
                mParamDebugService.resetPass(acctxt, authcode);
            } else {
                mHttpLoginService.resetPass(acctxt, authcode);
            }
        } catch (WrapRuntimeException e) {
            processWrapRuntimeException(e);
            throw e;
        }
    }

    /**
     * Never throws: a failure is logged as a warning when ALib shows logs, and otherwise goes to
     * ErrorUtil. This always uses the regular login service, even in debug mode.
     */
    public void logout() {
        try {
            mHttpLoginService.logout();
        } catch (Throwable e) {
            if (ALib.isShowLog()) {
                log.warn("用户退出登录错误", e);
            } else {
                ErrorUtil.processError(e);
            }
        }
    }

    public User getMyself() throws CodeNoNetException {
        try {
            return mHttpBizService.getMyself();
        } catch (WrapRuntimeException e) {
            processWrapRuntimeException(e);
            throw e;
        }
    }

    /**
     * The server replies with the updated Friend, which is discarded here.
     */
    public void updateMySelf(UpdateField updateField, String value) throws CodeNoNetException {
        try {
            mHttpBizService.updateMyField(updateField, value);
        } catch (WrapRuntimeException e) {
            processWrapRuntimeException(e);
            throw e;
        }
    }


    /**
     * Code 1102 is checked before the shared handler, so that case returns null instead of being
     * rethrown; every other failure is rethrown after processWrapRuntimeException.
     */
    public Friend getUser(Acc.AccType accType, String accValue) throws CodeNoNetException {
        try {
            return mHttpBizService.getUser(accType, accValue);
        } catch (WrapRuntimeException e) {
            final Throwable cause = e.getCause();
            if (cause instanceof CodeException) {
                if (((CodeException) cause).getCode() == 1102) {
                    //无此用户
                    return null;
                }
            }
            processWrapRuntimeException(e);
            throw e;
        }
    }


    /**
     * An empty list here can mean either no friends or a swallowed non-network error.
     */
    public List<Friend> getFriends() throws CodeNoNetException {
        try {
            return mHttpBizService.getFriends();
        } catch (WrapRuntimeException e) {
            processWrapRuntimeException(e);
            return Collections.emptyList();
        }
    }

    /**
     * Posts the numbers in chunks and appends the matches in order. For 45 numbers, the loop sends
     * ranges 0–20, 20–40 and 40–45, three requests; an empty input sends none. If any chunk fails
     * with a non-network error, the partial results are dropped and an empty list is returned.
     */
    public List<User> matchPhones(List<String> phones) throws CodeNoNetException {
        try {
            List<User> users = new ArrayList<>();
            // phones are matched in batches of 20
            final int gap = 20;
            int count = phones.size();
            for (int startPos = 0; startPos < count; startPos += gap) {
                int endPos = startPos + gap;
                // Clamps the last chunk's end to the list size so that subList stays in range.
                endPos = endPos > count ? count : endPos;
                List<String> sub = phones.subList(startPos, endPos);
                if (sub != null && sub.size() > 0) {
                    users.addAll(mHttpBizService.matchPhones(sub));
                }
            }
            return users;
        } catch (WrapRuntimeException e) {
            processWrapRuntimeException(e);
            return Collections.emptyList();
        }
    }


    /**
     * Accuracy, speed and bearing are truncated to int; for example, accuracy 12.7 is sent as 12.
     * Failures, including network ones, go to ErrorUtil and never reach the caller.
     */
    public void uploadLocation(Location location) {
        try {
            mHttpBizService.uploadLocation(location.getLatitude(),
                    location.getLongitude(),
                    (int) location.getAccuracy(),
                    (int) location.getSpeed(),
                    (int) location.getBearing(),
                    location.getTime()
            );
        } catch (WrapRuntimeException e) {
            ErrorUtil.processError(e);
        }
    }


    /**
     * Builds a map from uid to Location; a null reply gives an empty map, and a uid listed twice
     * keeps its later entry.
     */
    public Map<Long, Location> getFriendLocs() throws CodeNoNetException {
        try {
            List<HttpLoc> httpLocList = mHttpBizService.getFriendLocations();
            if (httpLocList != null) {
                Map<Long, Location> uidLocMap = new HashMap<>(httpLocList.size());
                for (HttpLoc httpLoc : httpLocList) {
                    uidLocMap.put(httpLoc.getUid(), httpLoc.toLocation());
                }
                return uidLocMap;
            } else {
                return new HashMap<>(0);
            }
        } catch (WrapRuntimeException e) {
            processWrapRuntimeException(e);
            return Collections.emptyMap();
        }
    }

    public HttpLoc getMyLocation() throws CodeNoNetException {
        try {
            return mHttpBizService.getMyLocation();
        } catch (WrapRuntimeException e) {
            processWrapRuntimeException(e);
            return null;
        }
    }


    public PhoneCity getPhoneCity(String phone) throws CodeNoNetException {
        try {
            return mHttpUtilService.getPhoneCity(phone);
        } catch (WrapRuntimeException e) {
            processWrapRuntimeException(e);
            return null;
        }
    }

    /**
     * Handled failures are not rethrown, so apart from network errors a failed upload returns
     * normally.
     */
    public void uploadProcessedTrace(HttpTrace trace) throws CodeNoNetException {
        try {
            mHttpBizService.uploadProcessedTrace(trace.getUid(), trace.getDate().getTime(),
                    trace.getDistance(), trace.getPoints());
        } catch (WrapRuntimeException e) {
            processWrapRuntimeException(e);
        }
    }

    /**
     * The date is sent as epoch milliseconds from getTime.
     */
    public HttpTrace getProcessedTrace(long tgtUid, java.sql.Date date) throws CodeNoNetException {
        try {
            return mHttpBizService.getProcessedTrace(tgtUid, date.getTime());
        } catch (WrapRuntimeException e) {
            processWrapRuntimeException(e);
            return null;
        }
    }


    /**
     * Each HttpSku becomes a Sku by looking up its vip type name in VipType. A null name, or one
     * VipType does not declare, makes valueOf throw, and the conversion stops with
     * UnableToRunHereException rather than skipping that SKU.
     */
    public List<Sku> getSkus() throws CodeNoNetException {
        try {
            List<HttpSku> httpSkus = mHttpBizService.getSkus();
            List<Sku> skus = new ArrayList<>(httpSkus.size());
            for (HttpSku httpSku : httpSkus) {
                String vipTypeName = httpSku.getVipType();
                try {
                    VipType vipType = VipType.valueOf(vipTypeName);
                    Sku sku = new Sku();
                    sku.setCode(httpSku.getCode());
                    sku.setPrice(httpSku.getPrice());
                    sku.setVipType(vipType);
                    sku.setDuration(httpSku.getDuration());
                    skus.add(sku);
                } catch (Throwable e) {
                    throw new UnableToRunHereException(e);
                }
            }
            return skus;
        } catch (WrapRuntimeException e) {
            processWrapRuntimeException(e);
            return Collections.emptyList();
        }
    }


    /**
     * The path segment is the PayType name lowercased; for example, ALI2 gives "ali2". The whole
     * result wrapper is returned.
     */
    public HttpResultClient createAliOrder(String sku) throws CodeNoNetException {
        try {
            return mHttpBizService.createOrder(PayType.ALI2.name().toLowerCase(), sku);
        } catch (WrapRuntimeException e) {
            processWrapRuntimeException(e);
            return null;
        }
    }


    /**
     * Same endpoint with "wx", but only the string carried in the result is returned.
     */
    public String createWxOrder(String sku) throws CodeNoNetException {
        try {
            return mHttpBizService.createOrder(PayType.WX.name().toLowerCase(), sku).obtainString();
        } catch (WrapRuntimeException e) {
            processWrapRuntimeException(e);
            return null;
        }
    }


    /**
     * Each HttpFence is serialized to JSON with fastjson and parsed back as the subclass matching
     * its type, so that subclass is filled from the same data. Types the switch does not list are
     * skipped without adding an entry.
     */
    public List<Fence> listFence() throws CodeNoNetException {
        try {
            List<HttpFence> httpFences = mHttpBizService.listFence();
            List<Fence> fences = new ArrayList<>(httpFences.size());
            for (HttpFence fence : httpFences) {
                String json = JSON.toJSONString(fence);
                Fence resultFence;
                switch (fence.getType()) {
                    case CIRCLE:
                        resultFence = JSON.parseObject(json, FenceCircle.class);
                        break;
                    case POI:
                        resultFence = JSON.parseObject(json, FencePoi.class);
                        break;
                    case AREA:
                        resultFence = JSON.parseObject(json, FenceArea.class);
                        break;
                    case POLY:
                        resultFence = JSON.parseObject(json, FencePoly.class);
                        break;
                    case POIS:
                        resultFence = JSON.parseObject(json, FencePois.class);
                        break;
                    default:
                        continue;
                }
                fences.add(resultFence);
            }
            return fences;
        } catch (WrapRuntimeException e) {
            processWrapRuntimeException(e);
            return Collections.emptyList();
        }
    }


    public long addCircleFence(FenceCircle fenceCircle) throws CodeNoNetException {
        try {
            // condition is always 1 and type is always CIRCLE here. Returns the server's fence id.
            return mHttpBizService.addCircleFence(fenceCircle.getTgtUid(), fenceCircle.getTitle(),
                    1, FenceType.CIRCLE, fenceCircle.getLat(), fenceCircle.getLon(), fenceCircle.getRadius());
        } catch (WrapRuntimeException e) {
            processWrapRuntimeException(e);
            throw e;
        }
    }


    /**
     * Sends the fence's id instead of its target uid, with the same fixed condition 1 and CIRCLE
     * type as addCircleFence.
     */
    public void updateCircleFence(FenceCircle fenceCircle) throws CodeNoNetException {
        try {
            mHttpBizService.updateCircleFence(fenceCircle.getId(), fenceCircle.getTitle(),
                    1, FenceType.CIRCLE, fenceCircle.getLat(), fenceCircle.getLon(), fenceCircle.getRadius());
        } catch (WrapRuntimeException e) {
            processWrapRuntimeException(e);
            throw e;
        }
    }

    public void deleteFence(long id) throws CodeNoNetException {
        try {
            mHttpBizService.deleteFence(id);
        } catch (WrapRuntimeException e) {
            processWrapRuntimeException(e);
            throw e;
        }
    }


    // Network failures become CodeNoNetException; other CodeExceptions and session timeouts are swallowed
    private final static void processWrapRuntimeException(WrapRuntimeException e) throws CodeNoNetException {
        Throwable cause = e.getCause();
        // A session timeout is only logged, so the caller goes on to its own fallback: rethrow,
        // empty result or null.
        if (cause instanceof SessionTimeoutExeption) {
            log.warn("http尚未返回，用户退出登陆了", cause);
        } else if (cause instanceof ConnectException) {
            throw new CodeNoNetException(cause);
        } else if (cause instanceof CodeNoNetException) {
            throw (CodeNoNetException) cause;
        } else if (cause instanceof CodeException) {
            if (((CodeException) cause).getCode() == 1001) {
                throw new CodeNoNetException(cause);
            }
        } else {
            throw e;
        }
    }


}
