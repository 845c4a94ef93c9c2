/*
 * Callback for received notifications, delivered as ImMessage.ImSystemMessage carrying any
 * BaseNtfMessageBody subtype.
 */
package me.jzn.im.listeners;

import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.messages.ntf.BaseNtfMessageBody;

/**
 * 通知接收监听器
 *
 */

public interface OnNtfRcvdListener {
    void onNtfMessageRecieved(ImMessage.ImSystemMessage<? extends BaseNtfMessageBody> message);
}
