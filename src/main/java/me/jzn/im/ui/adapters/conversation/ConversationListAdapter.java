/*
 * Keeps the conversation list sorted by last message time, newest first, and picks a row holder
 * for each conversation kind. refreshData copies and sorts an incoming list; update folds one
 * message into the matching conversation, or adds a new one, and sorts again; updateToReadStatus
 * sets unread counts to zero. Click listeners are stored here and handed to each holder on bind,
 * so setting a listener redraws every row to reach holders already on screen.
 */
package me.jzn.im.ui.adapters.conversation;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.jzn.framework.baseui.BaseActivity;
import me.jzn.framework.view.list.AbsRecyclerViewAdapter;
import me.jzn.im.beans.ImConversation;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.beans.messages.ntf.BaseNtfMessageBody;

/**
 * Conversation list rows, newest last message first: chats as ConversationChatVH, system
 * conversations as ConversationFriendStatusChangeVH.
 */
public class ConversationListAdapter extends AbsRecyclerViewAdapter<UIConversation> {
    private static final int TYPE_CHAT = 0;
    private static final int TYPE_SYS = 1;

    private final BaseActivity mActivity;
    private ConversationChatVH.OnChatConversationClickListener mChatListener;
    private ConversationFriendStatusChangeVH.OnNewFriendConversationClickListener mNewFriendListener;

    /**
     * Compares b against a, which sorts in descending order of time; a conversation with no last
     * message counts as time 0 and sinks to the end. E.g. times 5, 9 and 0 sort to 9, 5, 0.
     */
    private static final Comparator<UIConversation> NEWEST_FIRST = new Comparator<UIConversation>() {
        @Override
        public int compare(UIConversation a, UIConversation b) {
            return Long.compare(time(b), time(a));
        }
    };

    public ConversationListAdapter(BaseActivity activity) {
        super(new ArrayList<UIConversation>());
        mActivity = activity;
    }

    private static long time(UIConversation c) {
        ImMessage m = c.getConversation().getLastMessage();
        return m == null ? 0 : m.getTime();
    }

    public void setOnChatConversationClickListener(ConversationChatVH.OnChatConversationClickListener listener) {
        mChatListener = listener;
        // Redraws so that holders already bound receive the new listener through onBindViewHolder.
        notifyDataSetChanged();
    }

    public void setOnNewFriendClickListener(ConversationFriendStatusChangeVH.OnNewFriendConversationClickListener listener) {
        mNewFriendListener = listener;
        notifyDataSetChanged();
    }

    /**
     * Keeps its own sorted copy of the rows.
     */
    @Override
    public void refreshData(List<UIConversation> datas) {
        // Sorting a copy leaves the order of the caller's list unchanged.
        List<UIConversation> list = new ArrayList<>(datas);
        Collections.sort(list, NEWEST_FIRST);
        super.refreshData(list);
    }

    @Override
    public int getItemViewType(int position) {
        // Any ImSysConversation gets a system row; every other conversation, whatever its chat
        // type, gets a chat row.
        return getItemData(position).getConversation() instanceof ImConversation.ImSysConversation ? TYPE_SYS : TYPE_CHAT;
    }

    @Override
    public BaseRecyblerVH<UIConversation> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SYS) {
            return new ConversationFriendStatusChangeVH(parent);
        }
        return new ConversationChatVH(parent);
    }

    @Override
    public void onBindViewHolder(BaseRecyblerVH<UIConversation> holder, int position) {
        // Listeners are assigned again on every bind because holders are recycled, and the
        // listener fields may have changed since the holder was created.
        if (holder instanceof ConversationChatVH) {
            ((ConversationChatVH) holder).setListener(mChatListener);
        } else if (holder instanceof ConversationFriendStatusChangeVH) {
            ((ConversationFriendStatusChangeVH) holder).setListener(mNewFriendListener);
        }
        super.onBindViewHolder(holder, position);
    }

    /**
     * A received message updates its conversation (last message, unread count) and moves it to
     * the top; a message of a conversation not listed yet adds one.
     */
    public void update(ImMessage message) {
        UIConversation found = null;
        // Linear scan; when several conversations would match, the first one wins.
        for (UIConversation c : mDatas) {
            if (matches(c.getConversation(), message)) {
                found = c;
                break;
            }
        }
        if (found == null) {
            // An unmatched message creates a conversation from itself; it is appended here and
            // moved into place by the sort below.
            found = UIConversation.fromImConv(ImConversation.create(message));
            mDatas.add(found);
        } else if (message.getChatType() == ChatType.SYSTEM) {
            // The cast relies on every message with SYSTEM chat type being an ImSystemMessage.
            found.updateSysMessage((ImMessage.ImSystemMessage) message);
        } else {
            found.updateChatMessage(message);
        }
        // Sorts the whole list again because the updated conversation's time may have changed; a
        // full redraw follows because positions can move.
        Collections.sort(mDatas, NEWEST_FIRST);
        notifyDataSetChanged();
    }

    /**
     * Clears the unread count of the chat with targetId, or, for SYSTEM, of the system
     * conversation of the given subtype (every one when subtype is null).
     */
    public void updateToReadStatus(ChatType chatType, String targetId, Class<? extends BaseNtfMessageBody> subtype) {
        for (UIConversation c : mDatas) {
            ImConversation conv = c.getConversation();
            // Only conversations of the requested chat type are touched; targetId is ignored for
            // system conversations and subtype is ignored for chats.
            if (conv.getChatType() != chatType) {
                continue;
            }
            if (conv instanceof ImConversation.ImSysConversation) {
                if (subtype == null || subtype.equals(((ImConversation.ImSysConversation) conv).getSubtype())) {
                    conv.setUnreadCnt(0);
                }
            } else if (conv instanceof ImConversation.ImChatConversation
                    && ((ImConversation.ImChatConversation) conv).getTargetId().equals(targetId)) {
                conv.setUnreadCnt(0);
            }
        }
        // Redraws every row even when no count changed.
        notifyDataSetChanged();
    }

    private static boolean matches(ImConversation conv, ImMessage message) {
        // Chat type is checked first, so a private chat and a group chat with the same id stay
        // apart.
        if (conv.getChatType() != message.getChatType()) {
            return false;
        }
        if (conv instanceof ImConversation.ImSysConversation) {
            // A system conversation takes a message only when the body's class is exactly its
            // subtype; a body of a subclass does not match.
            return message.getBody() != null
                    && message.getBody().getClass().equals(((ImConversation.ImSysConversation) conv).getSubtype());
        }
        String targetId = ((ImConversation.ImChatConversation) conv).getTargetId();
        if (message instanceof ImMessage.ImPrivateMessage) {
            // A private message belongs to the chat whose target id equals the message uid, and a
            // group message to the chat keyed by group id; any other message class matches no
            // chat.
            return ((ImMessage.ImPrivateMessage) message).getUid().equals(targetId);
        } else if (message instanceof ImMessage.ImGroupMessage) {
            return ((ImMessage.ImGroupMessage) message).getGroupId().equals(targetId);
        }
        return false;
    }
}
