/*
 * Fills the row used for system conversations: a fixed new-friend icon and title, the nick of the
 * target user as content, the time of the last message and the unread badge. Taps reach the
 * listener that the adapter sets on each bind, through the base class click handler.
 */
package me.jzn.im.ui.adapters.conversation;

import android.view.ViewGroup;

import me.jzn.im.beans.ImConversation;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.ui.R;
import me.jzn.im.ui.utils.ImUiDateUtils;

/**
 * Row of the system conversation that gathers friend requests and friend status changes, with
 * the count of unread ones.
 */
public class ConversationFriendStatusChangeVH extends ConversationVH {
    public interface OnNewFriendConversationClickListener {
        void onConversationItemClicked(UIConversation<ImConversation.ImSysConversation> uiConversation, ConversationFriendStatusChangeVH vh);
    }

    private OnNewFriendConversationClickListener mListener;

    public ConversationFriendStatusChangeVH(ViewGroup parent) {
        super(parent);
    }

    @Override
    void onClicked(UIConversation data) {
        if (mListener != null) {
            mListener.onConversationItemClicked(data, this);
        }
    }

    void setListener(OnNewFriendConversationClickListener listener) {
        mListener = listener;
    }

    @Override
    public void bind(int position, UIConversation data) {
        // Stored so that the base class click handler reports this conversation after the row has
        // been recycled.
        mData = data;
        ImConversation conv = data.getConversation();
        portrait.setImageResource(R.drawable.rc_new_friend_portrait);
        title.setText(R.string.rc_conversation_new_friend);
        ImMessage last = conv.getLastMessage();
        // Shows only the nick, not the message body; with no target user or no nick, the content
        // is empty.
        String nick = data.getTargetUser() != null ? data.getTargetUser().getNick() : null;
        content.setText(nick == null ? "" : nick);
        time.setText(last == null ? "" : ImUiDateUtils.getConversationListFormatDate(last.getTime()));
        showUnread(conv.getUnreadCnt());
    }
}
