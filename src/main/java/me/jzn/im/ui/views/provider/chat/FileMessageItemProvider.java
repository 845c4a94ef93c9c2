/*
 * Renders a file message as a chat bubble. onCreateViewHolder wraps the placeholder in a holder
 * that inflates the file layout and looks up its icon, name and size views once, and bind fills
 * them for each message. The bubble's side depends on whether the current user sent the message.
 * Taps and long taps do nothing.
 */
package me.jzn.im.ui.views.provider.chat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.jzn.framework.baseui.BaseVH;
import me.jzn.im.beans.messages.MessageProviderTag;
import me.jzn.im.beans.messages.content.mime.FileMessageBody;
import me.jzn.im.ui.R;
import me.jzn.im.ui.beans.UIMessage;
import me.jzn.im.ui.utils.FileTypeUtils;
import me.jzn.im.ui.views.PlaceHolderView;

/**
 * File message bubble: type icon, file name and size.
 */
@MessageProviderTag
public class FileMessageItemProvider implements IntfMessageViewProvider<FileMessageBody> {
    @Override
    public BaseVH<UIMessage> onCreateViewHolder(Activity activity, PlaceHolderView placeHolderView) {
        return new ThisViewHolder(placeHolderView);
    }

    private static class ThisViewHolder extends BaseVH<UIMessage> {
        final ImageView icon;
        final TextView name;
        final TextView size;

        ThisViewHolder(PlaceHolderView parent) {
            super(R.layout.provider_file_message, parent);
            icon = mView.findViewById(R.id.rc_msg_iv_file_type_image);
            name = mView.findViewById(R.id.rc_msg_tv_file_name);
            size = mView.findViewById(R.id.rc_msg_tv_file_size);
        }

        @Override
        public void bind(int position, UIMessage data) {
            // The background is set on every bind because one holder can be bound to sent and
            // received messages in turn.
            mView.setBackgroundResource(data.isSelfSend() ? R.drawable.rc_ic_bubble_right : R.drawable.rc_ic_bubble_left);
            // The cast throws ClassCastException for any other body type, so this holder must only
            // be bound to file messages.
            FileMessageBody body = (FileMessageBody) data.getMessage().getBody();
            // Without a file there is no name and no type to pick an icon from.
            if (body.getFile() != null) {
                name.setText(body.getFile().getName());
                icon.setImageResource(FileTypeUtils.getFileIconResource(body.getFile()));
            } else {
                // Both views are still reset here so a holder bound earlier to another message
                // does not keep that message's name and icon.
                name.setText("");
                icon.setImageResource(R.drawable.rc_file_icon_else);
            }
            // The size comes from the body, not the file, so it is shown even when getFile() is
            // null.
            size.setText(FileTypeUtils.formatFileSize(body.getSize()));
        }
    }

    @Override
    public void onClick(int position, View v, UIMessage t) {
    }

    @Override
    public void onLongClick(int position, View v, UIMessage t) {
    }
}
