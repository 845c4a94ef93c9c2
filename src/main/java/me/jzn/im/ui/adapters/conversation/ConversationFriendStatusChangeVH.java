package me.jzn.im.ui.adapters.conversation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.jzn.framework.view.list.AbsRecyclerViewAdapter;
import me.jzn.im.beans.ImConversation;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.ui.R;
import me.jzn.im.ui.utils.ImUiDateUtils;

/**
 * Row of the system conversation that gathers friend requests and friend status changes, with
 * the count of unread ones.
 */
public class ConversationFriendStatusChangeVH extends AbsRecyclerViewAdapter.BaseRecyblerVH<UIConversation> {
    public interface OnNewFriendConversationClickListener {
        void onConversationItemClicked(UIConversation<ImConversation.ImSysConversation> uiConversation, ConversationFriendStatusChangeVH vh);
    }

    private final ImageView portrait;
    private final TextView title;
    private final TextView content;
    private final TextView time;
    private final TextView unread;
    private UIConversation mData;
    private OnNewFriendConversationClickListener mListener;

    public ConversationFriendStatusChangeVH(ViewGroup parent) {
        super(R.layout.rc_item_conversation, parent);
        portrait = itemView.findViewById(R.id.rc_conversation_portrait);
        title = itemView.findViewById(R.id.rc_conversation_title);
        content = itemView.findViewById(R.id.rc_conversation_content);
        time = itemView.findViewById(R.id.rc_conversation_time);
        unread = itemView.findViewById(R.id.rc_unread_count);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && mData != null) {
                    mListener.onConversationItemClicked(mData, ConversationFriendStatusChangeVH.this);
                }
            }
        });
    }

    void setListener(OnNewFriendConversationClickListener listener) {
        mListener = listener;
    }

    @Override
    public void bind(int position, UIConversation data) {
        mData = data;
        ImConversation conv = data.getConversation();
        portrait.setImageResource(R.drawable.rc_new_friend_portrait);
        title.setText(R.string.rc_conversation_new_friend);
        ImMessage last = conv.getLastMessage();
        String nick = data.getTargetUser() != null ? data.getTargetUser().getNick() : null;
        content.setText(nick == null ? "" : nick);
        time.setText(last == null ? "" : ImUiDateUtils.getConversationListFormatDate(last.getTime()));
        ConversationChatVH.showUnread(unread, conv.getUnreadCnt());
    }
}
