/*
 * Sends and verifies SMS codes through the Mob SMS SDK and exposes each request as an RxJava
 * Completable. The SDK reports every outcome through one event handler, registered once in
 * initMobSdk. SmsEventHandlerAdapter passes each event to the static listener list, where each
 * subscription has added a listener bound to its emitter. A listener filters by event kind and
 * classifies the outcome with processSendResult or processVeryrifyResult. It then removes itself
 * and completes or fails its emitter. A verification result for another phone or code is ignored,
 * so that listener keeps waiting for its own result.
 */
package me.jzn.sms;

import cn.smssdk.EventHandler;
import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.mob.tools.log.NLog;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.jzn.alib.ALib;
import me.jzn.alib.pref.Pref;
import me.jzn.alib.utils.NetUtil;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.utils.ClzUtil;
import me.jzn.core.utils.CommUtil;
import me.jzn.framework.utils.TmpDebugUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmsManager {
    private static final Logger log = LoggerFactory.getLogger(SmsManager.class);
    private static boolean sInited = false;

    /**
     * Holds the listener of every pending request; CopyOnWriteArrayList iterates over a snapshot,
     * so a listener can remove itself while afterEvent is looping.
     */
    private static final List<SmsResultListener> sListeners;

    /**
     * Cached privacy-grant flag for doAgreePrivacy; once it is true, neither the preference nor
     * the SDK is consulted again.
     */
    private boolean mPrivacyAgreed = false;


    static {
        //开启mob的debug
        if (ALib.isShowLog()) {
            ClzUtil.setField(NLog.class, "disable", false);
        }
        sListeners = new CopyOnWriteArrayList<>();
    }

    public Completable verifySms(final String phone, final String code) {
        // Initialising before the network check registers the shared event handler even when this
        // call fails fast.
        initMobSdk();
        // The network is checked when the Completable is built, not when it is subscribed.
        if (!NetUtil.isAvailable()) {
            return Completable.error(new ConnectException("没有网"));
        }
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // 验证验证码，当结果为onCompleted时，表示验证成功
                sListeners.add(new SmsResultListenerImpl(emitter, phone, code));
                // The listener is already in sListeners before this submit, so a result delivered
                // at once still reaches its emitter; the country code is fixed at 86.
                SMSSDK.submitVerificationCode("86", phone, code);
            }
        }).subscribeOn(Schedulers.io());
    }

    public Completable sendSms(final long tplCode, final String phone) {
        initMobSdk();
        if (!NetUtil.isAvailable()) {
            return Completable.error(new ConnectException("没有网"));
        }
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // A null phone and code make this a send listener that accepts only event 2;
                // nothing ties a send result to a phone, so with several sends pending, each one
                // takes the next event 2.
                sListeners.add(new SmsResultListenerImpl(emitter, null, null));
                // The template code is passed to the SDK as its decimal string.
                SMSSDK.getVerificationCode("86", phone, Long.toString(tplCode),
                        new OnSendMessageHandler() {
                            @Override
                            public boolean onSendMessage(String country, String phone) {
                                return false;
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }

    private static void processSendResult(int result, Object data) throws SmsException {
        // -1 marks success; any other result carries a Throwable whose message is the service's
        // JSON error object.
        if (result == -1) {//发送成功
            TmpDebugUtil.debug("SEND SMS success:{}", data);
        } else {
            Throwable th = (Throwable) data;
            // A message that is not a JSON object ends in a RuntimeException, which the listener
            // passes to onError.
            JSONObject jo = JSON.parseObject(th.getMessage());
            SmsException ex = new SmsException(jo);
            // Status 470 becomes SmsNoMoneyException, and statuses 467 and 468 return without
            // throwing, so the listener completes that send; every other status is rethrown as the
            // parsed SmsException.
            if (ex.getCode() == SmsException.ERR_NO_MONEY) {
                throw new SmsNoMoneyException(ex);
            } else if (CommUtil.eqAny(ex.getCode(), 467, SmsException.ERR_WRONG_VERIFY_CODE)) {
                //5分钟内校验错误超过3次，验证码失效,用户验证码错误
            } else if (CommUtil.eqAny(ex.getCode(), 462, 470, 472, 600)) {
                //462 每分钟发送次数超限
                //470 账户余额不足
                //472 客户端请求发送短信验证过于频繁
                //600 请求太频繁，API使用受限制
                throw ex;
            } else if (CommUtil.eqAny(ex.getCode(), 463, 464, 465)) {
                //463 手机号码在当前APP内每天发送短信的次数超出限制
                //464 每台手机每天发送短信的次数超限
                //465 号码在App中每天发送短信的次数超限
                throw ex;
            } else if (ex.getCode() == SmsException.ERR_WRONG_CONF) {
                throw ex;
            } else {
                throw ex;
            }
        }
    }

    private static void processVeryrifyResult(int result, Object data, String origPhone, String origCode) throws SmsException, NotThisResultException {
        if (result == -1) {
            // On success, data is a map with country, phone and code; e.g. a listener waiting for
            // code 1234 that receives 5678 throws NotThisResultException and stays registered.
            HashMap m = (HashMap) data;
            String ctry_code = (String) m.get("country");
            String pn = (String) m.get("phone");
            String cd = (String) m.get("code");
            if (!origPhone.equals(pn)) {
                throw new NotThisResultException("手机号不一致:" + origPhone + "->" + pn);
            } else if (!origCode.equals(cd)) {
                //验证码不一致时不是本次的回执
                log.error("验证码不一致:" + origCode + "->" + cd);
                throw new NotThisResultException("验证码不一致:" + origCode + "->" + cd);
            }
        } else {
            //验证码校验错误

            Throwable th = (Throwable) data;
            // SmsException is caught first and rethrown unchanged, so only other failures, such as
            // an unparsable message, get wrapped in ShouldNotRunHereException.
            try {
                JSONObject jo = JSON.parseObject(th.getMessage());
                SmsException ex = new SmsException(jo);
                // 467 and 468 become SmsWrongVerifyCodeException, so callers can tell a bad code
                // apart from quota or configuration errors.
                if (CommUtil.eqAny(ex.getCode(), 467, SmsException.ERR_WRONG_VERIFY_CODE)) {
                    //5分钟内校验错误超过3次，验证码失效,用户验证码错误
                    throw new SmsWrongVerifyCodeException(ex);
                } else if (CommUtil.eqAny(ex.getCode(), 462, 470, 472, 600)) {
                    //462 每分钟发送次数超限
                    //470 账户余额不足
                    //472 客户端请求发送短信验证过于频繁
                    //600 请求太频繁，API使用受限制
                    throw ex;
                } else if (CommUtil.eqAny(ex.getCode(), 463, 464, 465)) {
                    //463 手机号码在当前APP内每天发送短信的次数超出限制
                    //464 每台手机每天发送短信的次数超限
                    //465 号码在App中每天发送短信的次数超限
                    throw ex;
                } else if (ex.getCode() == SmsException.ERR_WRONG_CONF) {
                    throw ex;
                } else {
                    throw ex;
                }
            } catch (SmsException ex) {
                throw ex;
            } catch (Throwable t) {
                throw new ShouldNotRunHereException(t);
            }
        }
    }

    private interface SmsResultListener {
        /**
         * 所有的消息都会走事件机制通过EventHandler吐出.
         */
        void onRcvResult(int event, int result, Object data);
    }


    /**
     * Binds one pending request's emitter to the SDK's shared event stream; origPhone and origCode
     * are null for a send and hold the submitted values for a verification.
     */
    private static class SmsResultListenerImpl implements SmsResultListener {
        private CompletableEmitter emitter;
        private String origPhone;
        private String origCode;

        public SmsResultListenerImpl(CompletableEmitter emitter, String phone, String code) {
            this.emitter = emitter;
            this.origPhone = phone;
            this.origCode = code;
        }

        @Override
        public void onRcvResult(int event, int result, Object data) {
            // The listener takes only events of its own kind and removes itself once a result is
            // its own, so it handles at most one result.
            if (event != (origPhone != null ? 3 : 2)) {
                return;
            }
            try {
                if (event == 3) {//验证
                    processVeryrifyResult(result, data, origPhone, origCode);
                } else if (event == 2) {//发送
                    processSendResult(result, data);
                }
                // Removal comes before onComplete, so events dispatched after this point skip the
                // finished emitter.
                sListeners.remove(this);
                //只要到这里就是轻松拿下
                emitter.onComplete();
            } catch (NotThisResultException ex) {
                //不是自己的回执,可以无条件忽略
                TmpDebugUtil.debug("sms不一致", ex);
            } catch (SmsException ex) {
                // Classified failures also unregister the listener before signalling the error.
                sListeners.remove(this);
                emitter.onError(ex);
            } catch (RuntimeException ex) {
                // Runtime failures, such as a send error message that does not parse, end the
                // request the same way.
                sListeners.remove(this);
                emitter.onError(ex);
            }
        }
    }


    private static final class SmsEventHandlerAdapter extends EventHandler {
        @Override
        public void afterEvent(final int event, final int result, final Object data) {
            // Each listener sees each event and filters by itself.
            for (SmsResultListener l : sListeners) {
                l.onRcvResult(event, result, data);
            }
        }
    }

    private static final synchronized void initMobSdk() {
        // synchronized and sInited together make MobSDK.init and the handler registration happen
        // only once, even when first calls run concurrently.
        if (!sInited) {
            sInited = true;
            MobSDK.init(ALib.app());
            SMSSDK.registerEventHandler(new SmsEventHandlerAdapter());
        }
    }

    private Completable doAgreePrivacy() {
        if (!mPrivacyAgreed) {
            // The assignment refreshes the cache from the preference; the SDK is asked to record
            // the grant only when the preference is still false.
            if (!(mPrivacyAgreed = Pref.def().getBoolean("SMS_PRIVACY_AGREED", false))) {
                // The grant is submitted only when the returned Completable is subscribed; on
                // success, the flag is cached and persisted, so later calls complete at once.
                return Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
                            @Override
                            public void onComplete(Void data) {
                                mPrivacyAgreed = true;
                                Pref.def().set("SMS_PRIVACY_AGREED", true);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                // A failed grant leaves both the field and the preference false,
                                // so the next call tries again.
                                emitter.onError(throwable);
                            }
                        });
                    }
                });
            }
        }
        return Completable.complete();
    }
}
