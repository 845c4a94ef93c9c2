/*
 * Bus event carrying a connection status as an int code that is fixed at construction and has no
 * setter.
 */
package me.jzn.im.ui.beans.busevent;

import me.jzn.framework.interfaces.BusEvent;

/**
 * 连接状态变化事件
 */
public class ConnectEvent implements BusEvent {
    private int connectStatus;

    public ConnectEvent(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public int getConnectStatus() {
        return connectStatus;
    }
}
