/*
 * Runs an Alipay app payment for an order string and turns the SDK's result map into either a
 * trade number or an AlipayException. pay switches the SDK between sandbox and online only when
 * the requested mode changes, then calls payV2 and branches on resultStatus. Status 9000 returns
 * trade_no parsed from the result JSON, and every other status throws with the memo prefixed by a
 * description. getVersion reports the SDK's version through a fresh PayTask.
 */
package me.jzn.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.utils.CommUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayManager {
    private boolean mIsSandbox = false;

    public String pay(Activity act, String orderInfo, boolean isSandbox) throws AlipayException {
        // EnvUtils is set through a static call, so it is changed only when the mode differs from
        // the last one set here; since the field starts false, online calls on a new manager never
        // call setEnv.
        if (mIsSandbox != isSandbox) {
            mIsSandbox = isSandbox;
            EnvUtils.setEnv(isSandbox ? EnvUtils.EnvEnum.SANDBOX : EnvUtils.EnvEnum.ONLINE);
        }
        PayTask alipay = new PayTask(act);
        Map<String, String> result = alipay.payV2(orderInfo, true);
        // A missing or non-numeric resultStatus makes parseInt throw NumberFormatException instead
        // of AlipayException.
        int code = Integer.parseInt(result.get("resultStatus"));
        String memo = result.get("memo");
        // This first switch only rewrites memo; the second switch decides the outcome.
        switch (code) {
            case 4000:
                memo = "可能是sandbox配置错误或者应用在支付宝没有提交审核:" +memo;
                break;
            case 6001:
                memo = "用户中途取消了:" + memo;
                break;
            case 6002:
                memo = "网络连接出错:" + memo;
                break;
            case 8000:
                memo = "支付结果确认中:" + memo;
                break;
            default:
                break;
        }
        switch (code) {
            case 9000:
                //支付成功,从payV2的返回结果中取交易号
                String v2 = result.get("result");
                try {
                    JSONObject json = new JSONObject(v2);
                    JSONObject ja = json.getJSONObject("alipay_trade_app_pay_response");
                    String resultNo = ja.optString("trade_no");
                    // An empty trade_no comes back as null, not as an empty string.
                    return CommUtil.isEmpty(resultNo) ? null : resultNo;
                } catch (JSONException e) {
                    throw new ShouldNotRunHereException(e);
                }
            //支付失败
            case 4000://可能是参数错误
            case 6001://用户中途取消
            case 6002://网络连接出错
            case 8000://支付结果确认中
            // Every status except 9000, listed or not, throws, e.g. 6001 gives code 6001 and a
            // message of the cancel text, a colon, then the already prefixed memo.
            default:
                throw new AlipayException(code, memo);
        }
    }

    public String getVersion(Activity act) {
        PayTask alipay = new PayTask(act);
        return alipay.getVersion();
    }

}
