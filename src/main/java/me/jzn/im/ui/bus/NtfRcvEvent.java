/*
 * Bus event wrapping one received system message whose body is a notification body type; the
 * generic bound rejects other message kinds at compile time.
 */
package me.jzn.im.ui.bus;

import me.jzn.framework.interfaces.BusEvent;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.messages.ntf.BaseNtfMessageBody;

/**
 * 收到NTF的事件
 */
public class NtfRcvEvent implements BusEvent {
    private ImMessage.ImSystemMessage<? extends BaseNtfMessageBody> message;

    public NtfRcvEvent(ImMessage.ImSystemMessage<? extends BaseNtfMessageBody> message) {
        this.message = message;
    }

    public ImMessage.ImSystemMessage<? extends BaseNtfMessageBody> getMessage() {
        return message;
    }
}
