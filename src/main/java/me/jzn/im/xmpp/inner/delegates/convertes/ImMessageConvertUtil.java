/*
 * Converts chat messages between Smack Message stanzas and the app's private message model.
 * Incoming plain bodies become text bodies. Stanzas without a body are read as a MultimediaExt
 * built from their XHTML extension; its base64 payload is decoded into a local file, which then
 * backs an image, audio, video or file body. Outgoing text is sent as the stanza body. Outgoing
 * media bodies have their file read, base64-encoded and wrapped in a MultimediaExt added to the
 * stanza. Either direction returns null when the content cannot be converted, and callers skip
 * null.
 */
package me.jzn.im.xmpp.inner.delegates.convertes;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import me.jzn.core.utils.Base64Util;
import me.jzn.core.utils.FileUtil;
import me.jzn.framework.utils.ToastUtil;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.ImMessageBody;
import me.jzn.im.beans.messages.content.TextMessageBody;
import me.jzn.im.beans.messages.content.mime.AudioMessageBody;
import me.jzn.im.beans.messages.content.mime.AvMessageBody;
import me.jzn.im.beans.messages.content.mime.BaseMimeMessageBody;
import me.jzn.im.beans.messages.content.mime.FileMessageBody;
import me.jzn.im.beans.messages.content.mime.ImageMessageBody;
import me.jzn.im.beans.messages.content.mime.VideoMessageBody;
import me.jzn.im.utils.MimeUtil;
import me.jzn.im.xmpp.enums.MultiExtType;
import me.jzn.im.xmpp.exts.MultimediaExt;
import me.jzn.im.xmpp.inner.utils.InnerXmppPathRuleUtil;
import me.jzn.im.xmpp.utils.XmppUtil;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.delay.DelayInformationManager;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.xhtmlim.packet.XHTMLExtension;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImMessageConvertUtil {
    private static final Logger log = LoggerFactory.getLogger(ImMessageConvertUtil.class);

    public static ImMessage.ImPrivateMessage xmpp2im(XMPPConnection conn, Message message, int type) {
        String selfId = XmppUtil.getMyName(conn);
        String from = XmppUtil.getName(message.getFrom());
        String to = XmppUtil.getName(message.getTo());
        // Self-sent means we sent it to someone else, in which case the partner is the recipient.
        // A message addressed to ourselves keeps the sender as the partner.
        boolean isSelfSend = selfId.equals(from) && !selfId.equals(to);
        // the chat partner is the recipient when we sent the message to someone else
        if (isSelfSend) {
            from = to;
        }
        ImMessage.ImPrivateMessage imMessage = new ImMessage.ImPrivateMessage<>(from, type);
        // The id is the hash of thread plus stanza id. With thread "t" and stanza id "42", it
        // hashes "t42"; null parts concatenate as "null".
        String threadAndStanzaId = message.getThread() + message.getStanzaId();
        imMessage.setId(threadAndStanzaId.hashCode());
        // A delay stamp marks the message as delayed and uses the original send time; otherwise
        // the local receive time is used.
        DelayInformation delayInformation = DelayInformationManager.getDelayInformation(message);
        if (delayInformation != null) {
            Date stamp = delayInformation.getStamp();
            imMessage.setDelayed(true);
            imMessage.setTime(stamp.getTime());
        } else {
            imMessage.setTime(System.currentTimeMillis());
        }

        // Any non-null body, even an empty one, makes this a text message, and the XHTML extension
        // is then ignored.
        String plainMessage = message.getBody();
        if (plainMessage != null) {
            imMessage.setBody(new TextMessageBody(plainMessage));
        } else {
            XHTMLExtension xhtmlExt = XHTMLExtension.from(message);
            MultimediaExt multimediaExt = new MultimediaExt(xhtmlExt);
            String suffix = MimeUtil.getSuffixByMime(multimediaExt.mime);
            // The file name is built from the message id set above plus the MIME suffix. For
            // example, id 12345 with suffix "png" becomes "12345.png" in the image directory, for
            // every media type.
            File fileByMime = new File(InnerXmppPathRuleUtil.getImgDir(), imMessage.getId() + "." + suffix);
            BaseMimeMessageBody mediaBody = null;
            try {
                // The file is written before the type is checked. A write failure is logged and
                // returns null, so no message is produced.
                FileUtil.write(fileByMime, Base64Util.decode(multimediaExt.data));
            } catch (IOException e) {
                log.error("error", e);
                return null;
            }
            // The duration is truncated to an int for audio and video only. For any type outside
            // these four branches, the body stays null.
            if (multimediaExt.type == MultiExtType.IMG) {
                mediaBody = new ImageMessageBody(multimediaExt.mime, fileByMime);
            } else if (multimediaExt.type == MultiExtType.AD) {
                mediaBody = new AudioMessageBody(multimediaExt.mime, fileByMime, multimediaExt.duration.intValue());
            } else if (multimediaExt.type == MultiExtType.VD) {
                mediaBody = new VideoMessageBody(multimediaExt.mime, fileByMime, multimediaExt.duration.intValue());
            } else if (multimediaExt.type == MultiExtType.FILE) {
                mediaBody = new FileMessageBody(multimediaExt.mime, fileByMime);
            }
            imMessage.setBody(mediaBody);
        }
        return imMessage;
    }

    /**
     * The addressing rules match the command converter: a self-sent message goes from our user to
     * the partner's bare JID, and otherwise the direction is reversed. The result is null for a
     * body that is neither text nor MIME, or when the media file cannot be read.
     */
    public static Message im2xmpp(XMPPConnection conn, ImMessage.ImPrivateMessage imMessage) {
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
        ImMessageBody body = imMessage.getBody();
        if (body instanceof TextMessageBody) {
            xmppMessage.setBody(((TextMessageBody) body).getContent());
        } else if (body instanceof BaseMimeMessageBody) {
            BaseMimeMessageBody mediaBody = (BaseMimeMessageBody) body;
            MultimediaExt multimediaExt = new MultimediaExt();
            multimediaExt.mime = mediaBody.getMime();
            if (mediaBody instanceof ImageMessageBody) {
                multimediaExt.type = MultiExtType.IMG;
            } else if (mediaBody instanceof AvMessageBody) {
                if (mediaBody instanceof AudioMessageBody) {
                    multimediaExt.type = MultiExtType.AD;
                } else if (mediaBody instanceof VideoMessageBody) {
                    multimediaExt.type = MultiExtType.VD;
                }
                multimediaExt.duration = ((AvMessageBody) mediaBody).getDuration();
            } else if (mediaBody instanceof FileMessageBody) {
                multimediaExt.type = MultiExtType.FILE;
            }
            // If the file cannot be read, the error is logged, a toast is shown and null is
            // returned, so nothing is sent.
            try {
                String base64 = Base64Util.encode(FileUtil.readAll(mediaBody.getFile()), true);
                multimediaExt.data = base64;
            } catch (IOException e) {
                log.error("error", e);
                ToastUtil.showToast("访问SD卡出错");
                return null;
            }
            // toXHtml runs after all fields, including data, are filled and before the extension
            // is attached, so the serialized form includes the payload.
            multimediaExt.toXHtml();
            xmppMessage.addExtension(multimediaExt);
        } else {
            return null;
        }
        return xmppMessage;
    }
}
