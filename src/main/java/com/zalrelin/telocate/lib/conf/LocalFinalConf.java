/*
 * Middle configuration layer holding config URLs, SMS codes, crash-reporting settings, app code
 * and scheme, fixed XMPP parameters, and location-tracking timing.
 */
package com.zalrelin.telocate.lib.conf;

/**
 * 基础服务配置
 */
public class LocalFinalConf extends AppConf {
    //rootConfUrl
    public String confUrl;
    public String confUrl2;

    //SMS
    public long smsFdPwdCode;
    public long smsTestCode;
    public long smsRegCode;

    //BUGLY
    public boolean enableBugly;
    public String buglyAppid;

    public String appCode;
    public String scheme;

    //TCP FIXED CONF
    public String xmppRes;
    /**
     * Must not be null: GlobalDi calls startsWith on it when building the XMPP namespace base.
     */
    public String xmppNamespace;
    public String xmppDomain;
    public boolean xmppEnableTls;

    /** 位置采集间隔(秒) */
    public int locationGatherIntervalSec=5;
    /** 单位：秒，进行鹰眼sdk打包上传周期 */
    public int locationPackInterveralSec=10;
    /** 鹰眼服务ID */
    public long locationTraceServiceId =0L;

    public LocalFinalConf(boolean isDebug, String projName, String channel) {
        super(isDebug, projName, channel);
    }
}
