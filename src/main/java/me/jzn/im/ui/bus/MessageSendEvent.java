/*
 * Bus event wrapping one outgoing message of any body type, set once in the constructor and
 * returned as is by getMessage().
 */
package me.jzn.im.ui.bus;

import me.jzn.framework.interfaces.BusEvent;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.ImMessageBody;

/**
 * 发送消息的事件
 */
public class MessageSendEvent implements BusEvent {
    private ImMessage<? extends ImMessageBody> message;

    public MessageSendEvent(ImMessage<? extends ImMessageBody> message) {
        this.message = message;
    }

    public ImMessage<? extends ImMessageBody> getMessage() {
        return message;
    }
}
