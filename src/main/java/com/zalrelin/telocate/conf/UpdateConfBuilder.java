/*
 * Holds the app-update fields (version, force flag and apk url) taken from an HttpConf, and writes
 * the non-null ones onto a CommlibConf. The subclass build calls this one first.
 */
package com.zalrelin.telocate.conf;

import com.zalrelin.telocate.lib.conf.CommlibConf;
import com.zalrelin.telocate.lib.pojo.beans.HttpConf;

public abstract class UpdateConfBuilder {
    private Integer ver;
    private Integer forceUpdate;
    private String apkUrl;

    public UpdateConfBuilder() {
    }

    public UpdateConfBuilder(HttpConf conf) {
        this.ver = conf.getVer();
        this.forceUpdate = conf.getForceUpdate();
        this.apkUrl = conf.getApkUrl();
    }

    public void build(CommlibConf conf) {
        if (ver != null) conf.ver = ver;
        if (forceUpdate != null) conf.forceUpdate = forceUpdate;
        if (apkUrl != null) conf.apkUrl = apkUrl;
    }
}
