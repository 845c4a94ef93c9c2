package me.jzn.im.ui.adapters.conversation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.jzn.framework.view.list.AbsRecyclerViewAdapter;
import me.jzn.im.ui.R;

/**
 * A row of the conversation list: the views every kind of row shows (avatar, name, last message, time, unread
 * count), and the tap on the row, which each kind hands to its own listener.
 */
abstract class ConversationVH extends AbsRecyclerViewAdapter.BaseRecyblerVH<UIConversation> {
    final ImageView portrait;
    final TextView title;
    final TextView content;
    final TextView time;
    final TextView unread;
    UIConversation mData;

    ConversationVH(ViewGroup parent) {
        super(R.layout.rc_item_conversation, parent);
        portrait = itemView.findViewById(R.id.rc_conversation_portrait);
        title = itemView.findViewById(R.id.rc_conversation_title);
        content = itemView.findViewById(R.id.rc_conversation_content);
        time = itemView.findViewById(R.id.rc_conversation_time);
        unread = itemView.findViewById(R.id.rc_unread_count);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData != null) {
                    onClicked(mData);
                }
            }
        });
    }

    abstract void onClicked(UIConversation data);

    void showUnread(int count) {
        if (count > 0) {
            unread.setVisibility(View.VISIBLE);
            unread.setText(count > 99 ? "99+" : Integer.toString(count));
        } else {
            unread.setVisibility(View.GONE);
        }
    }
}
