/*
 * Fills one chat row of the conversation list from a UIConversation and passes taps to a listener
 * that the adapter sets. bind stores the row's data in mData, which the base class click handler
 * reads, then sets the name, the avatar, a one-line summary of the last message, its formatted
 * time and the unread badge. summary maps the last message body to that line by its runtime type.
 */
package me.jzn.im.ui.adapters.conversation;

import android.text.SpannableStringBuilder;
import android.view.ViewGroup;

import java.io.File;

import me.jzn.alib.utils.ResUtil;
import me.jzn.android.emoji.AndroidEmoji;
import me.jzn.im.beans.ImConversation;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.ImMessageBody;
import me.jzn.im.beans.ImUser;
import me.jzn.im.beans.messages.content.TextMessageBody;
import me.jzn.im.beans.messages.content.cmd.CmdMessageBody;
import me.jzn.im.beans.messages.content.mime.AudioMessageBody;
import me.jzn.im.beans.messages.content.mime.FileMessageBody;
import me.jzn.im.beans.messages.content.mime.ImageMessageBody;
import me.jzn.im.beans.messages.content.mime.VideoMessageBody;
import me.jzn.im.ui.R;
import me.jzn.im.ui.utils.ImUiDateUtils;
import me.jzn.im.ui.utils.ImUiResUtil;
import me.jzn.im.ui.utils.ImuiBitmapUtil;

/**
 * Row of a private or group chat in the conversation list: avatar, name, last message, time and
 * unread count.
 */
public class ConversationChatVH extends ConversationVH {
    public interface OnChatConversationClickListener {
        void onConversationItemClicked(UIConversation<ImConversation.ImChatConversation> uiConversation, ConversationChatVH vh);
    }

    /**
     * Set by the adapter on every bind; a tap that arrives while it is null is dropped.
     */
    private OnChatConversationClickListener mListener;

    public ConversationChatVH(ViewGroup parent) {
        super(parent);
    }

    /**
     * Called by the base class click handler with the data of the last bind; the raw
     * UIConversation goes unchanged to a listener typed for chat conversations.
     */
    @Override
    void onClicked(UIConversation data) {
        if (mListener != null) {
            mListener.onConversationItemClicked(data, this);
        }
    }

    void setListener(OnChatConversationClickListener listener) {
        mListener = listener;
    }

    @Override
    public void bind(int position, UIConversation data) {
        // Stored first so that a tap on this recycled row reports the conversation shown now, not
        // the one bound before.
        mData = data;
        // The adapter builds this holder only for conversations that are not an ImSysConversation,
        // so the cast assumes a chat conversation.
        ImConversation.ImChatConversation conv = (ImConversation.ImChatConversation) data.getConversation();
        ImUser user = data.getTargetUser();
        // Falls back to the raw target id when the user is unknown or has no nick.
        title.setText(user != null && user.getNick() != null ? user.getNick() : conv.getTargetId());
        if (user != null && user.getAvatarImg() != null) {
            ImuiBitmapUtil.loadRoundImage(portrait, user.getAvatarImg());
        } else {
            // The default avatar is chosen by chat type, so private and group chats can use
            // different images.
            portrait.setImageResource(ImUiResUtil.getDefaultAvatar(conv.getChatType()));
        }
        ImMessage last = conv.getLastMessage();
        // With no last message, content and time are set to empty text, so a recycled row shows no
        // stale text.
        content.setText(last == null ? "" : summary(last.getBody()));
        time.setText(last == null ? "" : ImUiDateUtils.getConversationListFormatDate(last.getTime()));
        showUnread(conv.getUnreadCnt());
    }

    /**
     * One line telling what the last message was: a text with its emoji, else its kind.
     */
    static CharSequence summary(ImMessageBody body) {
        // The first matching branch wins, so the order of these instanceof checks decides the
        // label for a body that is an instance of several of these types.
        if (body instanceof TextMessageBody) {
            String text = ((TextMessageBody) body).getContent();
            // A null text becomes an empty builder, so the emoji pass always gets a non-null
            // buffer.
            SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
            AndroidEmoji.ensure(builder);
            return builder;
        } else if (body instanceof ImageMessageBody) {
            return ResUtil.getString(R.string.rc_message_content_image);
        } else if (body instanceof VideoMessageBody) {
            return ResUtil.getString(R.string.rc_message_content_sight);
        } else if (body instanceof AudioMessageBody) {
            return ResUtil.getString(R.string.rc_message_content_voice);
        } else if (body instanceof FileMessageBody) {
            File file = ((FileMessageBody) body).getFile();
            // The label and the file name are joined directly, e.g. the file label followed by
            // report.pdf; a body without a file shows only the label.
            return ResUtil.getString(R.string.rc_message_content_file) + (file == null ? "" : file.getName());
        } else if (body instanceof CmdMessageBody) {
            return ResUtil.getString(R.string.rc_message_content_cmd);
        }
        // A null body fails every instanceof check, so it gets this label, as does any other body
        // type.
        return ResUtil.getString(R.string.rc_message_unknown);
    }
}
