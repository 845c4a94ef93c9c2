package me.jzn.im.ui.views.provider.chat;

import android.view.View;

import me.jzn.im.beans.ImMessageBody;
import me.jzn.im.ui.beans.UIMessage;
import me.jzn.im.ui.views.PlaceHolderView;

/**
 * MessageViewProvider, for view the Message (such as ImMessage) out there
 */
public interface IntfMessageViewProvider<T extends ImMessageBody>
        extends PlaceHolderView.IPlaceHolderProvider<T, UIMessage> {

    /**
     * Providers may leave both handlers empty, as the text and unknown providers do.
     */
    void onClick(int position, View v, UIMessage t);

    void onLongClick(int position, View v, UIMessage t);

}
