// Stand-in for Mob's SMSSDK (cn.smssdk, a verification service that can't be had here). getVerificationCode makes
// a random four-digit code for the phone and writes the message the phone would receive to the log (tag SMSSDK);
// submitVerificationCode accepts only the latest code of that phone, once. Results go to the registered
// handlers as the SDK sends them: event 2 (send) or 3 (submit), result -1 on success, else 0 with a Throwable
// whose message is the service's JSON error ({"status":468,...} for a wrong code).
package cn.smssdk;

import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> sHandlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> sCodes = new ConcurrentHashMap<>();
    private static final SecureRandom sRandom = new SecureRandom();

    public static void registerEventHandler(EventHandler handler) {
        sHandlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        sHandlers.remove(handler);
    }

    private static void fire(int event, int result, Object data) {
        for (EventHandler h : sHandlers) {
            h.afterEvent(event, result, data);
        }
    }

    public static void getVerificationCode(String country, String phone, String tempCode, OnSendMessageHandler handler) {
        for (EventHandler h : sHandlers) {
            h.beforeEvent(EVENT_GET_VERIFICATION_CODE, null);
        }
        if (handler != null && handler.onSendMessage(country, phone)) {
            return;
        }
        String code = String.format(Locale.ROOT, "%04d", sRandom.nextInt(10000));
        sCodes.put(country + "-" + phone, code);
        Log.i("SMSSDK", "SMS to +" + country + " " + phone + " (template " + tempCode + "): 【Mob】您的验证码是 " + code + "，请勿泄露。");
        fire(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        for (EventHandler h : sHandlers) {
            h.beforeEvent(EVENT_SUBMIT_VERIFICATION_CODE, null);
        }
        String key = country + "-" + phone;
        if (code != null && code.equals(sCodes.get(key))) {
            sCodes.remove(key);
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            data.put("code", code);
            fire(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            fire(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"status\":468,\"detail\":\"验证码错误\",\"error\":\"Verification code error\"}"));
        }
    }
}
