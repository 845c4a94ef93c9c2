/*
 * Reads a message's chat type and casts it to the matching message subtype to answer two
 * questions: whether the current user sent it, and which id identifies the conversation it belongs
 * to.
 */
package me.jzn.im.ui.utils;

import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.beans.messages.content.BaseChatMessageBody;
import me.jzn.im.ui.Imui;

public class ImUiChatUtil {
    public static final boolean isSelfSend(ImMessage<? extends BaseChatMessageBody> msg) {
        ChatType type = msg.getChatType();
        if (type == ChatType.PRIVATE) {
            ImMessage.ImPrivateMessage privateMessage = (ImMessage.ImPrivateMessage) msg;
            return privateMessage.isSelfSend();
        } else if (type == ChatType.GROUP) {
            ImMessage.ImGroupMessage<? extends BaseChatMessageBody> gm = (ImMessage.ImGroupMessage) msg;
            // A group message counts as self-sent when its sender uid equals the id of the user
            // returned by the UI provider.
            return Imui.imuiProvider().getSelf().getId().equals(gm.getUid());
        }
        // System messages and any other chat type are never treated as self-sent.
        return false;
    }

    /**
     * Private and system messages resolve to the other party's uid, and group messages resolve to
     * the group id. Any other type yields null, which callers must handle.
     */
    public static final String getTargetId(ImMessage msg) {
        ChatType type = msg.getChatType();
        if (type == ChatType.PRIVATE) {
            ImMessage.ImPrivateMessage pm = (ImMessage.ImPrivateMessage) msg;
            return pm.getUid();
        } else if (type == ChatType.GROUP) {
            ImMessage.ImGroupMessage gm = (ImMessage.ImGroupMessage) msg;
            return gm.getGroupId();
        } else if (type == ChatType.SYSTEM) {
            ImMessage.ImSystemMessage sm = (ImMessage.ImSystemMessage) msg;
            return sm.getUid();
        }
        return null;
    }
}
