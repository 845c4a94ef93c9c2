/*
 * Most specific configuration layer. It adds feature switches, customer-service contacts, XMPP
 * host and port, update-check values and base URLs to LocalFinalConf, all public and mutable so
 * they can be filled in after construction.
 */
package com.zalrelin.telocate.lib.conf;

public class CommlibConf extends LocalFinalConf {
    //基本信息
    public boolean enableVip;
    public boolean enableIM;
    public boolean enableSmsCode;

    //KEFU
    public String[] kefuQq;
    public long kefuUid = 2;//KEFU的UID 默认2号账号

    //TCP CONF
    public String xmppHost;
    public int xmppPort;

    //校验版本
    public String downloadPage;
    public int ver;
    public String webBaseUrl;
    public String apkUrl;
    public int forceUpdate;//强制更新
    public String privacyUrl;//隐私协议
    public String wxAppId;

    //CONF CONSTRUCT URL
    public String apiBaseUrl;
    public String avatarBaseUrl;
    public String utilBaseUrl;

    public CommlibConf(boolean isDebug, String projName, String channel) {
        super(isDebug, projName, channel);
    }
}
