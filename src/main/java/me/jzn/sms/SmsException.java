/*
 * Checked exception for SMS service failures that carries the service's numeric status. It is
 * built either from an explicit code and message or directly from the JSON error object the SMS
 * SDK reports. Its two subclasses use the first form to copy the code and message of a parsed
 * instance.
 */
package me.jzn.sms;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SmsException extends Exception {
    private int code;

    /**
     * Named statuses that SmsManager compares against when classifying failures.
     */
    public static final int ERR_NO_MONEY = 470;
    public static final int ERR_WRONG_CONF = 489;
    public static final int ERR_WRONG_VERIFY_CODE = 468;
    /**
     * Holds a Chinese description for each known service status, filled once in the static block.
     */
    private static final Map<Integer,String> ERR_MAP = new HashMap<>();

    static {
        ERR_MAP.put(460,"没有打开客户端发送短信的开关");
        ERR_MAP.put(461,"没有开通给当前地区发送短信的功能");
        ERR_MAP.put(462,"每分钟发送次数超限");
        ERR_MAP.put(463,"手机号码在当前APP内每天发送短信的次数超出限制");
        ERR_MAP.put(464,"每台手机每天发送短信的次数超限");
        ERR_MAP.put(465,"号码在App中每天发送短信的次数超限");
        ERR_MAP.put(467,"5分钟内校验错误超过3次，验证码失效");
        ERR_MAP.put(468,"用户提交校验的验证码错误");
        ERR_MAP.put(470,"账户余额不足");
        ERR_MAP.put(472,"客户端请求发送短信验证过于频繁");
        ERR_MAP.put(484,"配置的模板变化不存在，或者配置错误");
        ERR_MAP.put(489,"后台没有配置正确的MD5");
        ERR_MAP.put(600,"请求太频繁，API使用受限制");
        ERR_MAP.put(601,"短信发送受限");
        ERR_MAP.put(602,"无法发送此地区短信");
        ERR_MAP.put(604,"当前服务暂不支持此国家，请选择其它国家");
        ERR_MAP.put(605,"没有权限连接服务端");
        ERR_MAP.put(606,"无权访问该接口");
    }

    public SmsException(int code,String msg){
        super(msg);
        this.code = code;
    }
    /**
     * The message becomes detail, a colon, then error; fastjson's getIntValue gives 0 when status
     * is absent.
     */
    public SmsException(JSONObject jo) {
        super(jo.getString("detail")+":"+jo.getString("error"));
        this.code = jo.getIntValue("status");
    }

    public int getCode() {
        return code;
    }
}
