/*
 * Renders a history divider as a horizontally centered text row. Its annotation turns off the
 * progress indicator, portrait and name summary. The body's content is put into a text view whose
 * links respond to taps. Clicks and long clicks on the row do nothing.
 */
package me.jzn.im.ui.views.provider.chat;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.baseui.BaseVH;
import me.jzn.im.beans.messages.MessageProviderTag;
import me.jzn.im.beans.messages.content.HistoryDividerMessageBody;
import me.jzn.im.ui.R;
import me.jzn.im.ui.beans.UIMessage;
import me.jzn.im.ui.views.PlaceHolderView;

@MessageProviderTag(centerInHorizontal = true,
        showProgress = false,
        showPortrait = false,
        showSummaryWithName = false)
public class HistoryDividerMessageProvider implements IntfMessageViewProvider<HistoryDividerMessageBody> {
    @Override
    public BaseVH<UIMessage> onCreateViewHolder(Activity activity, PlaceHolderView placeHolderView) {
        View view = ResUtil.inflate(R.layout.rc_item_new_message_divider);
        return new ThisViewHolder(view);
    }

    @Override
    public void onClick(int position, View view, UIMessage uiMessage) {

    }

    @Override
    public void onLongClick(int position, View view, UIMessage uiMessage) {
    }

    private static class ThisViewHolder extends BaseVH<UIMessage> {
        TextView messageTxt;
        public ThisViewHolder(View view) {
            super(view);
            messageTxt = view.findViewById(R.id.tv_divider_message);
            // LinkMovementMethod lets link spans inside the divider text receive taps.
            messageTxt.setMovementMethod(LinkMovementMethod.getInstance());
        }
        @Override
        public void bind(int pos, UIMessage uiMessage) {
            // The cast requires the message body to be a HistoryDividerMessageBody; any other type
            // throws ClassCastException.
            HistoryDividerMessageBody dividerMessageBody =
                    (HistoryDividerMessageBody) uiMessage.getMessage().getBody();
            messageTxt.setText(dividerMessageBody.getContent());
        }
    }
}
