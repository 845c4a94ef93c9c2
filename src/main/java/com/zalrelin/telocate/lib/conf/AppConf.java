/*
 * Required per-app settings (debug flag, project name and channel), fixed at construction and
 * inherited by the other config classes.
 */
package com.zalrelin.telocate.lib.conf;

/**
 * 各项目不同的配置
 */
public class AppConf {
    //=====以下为必选配置
    public final boolean isDebug;
    public final String projName;
    public final String channel;

    public AppConf(boolean isDebug, String projName, String channel) {
        this.isDebug = isDebug;
        this.projName = projName;
        this.channel = channel;
    }
}
