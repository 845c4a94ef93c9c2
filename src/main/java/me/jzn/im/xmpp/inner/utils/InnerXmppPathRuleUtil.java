/*
 * Resolves the images, audios and videos subfolders under the configured multimedia cache
 * directory; conf must have run first, and nothing is created on disk.
 */
package me.jzn.im.xmpp.inner.utils;

import java.io.File;

public class InnerXmppPathRuleUtil {

    public final static File getImgDir() {
        return new File(InnerXmppAuxUtil.getConf().multiMediaCacheDir, "images");
    }

    public final static File getAudioDir() {
        return new File(InnerXmppAuxUtil.getConf().multiMediaCacheDir, "audios");
    }

    public final static File getVideoDir() {
        return new File(InnerXmppAuxUtil.getConf().multiMediaCacheDir, "videos");
    }
}
