/*
 * Draws command messages in the chat list as one bubble image. The provider builds a view holder
 * from a layout, and binding picks a right or left bubble by sender and an alarm icon by command
 * type. Click and long-click do nothing.
 */
package com.zalrelin.telocate.plugin.sendalarm;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrelin.telocate.R;

import me.jzn.framework.baseui.BaseVH;
import me.jzn.im.beans.messages.MessageProviderTag;
import me.jzn.im.beans.messages.content.cmd.CmdMessageBody;
import me.jzn.im.ui.beans.UIMessage;
import me.jzn.im.ui.views.PlaceHolderView;
import me.jzn.im.ui.views.provider.chat.IntfMessageViewProvider;

/**
 * The alarm module's init registers this provider for CmdMessageBody, so every message with that
 * body class is drawn here.
 */
@MessageProviderTag
public class CmdMessageViewProvider implements IntfMessageViewProvider<CmdMessageBody> {

    @Override
    public BaseVH<UIMessage> onCreateViewHolder(Activity context, PlaceHolderView placeHolderView) {
        return new ThisViewHolder(placeHolderView);
    }

    @Override
    public void onClick(int position, View view, UIMessage uiMessage) {
    }

    @Override
    public void onLongClick(int position, View view, UIMessage uiMessage) {
    }

    private static class ThisViewHolder extends BaseVH<UIMessage> {
        ImageView icon;

        public ThisViewHolder(ViewGroup parent){
            super(R.layout.provider_cmd_message, parent);
            icon = mView.findViewById(R.id.img);
        }

        @Override
        public void bind(int i, UIMessage uiMessage) {
            // Messages the current user sent get the right-side bubble, and all others get the
            // left one.
            if(uiMessage.isSelfSend())icon.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            else icon.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            // This cast relies on the provider being used only for CmdMessageBody messages. Any
            // other body throws ClassCastException.
            CmdMessageBody body = (CmdMessageBody)uiMessage.getMessage().getBody();
            // Only the alarm command sets an icon image here.
            switch (body.getCmdType()){
                case alarm:
                    icon.setImageResource(R.drawable.i_alarm);
                    break;
                default:
                    break;
            }
        }
    }
}
