/*
 * Extends the IM library's chat screen so that avatar and message taps lead into the app's own
 * screens, and reloads the chat when a profile-change event arrives on the "imui" bus channel.
 * After the base class has set up the view, the list adapter's listener is replaced by a wrapper
 * built around the base onChatItemViewClickedListener. Taps this wrapper does not handle itself go
 * to the wrapper's inherited handling.
 */
package com.zalrelin.telocate.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalrelin.telocate.activities.SealPicturePagerActivity;
import com.zalrelin.telocate.lib.bus.ProfileChangeEvent;
import com.zalrelin.telocate.lib.inner.xmpp.ImUserWrap;
import com.zalrelin.telocate.listeners.empty.EmptyOnChatItemViewClickedListener;
import com.zalrelin.telocate.utils.AppRoutUtil;
import com.mindorks.nybus.annotation.Subscribe;
import com.mindorks.nybus.thread.NYThread;

import me.jzn.framework.utils.RxUtil;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.messages.content.mime.ImageMessageBody;
import me.jzn.im.ui.beans.UIMessage;
import me.jzn.im.ui.frgs.ChatFragment;

public class ChatFragmentEx extends ChatFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Set only after super.onViewCreated, so the base setup runs first and this wrapper is the
		// listener left on the adapter.
		this.mListAdapter.setListener(new EmptyOnChatItemViewClickedListener(onChatItemViewClickedListener) {

			@Override
			public void onAvatarClicked(int position, View view, UIMessage uiMessage) {
				String targetId = mChat.getTargetId();
				// The user looked up is the conversation's target, whichever message's avatar was
				// tapped. The result is cast to ImUserWrap, so the presenter must yield that type.
				// Errors go to the shared default error consumer.
				mPresenter.getTargetUser(mChat.getChatType(), targetId).subscribe(imUser -> {
					ImUserWrap userWrap = (ImUserWrap) imUser;
					AppRoutUtil.jumpToUserDetail(getActivity(), userWrap.getRealData());
				}, RxUtil.DEF_ERROR_CONSUMER);
			}

			@Override
			public void onMessageClicked(int position, View view, UIMessage message) {
				ImMessage imMessage = message.getMessage();
				// Image messages open the picture pager with the whole message as the "message"
				// extra. setPackage limits the intent to this app's own package.
				if (imMessage.getBody() instanceof ImageMessageBody) {
					Intent intent = new Intent(view.getContext(), SealPicturePagerActivity.class);
					intent.setPackage(view.getContext().getPackageName());
					intent.putExtra("message", imMessage);
					startActivity(intent);
				} else {
					super.onMessageClicked(position, view, message);
				}
			}
		});
	}

	/**
	 * The bus delivers this on the main thread, so reloadData may touch the views directly.
	 */
	@Subscribe(channelId = "imui", threadType = NYThread.MAIN)
	public void onUserInfoUpdateBusEvent(ProfileChangeEvent event) {
		reloadData();
	}
}
