package me.jzn.map.baidu;

public class BaiduException extends Exception {
    private static final int CODE_SUCCESS=0;
    /**
     * code=1 服务端返回错误
     */
    private static final int CODE_BAIDU_SERVER_ERROR=1;
    /**
     * code=101 服务禁用
     */
    private static final int CODE_NO_AK=101;
    /**
     * code=102 非法AK
     */
    private static final int CODE_WRONG_AK_NO_MCODE=102;
    /**
     * code=200	App不存在，AK有误请检查再重试
     */
    private static final int CODE_WRONG_AK_NO_APP=200;
    /**
     * code=201	App被用户自己禁用，请在控制台解禁
     */
    private static final int CODE_DISABLE_BY_USER=201;
    /**
     * code=202	App被百度管理员删除
     */
    private static final int CODE_DELETED_BY_BAIDU=202;
    /**
     * code=210	APP IP校验失败
     */
    private static final int CODE_CHECK_RROR_WHITE_LIST=210;
    /**
     * code=211	APP SN校验失败
     */
    private static final int CODE_CHECK_RROR_SN=211;
    /**
     * code=261	App GPS被百度服务拒绝
     */
    private static final int CODE_OFFLINE_BY_BAIDU_SERVICE=261;
    /**
     * code=301	免费用户，请在LBS控制台升级您的账户
     */
    private static final int CODE_NO_ALL_LIMIT=301;
    /**
     * code=302	天配额超限，限制访问
     */
    private static final int CODE_NO_DAY_LIMIT=302;
    /**
     * code=401	当前并发量已经超过约定并发配额，限制访问
     */
    private static final int CODE_NO_SEC_LIMIT=401;

    /**
     * code=402	当前用户总并发量已经超过约定并发配额，限制访问
     */
    private static final int CODE_NO_SEC_LIMIT_ALL=402;


    private int code;
    public BaiduException(int code, String msg) {
        super(code+":"+msg);
        this.code=code;
    }
}
