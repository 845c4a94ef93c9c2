/*
 * Callback for one received chat message whose body is any BaseChatMessageBody subtype.
 */
package me.jzn.im.listeners;

import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.messages.content.BaseChatMessageBody;

/**
 * 消息接收监听器
 *
 */

public interface OnMessageRcvdListener {
    void onMessageRecieved(ImMessage<? extends BaseChatMessageBody> message);
}
