/*
 * Turns PEP pubsub events into system notifications for app listeners. Only events of the items
 * type are handled. For each such event, one ImSystemMessage is created, addressed by the name
 * from the stanza's sender, with type 2, status 10, and an id and time equal to the current
 * millisecond. Every PepProfileExt found in the event sets that message's body, after which all
 * registered listeners are notified.
 */
package me.jzn.im.xmpp.inner.listeners;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.jzn.im.beans.ImMessage;
import me.jzn.im.listeners.OnNtfRcvdListener;
import me.jzn.im.xmpp.exts.PepProfileExt;
import me.jzn.im.xmpp.utils.XmppUtil;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.pep.PEPListener;
import org.jivesoftware.smackx.pubsub.EventElement;
import org.jivesoftware.smackx.pubsub.EventElementType;
import org.jxmpp.jid.EntityBareJid;

public class InnerPepListener implements PEPListener {
    private static List<OnNtfRcvdListener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(OnNtfRcvdListener listener) {
        listeners.add(listener);
    }

    public static void removeListene(OnNtfRcvdListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void eventReceived(EntityBareJid from, EventElement event, Message message) {
        if (event.getEventType() == EventElementType.items) {
            // The name is taken from the stanza's from address, not from the from parameter.
            String bareJid = XmppUtil.getName(message.getFrom());
            ImMessage.ImSystemMessage imMessage = new ImMessage.ImSystemMessage<>(bareJid, 2);
            long curTime = System.currentTimeMillis();
            imMessage.setId(curTime);
            imMessage.setStatus(10);
            imMessage.setTime(curTime);
            List<ExtensionElement> extensions = event.getExtensions();
            // The same message object is reused for every matching extension. Its body is
            // overwritten each time, so a listener that keeps the reference will see the last
            // body. Listeners are called once per PepProfileExt, and not at all if there is none.
            for (ExtensionElement extension : extensions) {
                if (extension instanceof PepProfileExt) {
                    imMessage.setBody(((PepProfileExt) extension).getBody());

                    for (OnNtfRcvdListener listener : listeners) {
                        listener.onNtfMessageRecieved(imMessage);
                    }
                }
            }
        }
    }
}
