/*
 * Exception that keeps an Alipay result status as its code and builds its message from that
 * status: 6001, 6002, 4000 and 8000 each get a fixed description, and any other status gets a
 * generic payment-error text.
 */
package me.jzn.pay.alipay;

public class AlipayException extends Exception {
    public static final int ERR_CANCEL = 6001;
    public static final int ERR_NO_NET = 6002;
    private int code;

    public AlipayException(int status) {
        super(buildSupplemental(status));
        code=status;
    }

    public AlipayException(int code,String s) {
        // Caller detail follows the description after a colon, e.g. code 6001 with detail "x"
        // gives the cancel text, a colon, then x.
        super(buildSupplemental(code)+":"+s);
        this.code =code;
    }



    public int getCode() {
        return code;
    }
    private final static String buildSupplemental(int code) {
        StringBuilder sb = new StringBuilder();
        switch (code) {
            case ERR_CANCEL /* 6001 */:
                sb.append("用户中途取消");
                break;
            case ERR_NO_NET /* 6002 */:
                sb.append("网络连接出错");
                break;
            case 4000:
                sb.append("可能是参数错误或者服务端处于开发状态");
                break;
            case 8000:
                sb.append("支付结果确认中");
                break;
            default:
                sb.append("阿里支付错误");
                break;
        }
        return sb.toString();
    }
}
