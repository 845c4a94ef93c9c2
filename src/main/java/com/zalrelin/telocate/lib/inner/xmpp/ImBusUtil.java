/*
 * Forwards UI events to the "imui" bus. Each post is wrapped in a Runnable that MainThreadUtil
 * runs, so callers on any thread can use these methods and subscribers receive events in that
 * runnable. For received and sent messages whose body is a FriendStatusChangeMessageBody, a
 * FriendStatusChangeEvent is posted as well, inside the same runnable and after the original
 * event. Subscribers therefore see the message event before the derived friend-status event.
 */
package com.zalrelin.telocate.lib.inner.xmpp;

import com.zalrelin.telocate.lib.bus.ProfileChangeEvent;

import me.jzn.alib.utils.MainThreadUtil;
import me.jzn.framework.utils.BusUtil;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.messages.ntf.FriendStatusChangeMessageBody;
import me.jzn.im.ui.beans.busevent.MessageReadEvent;
import me.jzn.im.ui.bus.FriendStatusChangeEvent;
import me.jzn.im.ui.bus.MessageRcvEvent;
import me.jzn.im.ui.bus.MessageSendEvent;
import me.jzn.im.ui.bus.PresenceChangeEvent;

public class ImBusUtil {
    public static void postPresenceEvent(final PresenceChangeEvent event) {
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                // A single bus tag, "imui", is used for every post in this class; a subscriber
                // registered under a different tag would not receive these events.
                BusUtil.post(event, "imui");
            }
        });
    }

    public static void postProfileChangeEvent(final ProfileChangeEvent event) {
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                BusUtil.post(event, "imui");
            }
        });
    }

    public static void postMessageReadEvent(final MessageReadEvent event) {
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                BusUtil.post(event, "imui");
            }
        });
    }

    public static void postMessageRcvEvent(final MessageRcvEvent event) {
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                BusUtil.post(event, "imui");
                // This branch requires any message carrying a FriendStatusChangeMessageBody to be
                // an ImSystemMessage, because the cast on the next line runs without a check.
                if(event.getMessage().getBody() instanceof FriendStatusChangeMessageBody){
                    ImMessage.ImSystemMessage message=(ImMessage.ImSystemMessage)event.getMessage();
                    FriendStatusChangeMessageBody body=(FriendStatusChangeMessageBody)message.getBody();
                    // The derived event carries only the sender uid and the notify type, not the
                    // message itself.
                    BusUtil.post(new FriendStatusChangeEvent(message.getUid(),body.getNotifyType()),"imui");
                }
            }
        });
    }

    public static void postMessageSndEvent(final MessageSendEvent event) {
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                BusUtil.post(event, "imui");
                // Same derivation as the received path, applied to outgoing messages.
                if(event.getMessage().getBody() instanceof FriendStatusChangeMessageBody){
                    ImMessage.ImSystemMessage message=(ImMessage.ImSystemMessage)event.getMessage();
                    FriendStatusChangeMessageBody body=(FriendStatusChangeMessageBody)message.getBody();
                    BusUtil.post(new FriendStatusChangeEvent(message.getUid(),body.getNotifyType()),"imui");
                }
            }
        });
    }

}
