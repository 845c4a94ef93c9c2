/*
 * Configuration delivered over HTTP: the version and APK location used for upgrades, login and
 * customer-service settings, feature switches, and the base addresses for the API, utilities,
 * avatars, web pages and the XMPP endpoint. Unlike the other beans here it does not extend
 * BaseBean, so it is not Serializable and keeps the default toString. Every field is boxed or a
 * reference, so each one stays null until set, and callers must null-check before unboxing.
 */
package com.zalrelin.telocate.lib.pojo.beans;

public class HttpConf {
    /**
     * Boxed Integer, so getVer may return null. Unboxing it in a numeric comparison would then
     * throw NullPointerException.
     */
    private Integer ver;//    	升级流水号,android升级时根据升级流水号判断是否是最新版本
    private String apkUrl;//    	地址
    private String wxAppId;//    	微信登录appID
    private String downloadPage;//    	下载页面
    private String privacyUrl;//    	用户协议
    /**
     * An Integer flag rather than a Boolean. The values it may take are not checked here.
     */
    private Integer forceUpdate;//  是否强制升级
    /**
     * Boolean wrappers: null, false and true are three distinct states to a caller.
     */
    private Boolean enableVip;//    	是否启用vip
    private Boolean enableSmsCode;//    	是否启用smsCode
    private Integer kefuUid;//    	客服uid
    /**
     * Holds several QQ numbers. The setter stores the caller's array and the getter returns that
     * same reference, so edits on either side show through.
     */
    private String[] kefuQq;//    	客服qq
    /**
     * Host and port are separate fields, and either may be null on its own.
     */
    private String xmppHost;//    	xmpp地址
    private Integer xmppPort;//    	xmpp端口
    /**
     * Base addresses are stored exactly as given, with no trailing-slash handling or validation.
     */
    private String apiBaseUrl;//    	api基地址
    private String utilBaseUrl;//    	util基地址
    private String avatarBaseUrl;//    	头像基地址
    private String webBaseUrl;//    	web地址

    public void setApiBaseUrl(String apiBaseUrl) {
        this.apiBaseUrl = apiBaseUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setAvatarBaseUrl(String avatarBaseUrl) {
        this.avatarBaseUrl = avatarBaseUrl;
    }

    public void setDownloadPage(String downloadPage) {
        this.downloadPage = downloadPage;
    }

    public void setEnableSmsCode(Boolean enableSmsCode) {
        this.enableSmsCode = enableSmsCode;
    }

    public void setEnableVip(Boolean enableVip) {
        this.enableVip = enableVip;
    }

    public void setForceUpdate(Integer forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setKefuQq(String[] kefuQq) {
        this.kefuQq = kefuQq;
    }

    public void setKefuUid(Integer kefuUid) {
        this.kefuUid = kefuUid;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setUtilBaseUrl(String utilBaseUrl) {
        this.utilBaseUrl = utilBaseUrl;
    }

    public void setVer(Integer ver) {
        this.ver = ver;
    }

    public void setWebBaseUrl(String webBaseUrl) {
        this.webBaseUrl = webBaseUrl;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setXmppHost(String xmppHost) {
        this.xmppHost = xmppHost;
    }

    public void setXmppPort(Integer xmppPort) {
        this.xmppPort = xmppPort;
    }

    public Integer getVer() {
        return ver;
    }

    public Integer getForceUpdate() {
        return forceUpdate;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getDownloadPage() {
        return downloadPage;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public Boolean getEnableVip() {
        return enableVip;
    }

    public Boolean getEnableSmsCode() {
        return enableSmsCode;
    }

    public Integer getKefuUid() {
        return kefuUid;
    }

    public String[] getKefuQq() {
        return kefuQq;
    }

    public String getXmppHost() {
        return xmppHost;
    }

    public Integer getXmppPort() {
        return xmppPort;
    }

    public String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public String getUtilBaseUrl() {
        return utilBaseUrl;
    }

    public String getAvatarBaseUrl() {
        return avatarBaseUrl;
    }

    public String getWebBaseUrl() {
        return webBaseUrl;
    }
}
