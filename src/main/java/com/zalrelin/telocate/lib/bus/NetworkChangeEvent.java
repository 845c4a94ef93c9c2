/*
 * Bus event carrying whether network connectivity is now on (true) or off (false).
 */
package com.zalrelin.telocate.lib.bus;

import me.jzn.framework.interfaces.BusEvent;

/**
 * 网络状态改变
 */
public class NetworkChangeEvent implements BusEvent {
    private boolean on;

    public NetworkChangeEvent(boolean on) {
        this.on = on;
    }

    public boolean isOn() {
        return on;
    }
}
