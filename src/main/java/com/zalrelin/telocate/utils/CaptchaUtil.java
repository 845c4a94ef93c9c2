/*
 * Sends registration and password-reset SMS codes through one shared SmsManager, taking the
 * template code for each from GlobalDi.conf(), and verifies a phone and code pair; each call
 * returns a Completable for the outcome.
 */
package com.zalrelin.telocate.utils;

import com.zalrelin.telocate.lib.di.GlobalDi;

import io.reactivex.Completable;

import me.jzn.sms.SmsManager;

public class CaptchaUtil {
    private static final SmsManager smsManager = new SmsManager();

    public static final Completable sendFindPassSms(String phone) {
        return smsManager.sendSms(GlobalDi.conf().smsFdPwdCode, phone);
    }

    public static final Completable sendRegSms(String phone) {
        return smsManager.sendSms(GlobalDi.conf().smsRegCode, phone);
    }

    /**
     * Only phone and code are passed on to the SmsManager.
     */
    public static final Completable verifySms(CaptchaUsage usage, String phone, String code) {
        return smsManager.verifySms(phone, code);
    }

    public static enum CaptchaUsage {
        Register,
        ResetPass
    }
}
