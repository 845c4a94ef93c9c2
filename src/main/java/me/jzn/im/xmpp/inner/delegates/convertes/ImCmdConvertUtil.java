/*
 * Converts command messages between Smack Message stanzas and the app's private message model, in
 * both directions. Incoming stanzas are turned into ImPrivateMessage objects with a
 * CmdMessageBody; the command name is carried in a "cmd" extension of CmdExt. In the other
 * direction, an ImPrivateMessage holding a command body becomes a chat stanza carrying that
 * extension. Both directions use the connection to work out the local user's name and to build
 * bare JIDs.
 */
package me.jzn.im.xmpp.inner.delegates.convertes;

import java.util.Date;

import me.jzn.framework.Frw;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.enums.CmdType;
import me.jzn.im.beans.messages.content.cmd.CmdMessageBody;
import me.jzn.im.xmpp.exts.cmds.CmdExt;
import me.jzn.im.xmpp.utils.XmppUtil;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.delay.DelayInformationManager;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImCmdConvertUtil {
    private static final Logger log = LoggerFactory.getLogger(ImCmdConvertUtil.class);

    public static ImMessage.ImPrivateMessage<? extends CmdMessageBody> xmpp2im(XMPPConnection connection,
            Message message) {
        Frw.isDebug();
        String selfId = XmppUtil.getMyName(connection);
        String from = XmppUtil.getName(message.getFrom());
        String to = XmppUtil.getName(message.getTo());
        // A message counts as self-sent only when we sent it to someone else. For example, with
        // self "me", from "me" and to "peer", it is self-sent and the partner becomes "peer". A
        // message from "me" to "me" is not self-sent, so the partner stays "me".
        boolean isSelfSend = selfId.equals(from) && !selfId.equals(to);
        // the chat partner is the recipient when we sent the message to someone else
        if (isSelfSend) {
            from = to;
        }
        // The second argument is 1 for a self-sent message and 2 otherwise.
        ImMessage.ImPrivateMessage imMessage = new ImMessage.ImPrivateMessage<>(from, isSelfSend ? 1 : 2);
        DelayInformation delayInformation = DelayInformationManager.getDelayInformation(message);
        if (delayInformation != null) {
            Date stamp = delayInformation.getStamp();
            imMessage.setDelayed(true);
            imMessage.setTime(stamp.getTime());
        } else {
            imMessage.setTime(System.currentTimeMillis());
        }
        // The time must be set before this line, because the id is the hash of the time
        // concatenated with the thread. For example, time 1000 and thread "t1" hash the string
        // "1000t1". A null thread concatenates as "null".
        imMessage.setId((imMessage.getTime() + message.getThread()).hashCode());
        CmdExt cmdExt = (CmdExt) message.getExtension("cmd", CmdExt.NAMESPACE);

        CmdType cmdType;
        // Command names that are not CmdType constants are logged and produce a null result, so
        // callers have to handle null.
        try {
            cmdType = CmdType.valueOf(cmdExt.getCmdName());
        } catch (IllegalArgumentException e) {
            log.warn("unknown cmd type: {}", cmdExt.getCmdName());
            return null;
        }
        imMessage.setBody(new CmdMessageBody(cmdType));
        return imMessage;
    }

    /**
     * The chat direction follows isSelfSend(). A self-sent message goes from the connection's user
     * to the bare JID of the message uid; otherwise the two addresses are swapped. The command
     * travels only as the enum constant's name inside a CmdExt.
     */
    public static Message im2xmpp(XMPPConnection conn, ImMessage.ImPrivateMessage<CmdMessageBody> imMessage) {
        Message xmppMessage = new Message();
        xmppMessage.setType(Message.Type.chat);
        XmppUtil.getMyName(conn);
        if (imMessage.isSelfSend()) {
            xmppMessage.setFrom(conn.getUser());
            xmppMessage.setTo(XmppUtil.buildBareJid(imMessage.getUid(), conn));
        } else {
            xmppMessage.setFrom(XmppUtil.buildBareJid(imMessage.getUid(), conn));
            xmppMessage.setTo(conn.getUser());
        }
        CmdMessageBody body = imMessage.getBody();
        CmdExt ext = new CmdExt(body.getCmdType().name());
        xmppMessage.addExtension(ext);
        return xmppMessage;
    }
}
