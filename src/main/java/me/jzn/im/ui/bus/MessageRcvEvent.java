/*
 * Bus event wrapping one received message of any body type, set once in the constructor and
 * returned as is by getMessage().
 */
package me.jzn.im.ui.bus;

import me.jzn.framework.interfaces.BusEvent;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.ImMessageBody;

/**
 * 收到消息的事件
 */
public class MessageRcvEvent implements BusEvent {
    private ImMessage<? extends ImMessageBody> message;

    public MessageRcvEvent(ImMessage<? extends ImMessageBody> message) {
        this.message = message;
    }

    public ImMessage<? extends ImMessageBody> getMessage() {
        return message;
    }
}
