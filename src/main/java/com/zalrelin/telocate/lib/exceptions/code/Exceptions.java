/*
 * Integer error codes used by the CodeException subclasses in this package. Three reuse the
 * standard HTTP statuses from HttpURLConnection (400, 401 and 403), and two of those are
 * deprecated. The rest are application codes above 1000: 1001 for the network, 1101 to 1104 for
 * request and data problems, and 1201 and 1202 for piracy and server errors.
 */
package com.zalrelin.telocate.lib.exceptions.code;

import java.net.HttpURLConnection;

public class Exceptions {

    /**
     * 当某些参数有问题时，可使用这个代码。
     */
    @Deprecated
    public static final int ERR_BAD_REQUEST = HttpURLConnection.HTTP_BAD_REQUEST;

    public static final int ERR_UNAUTHORIZED = HttpURLConnection.HTTP_UNAUTHORIZED;

    /**
     * 当服务器端拒绝执行给定指令的时候，可使用这个代码。
     */
    @Deprecated
    public static final int ERR_FORBIDDEN = HttpURLConnection.HTTP_FORBIDDEN;

    /**
     * 手机离线或没有网络，请检查网络连接后重试。
     */
    public static final int ERR_NO_NET = 1001;

    /**
     * 当向服务器端请求数据已经存在时，可使用这个代码。
     */
    public static final int ERR_DATA_EXISTS = 1101;

    /**
     * 当向服务器端请求数据没有结果时，可使用这个代码。
     */
    public static final int ERR_NO_DATA = 1102;

    /**
     * 当服务器端发现请求参数非法时，可使用这个代码。
     */
    public static final int ERR_BAD_PARAM = 1103;

    /**
     * 当验证码错误时，可使用这个代码。
     */
    public static final int ERR_BAD_CAPTCHA = 1104;

    /**
     * 被非法加密复制时，使用此代码。
     */
    public static final int ERR_PIRACY = 1201;

    /**
     * 服务器错误。
     */
    public static final int ERR_SERVER_ERROR = 1202;
}
