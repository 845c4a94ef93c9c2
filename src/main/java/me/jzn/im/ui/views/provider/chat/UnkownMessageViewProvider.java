/*
 * Shows a fixed "unknown message" notice for UnkownMessageBody messages. Its tag asks for a
 * horizontally centred row with no portrait, no name in the summary and no warning. A single
 * instance is shared through getInstance, and every bind shows the same string whatever the body
 * holds.
 */
package me.jzn.im.ui.views.provider.chat;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.baseui.BaseVH;
import me.jzn.im.beans.messages.MessageProviderTag;
import me.jzn.im.beans.messages.content.UnkownMessageBody;
import me.jzn.im.ui.R;
import me.jzn.im.ui.beans.UIMessage;
import me.jzn.im.ui.views.PlaceHolderView;

@MessageProviderTag(showPortrait=false, centerInHorizontal=true, showSummaryWithName=false, showWarning=false)
public class UnkownMessageViewProvider implements IntfMessageViewProvider<UnkownMessageBody> {
    /**
     * Created on the first getInstance call and returned on every later call; the private
     * constructor blocks other construction.
     */
    private static UnkownMessageViewProvider sInstance;

    private UnkownMessageViewProvider(){}

    public static UnkownMessageViewProvider getInstance(){
        if(sInstance == null){
            sInstance = new UnkownMessageViewProvider();
        }
        return sInstance;
    }

    @Override
    public BaseVH<UIMessage> onCreateViewHolder(Activity context, PlaceHolderView mView) {
        View v = ResUtil.inflate(R.layout.rc_item_information_notification_message);
        return new ThisViewHolder(v);
    }

    private static class ThisViewHolder extends BaseVH<UIMessage> {
        TextView messageTxt;

        public ThisViewHolder(View view) {
            super(view);
            // The inflated root is cast directly, so rc_item_information_notification_message must
            // have a TextView as its root.
            this.messageTxt = (TextView) view;
        }

        @Override
        public void bind(int position, UIMessage data) {
            // The message body is not read; every unknown message displays the same resource
            // string.
            messageTxt.setText(R.string.rc_message_unknown);
        }
    }

    @Override
    public void onClick(int position, View v, UIMessage msg) {

    }

    @Override
    public void onLongClick(int position, View v, UIMessage msg) {

    }
}
