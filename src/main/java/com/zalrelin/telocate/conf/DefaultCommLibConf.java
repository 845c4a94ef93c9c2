/*
 * Fills a CommlibConf with built-in defaults: the install channel from ChannelUtil, remote config
 * urls, XMPP connection settings, service base urls, SMS codes and feature switches.
 * ServerConfBuilder and UpdateConfBuilder can later overwrite many of these fields from a
 * server-sent HttpConf. resetDomain2Ip rewrites the XMPP host and most urls in place so their host
 * part becomes a resolved IP address; values written after it runs keep their host names.
 */
package com.zalrelin.telocate.conf;

import com.zalrelin.telocate.lib.conf.CommlibConf;
import com.zalrelin.telocate.utils.ChannelUtil;
import com.zalrelin.telocate.utils.UriUtil;

import me.jzn.core.utils.CommUtil;
import me.jzn.frw.http.utils.DnsUtil;

public class DefaultCommLibConf extends CommlibConf {

    /**
     * Replaces the host names of the configured urls with their resolved ip addresses.
     */
    public void resetDomain2Ip() {
        // Only a domain name is looked up. An XMPP host already given as an IP is kept, and a
        // failed lookup that returns null also keeps the name.
        if (DnsUtil.isDomainName(xmppHost)) {
            String xmppIp = DnsUtil.domainName2ip(xmppHost);
            if (xmppIp != null) xmppHost = xmppIp;
        }

        // Each url keeps its path and only has its host swapped. confUrl2 and xmppDomain are not
        // touched, so xmppNamespace still carries the domain name.
        confUrl = processDomainName(confUrl);
        apiBaseUrl = processDomainName(apiBaseUrl);
        utilBaseUrl = processDomainName(utilBaseUrl);
        avatarBaseUrl = processDomainName(avatarBaseUrl);
        webBaseUrl = processDomainName(webBaseUrl);
        apkUrl = processDomainName(apkUrl);
        downloadPage = processDomainName(downloadPage);
        privacyUrl = processDomainName(privacyUrl);
    }

    public DefaultCommLibConf() {
        // The base constructor receives false, the project name "telocate" and the install
        // channel; projName, used below, is an inherited field.
        super(false, "telocate", ChannelUtil.getChannel());

        this.appCode = "weiding";
        this.scheme = "vendor";
        this.smsTestCode = 12230805L;
        this.smsRegCode = 12230805L;
        this.smsFdPwdCode = 12230805L;

        this.enableBugly = true;
        this.buglyAppid = "YOUR_BUGLY_APPID";
        this.confUrl = "http://www.vendor.example/weiding/conf-a.json";
        this.confUrl2 = "https://gitee.com/example-user/confs/raw/master/weiding/conf-a.json";
        this.locationGatherIntervalSec = 120;
        this.locationPackInterveralSec = 600;
        this.locationTraceServiceId = 0L;

        this.wxAppId = null;
        this.xmppHost = "app.vendor.example";
        this.xmppPort = 5222;
        this.xmppDomain = "app.vendor.example";
        this.xmppEnableTls = true;
        this.xmppRes = "android";
        this.xmppNamespace = String.format("http://%s", xmppDomain);

        this.apiBaseUrl = "http://app.vendor.example/weiding/";
        this.utilBaseUrl = "http://util.vendor.example/comm/api/1/utils/";
        this.avatarBaseUrl = "http://www.vendor.example/weiding/";
        this.webBaseUrl = "http://www.vendor.example/weiding/";
        this.ver = 10000;
        this.forceUpdate = 0;
        this.apkUrl = buildApkUrl(projName);
        this.downloadPage = buildDownloadPage(projName);
        this.privacyUrl = "http://www.vendor.example/weiding/privacy.html";
        this.enableVip = true;
        this.enableIM = false;
        this.enableSmsCode = true;
        this.kefuUid = 2L;
        this.kefuQq = new String[]{"123456789"};
    }

    private static final String buildApkUrl(String projName) {
        if (CommUtil.isEmpty("http://www.vendor.example/weiding/released/")) return null;

        return "http://www.vendor.example/weiding/released/" + "weiding.apk";
    }

    private static final String buildDownloadPage(String projName) {
        if (CommUtil.isEmpty("http://www.vendor.example/weiding/")) return null;

        return "http://www.vendor.example/weiding/" + "download.html";
    }

    private static String processDomainName(String url) {
        if (url == null) {
            return null;
        }
        String host = UriUtil.getHostInUri(url);
        String ip = DnsUtil.domainName2ip(host);
        return ip != null ? url.replaceFirst(host, ip) : url;
    }
}
