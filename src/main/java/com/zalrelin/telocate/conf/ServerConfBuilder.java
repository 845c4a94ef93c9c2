/*
 * Carries server-sent settings from an HttpConf and copies them onto a CommlibConf. The
 * constructor takes a snapshot of the HttpConf fields. build first lets UpdateConfBuilder apply
 * the version fields, then writes each field here only when it holds a value, so a setting the
 * server left out keeps its current or default value.
 */
package com.zalrelin.telocate.conf;

import com.zalrelin.telocate.lib.conf.CommlibConf;
import com.zalrelin.telocate.lib.pojo.beans.HttpConf;

import me.jzn.core.utils.CommUtil;

public class ServerConfBuilder extends UpdateConfBuilder {
    /**
     * Fields use nullable types so that null marks a setting the server did not supply.
     */
    private String wxAppId;
    private String downloadPage;
    private String privacyUrl;
    private Boolean enableVip;
    private Boolean enableSmsCode;
    private Integer kefuUid;
    private String[] kefuQq;
    private String xmppHost;
    private Integer xmppPort;
    private String apiBaseUrl;
    private String utilBaseUrl;
    private String avatarBaseUrl;
    private String webBaseUrl;

    /**
     * With no HttpConf, every field here and in the parent stays null, so build changes nothing.
     */
    public ServerConfBuilder() {
    }

    public ServerConfBuilder(HttpConf conf) {
        super(conf);
        this.wxAppId = conf.getWxAppId();
        this.downloadPage = conf.getDownloadPage();
        this.enableVip = conf.getEnableVip();
        this.privacyUrl = conf.getPrivacyUrl();
        this.enableSmsCode = conf.getEnableSmsCode();
        this.kefuUid = conf.getKefuUid();
        this.kefuQq = conf.getKefuQq();
        this.xmppHost = conf.getXmppHost();
        this.xmppPort = conf.getXmppPort();
        this.apiBaseUrl = conf.getApiBaseUrl();
        this.utilBaseUrl = conf.getUtilBaseUrl();
        this.avatarBaseUrl = conf.getAvatarBaseUrl();
    }

    @Override
    public void build(CommlibConf conf) {
        super.build(conf);
        if (wxAppId != null) conf.wxAppId = wxAppId;
        if (downloadPage != null) conf.downloadPage = downloadPage;
        if (privacyUrl != null) conf.privacyUrl = privacyUrl;
        if (enableVip != null) conf.enableVip = enableVip;
        if (enableSmsCode != null) conf.enableSmsCode = enableSmsCode;
        if (kefuUid != null) conf.kefuUid = kefuUid;
        // Checked for emptiness rather than null, so an empty list from the server also keeps the
        // current kefuQq.
        if (!CommUtil.isEmpty(kefuQq)) conf.kefuQq = kefuQq;
        if (xmppHost != null) conf.xmppHost = xmppHost;
        if (xmppPort != null) conf.xmppPort = xmppPort;
        if (apiBaseUrl != null) conf.apiBaseUrl = apiBaseUrl;
        if (utilBaseUrl != null) conf.utilBaseUrl = utilBaseUrl;
        if (avatarBaseUrl != null) conf.avatarBaseUrl = avatarBaseUrl;
        if (webBaseUrl != null) conf.webBaseUrl = webBaseUrl;
    }
}
