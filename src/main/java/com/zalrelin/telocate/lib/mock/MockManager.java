/*
 * Declares what a test-data provider must supply: mock server configuration, phone numbers and
 * payment notifications, SMS-code and phone autofill into input fields, user location and trace
 * samples, and clearing of local storage.
 */
package com.zalrelin.telocate.lib.mock;

import android.location.Location;
import android.widget.EditText;

import com.zalrelin.telocate.lib.pojo.beans.HttpConf;
import com.zalrelin.telocate.lib.pojo.beans.HttpTrace;

import java.util.Date;

/**
 * 用于测试的模拟数据接口
 */
public interface MockManager {
    /**
     * Returns the configuration object that mock code works with, in the same HttpConf form as the
     * HTTP configuration.
     */
    HttpConf getMockConf();

    /**
     * 生成一个手机号
     */
    String mockSmsPhone();

    /**
     * 模拟支付宝支付的异步通知
     */
    String mockAlipayNotify(long orderId, String notifyKey);

    /**
     * 模拟自动处理短信验证码
     */
    void autoMockPass(final EditText et);

    /**
     * The meaning of the boolean flag is left to the implementation.
     */
    void autoMockPhone(final boolean has, final EditText et);

    /**
     * 生成用户当前实时位置数据
     */
    Location mockUserLocation(long id);

    /**
     * 生成用户历史行为轨迹数据
     */
    HttpTrace mockUserTrace(long id, Date date);

    void clearDb();

    void clearPref();
}
