/*
 * Sends a registration SMS for a fixed phone through CaptchaUtil, then reads the code back from
 * the "SMSSDK" log entries that Robolectric's ShadowLog captures. The call yields null when
 * accepted and the exception object as its value when rejected. The test checks that a wrong code
 * is rejected, that the sent code is accepted, and that the same code is rejected when used again.
 */
package com.zalrelin.telocate.utils;

import com.zalrelin.telocate.support.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.jzn.sms.SmsWrongVerifyCodeException;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class CaptchaUtilTest {
    @Test
    public void onlyTheCodeTheSmsCarriedVerifiesThePhoneOnce() {
        String phone = "13900001111";
        assertNull(CaptchaUtil.sendRegSms(phone).blockingGet());
        String code = lastCodeSentTo(phone);
        // The wrong code is guaranteed to differ from the real one: "0000", or "0001" if the real
        // code is "0000".
        String wrong = code.equals("0000") ? "0001" : "0000";

        assertTrue(CaptchaUtil.verifySms(CaptchaUtil.CaptchaUsage.Register, phone, wrong).blockingGet() instanceof SmsWrongVerifyCodeException);
        assertNull(CaptchaUtil.verifySms(CaptchaUtil.CaptchaUsage.Register, phone, code).blockingGet());
        // The same code is refused the second time, so a successful verification consumes it.
        assertTrue(CaptchaUtil.verifySms(CaptchaUtil.CaptchaUsage.Register, phone, code).blockingGet() instanceof SmsWrongVerifyCodeException);
    }

    /** The code in the last message the SMS service logged for the phone. */
    private static String lastCodeSentTo(String phone) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        // The last entry is used, so earlier messages logged under the same tag do not matter.
        String msg = logs.get(logs.size() - 1).msg;
        assertTrue(msg, msg.contains(phone));
        // Matches four digits directly followed by a full-width comma.
        Matcher m = Pattern.compile("(\\d{4})，").matcher(msg);
        assertTrue(msg, m.find());
        return m.group(1);
    }
}
