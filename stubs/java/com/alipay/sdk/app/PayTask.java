// Stand-in for the Alipay SDK (com.alipay.sdk, a billing service): no payment is ever made, so every pay
// answers as a payment that did not go through (resultStatus 4000, order payment failed).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "订单支付失败");
        return result;
    }

    public String getVersion() {
        return "stand-in";
    }
}
