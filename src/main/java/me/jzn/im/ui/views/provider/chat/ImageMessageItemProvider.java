/*
 * Renders image chat messages. Each holder inflates provider_image_message, and bind chooses a
 * right or left bubble by sender. It then loads a thumbnail of the body's file through RxUtil,
 * passing the activity as the LifecycleOwner, and reveals the image once the file arrives. The
 * holder keeps the Disposable of its latest load, so rebinding to another message cancels the
 * earlier load first. A click opens PicturePagerActivity with the whole message, and a long click
 * does nothing.
 */
package me.jzn.im.ui.views.provider.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.Callable;

import me.jzn.framework.baseui.BaseVH;
import me.jzn.framework.utils.RxUtil;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.messages.MessageProviderTag;
import me.jzn.im.beans.messages.content.mime.ImageMessageBody;
import me.jzn.im.ui.R;
import me.jzn.im.ui.activities.PicturePagerActivity;
import me.jzn.im.ui.beans.UIMessage;
import me.jzn.im.ui.utils.ImUiChatUtil;
import me.jzn.im.ui.utils.VideoUtil;
import me.jzn.im.ui.views.PlaceHolderView;
import me.jzn.im.ui.views.ThumbnailView;

@MessageProviderTag
public class ImageMessageItemProvider implements IntfMessageViewProvider<ImageMessageBody> {
    @Override
    public BaseVH<UIMessage> onCreateViewHolder(Activity context, PlaceHolderView parent) {
        return new ThisViewHolder(context, parent);
    }

    /**
     * A holder is rebound to different messages over its life, so it carries the in-flight
     * thumbnail load for whichever message it currently shows.
     */
    private static class ThisViewHolder extends BaseVH<UIMessage> {
        TextView message;
        ThumbnailView img;
        private Activity mContext;
        /**
         * Null until the first bind, then the subscription created by the most recent bind.
         */
        private Disposable mLoad;

        public ThisViewHolder(Activity context, ViewGroup parent) {
            super(R.layout.provider_image_message, parent);
            this.mContext = context;
            message = mView.findViewById(R.id.rc_msg);
            img = mView.findViewById(R.id.rc_img);
        }

        @Override
        public void bind(int position, UIMessage message) {
            if (message.isSelfSend()) {
                mView.setBackgroundResource(R.drawable.rc_ic_bubble_no_right);
            } else {
                mView.setBackgroundResource(R.drawable.rc_ic_bubble_no_left);
            }

            ImageMessageBody body = (ImageMessageBody) message.getMessage().getBody();

            // The Activity passed to onCreateViewHolder must implement LifecycleOwner, or this
            // cast throws. The callback only sets the image view. On error the default consumer
            // runs and the view stays hidden.
            if (mLoad != null) {
                // Disposing stops the previous load's consumer from running, so a thumbnail for an
                // earlier message cannot arrive late and overwrite this one.
                mLoad.dispose();
            }
            // INVISIBLE rather than GONE keeps the image's layout space while the old picture is
            // hidden until the new thumbnail is ready.
            img.setVisibility(View.INVISIBLE);
            mLoad = RxUtil.createSingleInMain((LifecycleOwner) mContext, new Callable<File>() {
                @Override
                public File call() throws Exception {
                    // body is the one captured in this bind, so the thumbnail always comes from
                    // the message being bound now.
                    return VideoUtil.getImageThumbnail(body.getFile());
                }
            }).subscribe(new Consumer<File>() {
                @Override
                public void accept(File file) throws Exception {
                    img.setImageFile(file);
                    img.setVisibility(View.VISIBLE);
                }
            }, RxUtil.DEF_ERROR_CONSUMER);

            ImMessage data = message.getMessage();
            if (ImUiChatUtil.isSelfSend(data)) {
                int status = data.getStatus();
            }
            // The layout's rc_msg text view has no role for image messages; GONE removes it from
            // layout entirely.
            this.message.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(int position, View view, UIMessage message) {
        Intent intent = new Intent(view.getContext(), PicturePagerActivity.class);
        // The full ImMessage is put under the key "message", so it has to be a type that an Intent
        // extra can carry.
        intent.putExtra("message", message.getMessage());
        view.getContext().startActivity(intent);
    }

    @Override
    public void onLongClick(int position, View view, UIMessage message) {

    }

}
