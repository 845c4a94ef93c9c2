/*
 * Returns the distribution channel, cached in a static field after the first read from
 * preferences.
 */
package com.zalrelin.telocate.utils;

import com.zalrelin.telocate.lib.util.PrefUtil;

public class ChannelUtil {
    private static final String OFCL = "OFCL";
    private static String CHANNEL;
    public final static String getChannel() {
        // A stored null becomes "HUAWEI" and is saved. Any other stored value unlike "HUAWEI"
        // (case ignored) is replaced by "HUAWEI" and saved, so only a value matching it ignoring
        // case is returned as stored.
        if(CHANNEL == null) {
            CHANNEL = PrefUtil.getChannel();
            if(CHANNEL == null) {
                CHANNEL = "HUAWEI";
                PrefUtil.setChannel(CHANNEL);
            } else if(!CHANNEL.equalsIgnoreCase("HUAWEI")) {
                if(!CHANNEL.equalsIgnoreCase(OFCL)) {
                }
                CHANNEL = "HUAWEI";
                PrefUtil.setChannel(CHANNEL);
            }
        }
        return CHANNEL;
    }
}
