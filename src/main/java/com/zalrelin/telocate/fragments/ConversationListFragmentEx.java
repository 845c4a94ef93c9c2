/*
 * Extends the library conversation list so that taps are handled here. In onViewCreated the
 * adapter gets this fragment as both its chat-click and its new-friend-click listener. The two
 * onConversationItemClicked overloads differ by conversation and view-holder type. A chat
 * conversation opens the chat screen for its type and target. A system conversation opens the
 * new-friend list only when its last message is a friend-status change.
 */
package com.zalrelin.telocate.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalrelin.telocate.activities.NewFriendListActivity;

import me.jzn.im.beans.ImConversation;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.beans.messages.ntf.FriendStatusChangeMessageBody;
import me.jzn.im.ui.adapters.conversation.ConversationChatVH;
import me.jzn.im.ui.adapters.conversation.ConversationFriendStatusChangeVH;
import me.jzn.im.ui.adapters.conversation.UIConversation;
import me.jzn.im.ui.frgs.ConversationListFragment;
import me.jzn.im.ui.route.IMUIRouterUtil;

public class ConversationListFragmentEx extends ConversationListFragment implements
		ConversationChatVH.OnChatConversationClickListener,
		ConversationFriendStatusChangeVH.OnNewFriendConversationClickListener {
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registered after super.onViewCreated, so these listeners are set on the adapter after
		// the base class's own setup.
		this.mAdapter.setOnChatConversationClickListener(this);
		this.mAdapter.setOnNewFriendClickListener(this);
	}

	@Override
	public void onConversationItemClicked(UIConversation<ImConversation.ImChatConversation> uiConversation, ConversationChatVH conversationChatVH) {
		ImConversation.ImChatConversation conversation = uiConversation.getConversation();
		ChatType chatType = conversation.getChatType();
		IMUIRouterUtil.jumpToChat(getActivity(), chatType, conversation.getTargetId(), null);
	}

	
	@Override
	public void onConversationItemClicked(UIConversation<ImConversation.ImSysConversation> uiConversation, ConversationFriendStatusChangeVH conversationFriendStatusChangeVH) {
		// System conversations whose last message is anything else are ignored.
		if(uiConversation.getConversation().getLastMessage().getBody() instanceof FriendStatusChangeMessageBody) {
			Intent intent = new Intent(getActivity(), NewFriendListActivity.class);
			startActivity(intent);
		}
	}
}
