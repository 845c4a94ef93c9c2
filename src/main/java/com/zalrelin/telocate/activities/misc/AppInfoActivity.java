/*
 * Lists diagnostic facts about the build inside a BaseAppInfoActivity: the channel, SDK versions,
 * feature flags from the remote config and the server addresses the config points to. The two
 * permission checks run first, so their rows, when added, appear above all the others.
 */
package com.zalrelin.telocate.activities.misc;

import android.os.Bundle;

import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.di.GlobalDiUnderlying;
import com.zalrelin.telocate.lib.util.DebugInfoUtil;

import me.jzn.framework.utils.SysUtil;
import me.jzn.frwext.base.activities.BaseAppInfoActivity;

/** 显示各个系统配置的情况
 */
public class AppInfoActivity extends BaseAppInfoActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupHasContact();
        setupEnableAutoUpdate();

        addItem("渠道号", GlobalDi.conf().channel);
        addItem("地图版本", GlobalDi.locationManager().getSdkVersion());
        addItem("支付宝版本", GlobalDiUnderlying.alipayManager().getVersion(this));
        addItem("xmpp tls", GlobalDi.conf().xmppEnableTls);
        addItem("https", "尚未实现");
        addItem("sms", GlobalDi.conf().enableSmsCode);
        addItem("vip", GlobalDi.conf().enableVip);
        // Shows true or false for whether wxAppId is configured, rather than the value itself.
        addItem("wx", GlobalDi.conf().wxAppId!=null);

        addItem("conf_url", DebugInfoUtil.CONF_URL);
        addItem("api host", GlobalDi.conf().apiBaseUrl);
        addItem("util host", GlobalDi.conf().utilBaseUrl);
        addItem("xmpp host", GlobalDi.conf().xmppHost);
        addItem("apk url", GlobalDi.conf().apkUrl);
        addItem("download\npage", GlobalDi.conf().downloadPage);
        addItem("privacy", GlobalDi.conf().privacyUrl);
    }

    /**
     * Adds a "联系人: 否" row only when the manifest does not declare READ_CONTACTS. When it is
     * declared, the loop returns early and no row is added.
     */
    private void setupHasContact() {
        final String contactsPerm="android.permission.READ_CONTACTS";  //联系人本地数据
        String[] permissions= SysUtil.getUsesPermissions();
        for(String p:permissions) {
            if (contactsPerm.equals(p)) {
                return;
            }
        }
        addItem("联系人", "否");
    }

    /**
     * Same pattern for REQUEST_INSTALL_PACKAGES: an "自动升级: 否" row appears only when that
     * permission is not declared.
     */
    private void setupEnableAutoUpdate() {
        final String installPerm="android.permission.REQUEST_INSTALL_PACKAGES";  //应用安装权限
        String[] permissions=SysUtil.getUsesPermissions();
        for(String p:permissions) {
            if (installPerm.equals(p)) {
                return;
            }
        }
        addItem("自动升级", "否");
    }
}
