/*
 * A chat decorator that turns a send request into a locally tracked ImMessage. It posts that
 * message once before sending, with status 0. It then sends through the wrapped chat on a
 * background thread, sets the status to 1 on success or 2 on ImNetException, saves the message if
 * its body requires it, and posts it again. Each event gets the result of ClzUtil.cloneShallow
 * rather than finalImMsg itself.
 */
package com.zalrelin.telocate.lib.inner.xmpp;

import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.util.BizUtil;
import com.zalrelin.telocate.lib.util.UserUtil;

import me.jzn.alib.ALib;
import me.jzn.core.utils.ClzUtil;
import me.jzn.framework.utils.BgThreadUtil;
import me.jzn.framework.utils.ToastUtil;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.ImMessageBody;
import me.jzn.im.beans.chat.ImChat;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.beans.messages.content.TextMessageBody;
import me.jzn.im.exeptions.ImNetException;
import me.jzn.im.ui.bus.MessageSendEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps another ImChat. It refuses private targets that are neither friend nor kefu, tracks the message's
 * status locally and sends through the wrapped chat on a background thread.
 */
public class ImChatImpl implements ImChat {
    private static final Logger log = LoggerFactory.getLogger(ImChatImpl.class);

    /**
     * Supplies the chat type and target id, and performs the actual network send.
     */
    private ImChat originChat;

    public ImChatImpl(ImChat originChat) {
        this.originChat = originChat;
    }

    @Override
    public ChatType getChatType() {
        return originChat.getChatType();
    }

    @Override
    public String getTargetId() {
        return originChat.getTargetId();
    }

    @Override
    public void sendMessage(CharSequence body) throws ImNetException {
        // Plain text becomes a TextMessageBody, so both overloads share the same checks and
        // tracking.
        sendMessage(new TextMessageBody(body.toString()));
    }

    @Override
    public void sendMessage(final ImMessageBody body) throws ImNetException {
        // For private chats the target id must parse as a long, or this throws
        // NumberFormatException.
        if (originChat.getChatType() == ChatType.PRIVATE) {
            long uid = Long.parseLong(originChat.getTargetId());
            // If this check fails, the method shows a toast and returns quietly: it throws
            // nothing, posts no event and sends nothing.
            if (!UserUtil.isFriend(uid) && !UserUtil.isKefu(uid)) {
                ToastUtil.showToastInMain("对方还不是您的" + BizUtil.friendOrHome());
                return;
            }
        }
        // Only PRIVATE and GROUP chats produce a message here, and the steps below require one of
        // them.
        ImMessage message = null;
        if (originChat.getChatType() == ChatType.PRIVATE) {
            message = new ImMessage.ImPrivateMessage(originChat.getTargetId(),
                    1);
        } else if (originChat.getChatType() == ChatType.GROUP) {
            // In group messages the current account's id is used as the first argument, converted
            // to a string.
            message = new ImMessage.ImGroupMessage(GlobalDi.accManager().getSelf().getId()
                    .toString(), originChat.getTargetId());
        }
        final ImMessage finalImMsg = message;
        // The id and the time come from separate clock reads, so they can differ by a millisecond.
        finalImMsg.setId(System.currentTimeMillis());
        finalImMsg.setTime(System.currentTimeMillis());
        finalImMsg.setBody(body);
        finalImMsg.setStatus(0);
        // This first event goes out before any network work, so listeners can show the message
        // while its status is still 0.
        ImBusUtil.postMessageSndEvent(new MessageSendEvent(ClzUtil.cloneShallow(finalImMsg)));
        BgThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The original body is sent, not finalImMsg, so the locally assigned id and
                    // status are not passed to the wrapped chat.
                    originChat.sendMessage(body);
                    finalImMsg.setStatus(1);
                } catch (ImNetException e) {
                    if (ALib.isShowLog()) {
                        log.warn("send msg error", e);
                    }
                    // Only ImNetException is caught; any other exception leaves the runnable
                    // before the save and the second event.
                    finalImMsg.setStatus(2);
                }
                // Saving happens after the status is settled, so a stored message has status 1 or
                // 2, never 0.
                if (body.needPersisted()) {
                    GlobalDi.localMessageManager().saveMessage(finalImMsg);
                }
                ImBusUtil.postMessageSndEvent(new MessageSendEvent(ClzUtil.cloneShallow(finalImMsg)));
            }
        });
    }
}
