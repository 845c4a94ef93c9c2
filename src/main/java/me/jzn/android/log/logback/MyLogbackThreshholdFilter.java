/*
 * Logback threshold filter that starts at ERROR. When ALib.isShowLog() is false, any level set
 * later is replaced by ERROR.
 */
package me.jzn.android.log.logback;

import ch.qos.logback.classic.filter.ThresholdFilter;

import me.jzn.alib.ALib;

public class MyLogbackThreshholdFilter extends ThresholdFilter {

    public MyLogbackThreshholdFilter() {
        super.setLevel("ERROR");
    }

    @Override
    public void setLevel(String level) {
        if (!ALib.isShowLog()) {
            level = "ERROR";
        }
        super.setLevel(level);
    }
}
