/*
 * Chat screen variant that changes only message taps. Image messages open SealPicturePagerActivity
 * with the whole message as the "message" extra. Other messages go to the wrapper's inherited
 * handling, which is built around the base onChatItemViewClickedListener. Avatar taps are not
 * overridden here.
 */
package com.zalrelin.telocate.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalrelin.telocate.activities.SealPicturePagerActivity;
import com.zalrelin.telocate.listeners.empty.EmptyOnChatItemViewClickedListener;

import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.messages.content.mime.ImageMessageBody;
import me.jzn.im.ui.beans.UIMessage;
import me.jzn.im.ui.frgs.ChatFragment;

public class KefuFragment extends ChatFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Set after super.onViewCreated so the base setup runs first and this wrapper is the
		// listener left on the adapter.
		this.mListAdapter.setListener(new EmptyOnChatItemViewClickedListener(onChatItemViewClickedListener) {

			@Override
			public void onMessageClicked(int position, View view, UIMessage message) {
				ImMessage imMessage = message.getMessage();
				if (imMessage.getBody() instanceof ImageMessageBody) {
					Intent intent = new Intent(view.getContext(), SealPicturePagerActivity.class);
					// setPackage keeps the intent within this app's own package.
					intent.setPackage(view.getContext().getPackageName());
					intent.putExtra("message", imMessage);
					startActivity(intent);
				} else {
					super.onMessageClicked(position, view, message);
				}
			}
		});
	}


}
