/*
 * Renders plain text messages. onCreateViewHolder inflates provider_text_message, whose root view
 * is itself the TextView. bind picks the right or left bubble by sender, wraps the content in a
 * SpannableStringBuilder, passes it through AndroidEmoji.ensure and shows the result. Clicks and
 * long clicks are ignored.
 */
package me.jzn.im.ui.views.provider.chat;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import me.jzn.alib.utils.ResUtil;
import me.jzn.android.emoji.AndroidEmoji;
import me.jzn.framework.baseui.BaseVH;
import me.jzn.im.beans.messages.MessageProviderTag;
import me.jzn.im.beans.messages.content.TextMessageBody;
import me.jzn.im.ui.R;
import me.jzn.im.ui.beans.UIMessage;
import me.jzn.im.ui.views.PlaceHolderView;

@MessageProviderTag
public class TextMessageViewProvider implements IntfMessageViewProvider<TextMessageBody> {

    @Override
    public BaseVH<UIMessage> onCreateViewHolder(Activity context, PlaceHolderView mView) {
        View v = ResUtil.inflate(R.layout.provider_text_message);
        return new ThisViewHolder(v);
    }

    private static class ThisViewHolder extends BaseVH<UIMessage> {
        TextView messageTxt;

        public ThisViewHolder(View view) {
            super(view);
            // The inflated root is cast directly, so the layout's root must be a TextView or
            // construction throws ClassCastException.
            messageTxt = (TextView) view;
        }

        @Override
        public void bind(int position, UIMessage data) {
            if (data.isSelfSend()) {
                this.messageTxt.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            } else {
                this.messageTxt.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            }
            TextMessageBody body = (TextMessageBody) data.getMessage().getBody();
            String content = body.getContent();
            // With null content setText is skipped, leaving whatever text the view already holds
            // from an earlier bind.
            if (content != null) {
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                // The builder, not the plain string, is what gets displayed, so any spans this
                // call adds to it appear in the view.
                AndroidEmoji.ensure(builder);
                messageTxt.setText(builder);
            }
        }
    }

    @Override
    public void onClick(int position, View v, UIMessage msg) {

    }

    @Override
    public void onLongClick(int position, View v, UIMessage msg) {

    }
}
