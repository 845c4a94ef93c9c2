/*
 * Renders video messages. The holder inflates provider_video_message, and bind sets the bubble and
 * the duration label's right padding by sender. It then loads a video thumbnail asynchronously,
 * formats the duration through getSightDuration, and chooses between the compress bar and the tag
 * icon from sender and status. mBoundBody lets a late thumbnail result be dropped once the holder
 * shows another message. onClick first ensures WRITE_EXTERNAL_STORAGE, then starts
 * SightPlayerActivity with the message if that activity resolves, and otherwise shows a toast.
 */
package me.jzn.im.ui.views.provider.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.Callable;

import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.baseui.BaseVH;
import me.jzn.framework.utils.RxUtil;
import me.jzn.framework.utils.ToastUtil;
import me.jzn.im.beans.messages.MessageProviderTag;
import me.jzn.im.beans.messages.content.mime.VideoMessageBody;
import me.jzn.im.ui.R;
import me.jzn.im.ui.activities.SightPlayerActivity;
import me.jzn.im.ui.beans.UIMessage;
import me.jzn.im.ui.utils.ImUiChatUtil;
import me.jzn.im.ui.utils.ImUiPermissionUtil;
import me.jzn.im.ui.utils.VideoUtil;
import me.jzn.im.ui.views.CircleProgressView;
import me.jzn.im.ui.views.PlaceHolderView;
import me.jzn.im.ui.views.ThumbnailView;

@MessageProviderTag
public class VideoMessageViewProvider implements IntfMessageViewProvider<VideoMessageBody> {

    /**
     * Treats duration as seconds: under an hour it gives mm:ss, for example 75 gives minute 1 and
     * second 15, so "01:15". Longer values give hh:mm:ss: for 3725, minute is 62, so hour is 1,
     * minute becomes 2 and second is 5, giving "01:02:05".
     */
    private static String getSightDuration(int duration) {
        // Zero or negative durations read as "00:00".
        if (duration <= 0) {
            return "00:00";
        }
        int d = 60;
        int minute = duration / d;
        if (minute < d) {
            int second = duration % d;
            return unitFormat(minute) + ":" + unitFormat(second);
        }
        int hour = minute / d;
        // Only reached from one hour upward; 360000 seconds (100 hours) or more is capped at
        // "99:59:59".
        if (hour > 99) {
            return "99:59:59";
        }
        minute = minute % d;
        // Subtracting whole hours and minutes leaves the same value as duration % 60.
        int second = duration - hour * 3600 - minute * 60;
        return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
    }

    /**
     * Pads 0 to 9 with a leading zero, for example 7 gives "07". Values of 10 or more, and
     * negatives, are printed unchanged, for example 42 gives "42".
     */
    private static String unitFormat(int time) {
        String timeStr;
        if (time >= 0 && time < 10) {
            timeStr = "0" + Integer.toString(time);
        } else {
            timeStr = "" + time;
        }
        return timeStr;
    }


    @Override
    public BaseVH<UIMessage> onCreateViewHolder(Activity context, PlaceHolderView mView) {
        return new ThisViewHolder(context, mView);
    }

    private static class ThisViewHolder extends BaseVH<UIMessage> {
        Activity mContext;
        RelativeLayout operationButton;
        ImageView operationIcon;
        FrameLayout message;
        ProgressBar compressProgress;
        CircleProgressView loadingProgress;
        ThumbnailView thumbImg;
        ImageView tagImg;
        TextView duration;
        /**
         * The body from the latest bind. The thumbnail callback compares it by reference to tell
         * whether its result still belongs to what the holder shows.
         */
        VideoMessageBody mBoundBody;

        public ThisViewHolder(Activity context, ViewGroup parent) {
            super(R.layout.provider_video_message, parent);
            this.mContext = context;
            operationButton = mView.findViewById(R.id.rc_sight_operation);
            operationIcon = mView.findViewById(R.id.rc_sight_operation_icon);
            message = mView.findViewById(R.id.rc_message);
            compressProgress = mView.findViewById(R.id.compressVideoBar);
            loadingProgress = mView.findViewById(R.id.rc_sight_progress);
            thumbImg = mView.findViewById(R.id.rc_sight_thumb);
            tagImg = mView.findViewById(R.id.rc_sight_tag);
            duration = mView.findViewById(R.id.rc_sight_duration);

        }

        @Override
        public void bind(int position, UIMessage data) {
            // The duration label gets rc_dimen_size_12 of right padding on the sender's own bubble
            // and rc_dimen_size_6 on the other side.
            if (data.isSelfSend()) {
                this.message.setBackgroundResource(R.drawable.rc_ic_bubble_no_right);
                int rightPadding = ResUtil.getDimen(R.dimen.rc_dimen_size_12);
                duration.setPadding(0,0,rightPadding,0);
            } else {
                this.message.setBackgroundResource(R.drawable.rc_ic_bubble_no_left);
                int rightPadding = ResUtil.getDimen(R.dimen.rc_dimen_size_6);
                duration.setPadding(0,0,rightPadding,0);
            }
            VideoMessageBody body = (VideoMessageBody) data.getMessage().getBody();
            mBoundBody = body;

            // The subscription is not kept or disposed; stale results are filtered in the callback
            // instead.
            RxUtil.createSingleInMain((LifecycleOwner) mContext, new Callable<File>() {
                @Override
                public File call() throws Exception {
                    return VideoUtil.getVideoThumbnail(body.getFile());
                }
            }).subscribe(new Consumer<File>() {
                @Override
                public void accept(File file) throws Exception {
                    // If the holder was rebound before this load finished, mBoundBody now points
                    // at another body and the file is ignored.
                    if (mBoundBody == body) {
                        thumbImg.setImageFile(file);
                    }
                }
            }, RxUtil.DEF_ERROR_CONSUMER);

            duration.setText(getSightDuration(body.getDuration()));

            // Only an own message with status 0 shows the compress bar and hides the tag. Every
            // other case shows the tag, and loadingProgress is hidden in both branches.
            if (ImUiChatUtil.isSelfSend(data.getMessage()) && data.getMessage().getStatus() == 0) {
                tagImg.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                compressProgress.setVisibility(View.VISIBLE);
            } else {
                tagImg.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                compressProgress.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(int position, View v, UIMessage msg) {
        VideoMessageBody video = (VideoMessageBody) msg.getMessage().getBody();
        if(video!=null){
            String[] perssions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,};
            // When the permission is missing, the click only requests it with request code 100 and
            // returns, so playback needs another tap after the user grants it.
            if(!ImUiPermissionUtil.hasPermissions(perssions)){
                // Assumes the clicked view's context is an Activity; otherwise the cast throws.
                ImUiPermissionUtil.requestPermissions((Activity) v.getContext(), 100, perssions);
                return;
            }
            Intent intent = new Intent(v.getContext(), SightPlayerActivity.class);
            // Restricting the intent to this app's package means resolveActivity below finds only
            // this app's own player.
            intent.setPackage(v.getContext().getPackageName());
            intent.putExtra("Message", msg.getMessage());
            intent.putExtra("Progress", 100);
            //判断小视频播放模块是否存在
            if (intent.resolveActivity(v.getContext().getPackageManager()) != null) {
                // The clicked view must carry its ThisViewHolder under R.id.tag_vh, or the cast or
                // the call fails; the player is started from that holder's activity.
                ThisViewHolder vh = (ThisViewHolder) v.getTag(R.id.tag_vh);
                vh.mContext.startActivity(intent);
            } else {
                String info = "Sight Module does not exist.";
                ToastUtil.showToast(info);
            }
        }
    }

    @Override
    public void onLongClick(int position, View v, UIMessage msg) {

    }
}
