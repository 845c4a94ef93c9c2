/*
 * Renders voice messages and toggles their playback through the shared AudioPlayManager singleton.
 * A click stops whatever is playing; if that was this message's file it stops there, otherwise it
 * starts this file unless VOIP mode is holding the audio. The view holder sizes the bubble by
 * duration and shows either a running animation or a static icon. A row bound while its own file
 * is playing registers a fresh play listener, so playback callbacks redraw that holder.
 * VoiceMessagePlayListener sets the message status to 12 on start, saves it in the background when
 * required, and restores the static icon on stop or completion.
 */
package me.jzn.im.ui.views.provider.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import me.jzn.alib.utils.PixUtil;
import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.baseui.BaseActivity;
import me.jzn.framework.baseui.BaseVH;
import me.jzn.framework.utils.BgThreadUtil;
import me.jzn.framework.utils.compat.FilePathCompatUtil;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.messages.MessageProviderTag;
import me.jzn.im.beans.messages.content.mime.AudioMessageBody;
import me.jzn.im.ui.Imui;
import me.jzn.im.ui.R;
import me.jzn.im.ui.beans.UIMessage;
import me.jzn.im.ui.inner.managers.AudioPlayManager;
import me.jzn.im.ui.inner.managers.AudioRecordManager;
import me.jzn.im.ui.views.PlaceHolderView;

@MessageProviderTag
public class AudioMessageViewProvider implements IntfMessageViewProvider<AudioMessageBody> {
    @Override
    public BaseVH<UIMessage> onCreateViewHolder(Activity activity, PlaceHolderView placeHolderView) {
        View view = ResUtil.inflate(R.layout.provider_audio_message);
        return new ThisViewHolder(view);
    }

    @Override
    public void onClick(int position, View view, UIMessage uiMessage) {
        AudioMessageBody messageBody = (AudioMessageBody) uiMessage.getMessage().getBody();
        Uri playUri = AudioPlayManager.getInstance().getPlayingUri();
        // Uri.EMPTY is compared by reference here, not with equals.
        if (playUri != null && Uri.EMPTY != playUri) {
            File myPlayFile = FilePathCompatUtil.getFile(playUri);
            // A second tap on the message that is already playing stops it and does not restart
            // it.
            if (myPlayFile.equals(messageBody.getFile())) {
                AudioPlayManager.getInstance().stopPlay();
                return;
            } else {
                AudioPlayManager.getInstance().stopPlay();
            }
        }
        // The tip is shown only when audio is both out of normal mode and in VOIP mode. This path
        // requires the view's context to be a BaseActivity, because of the cast.
        if (!AudioPlayManager.getInstance().isInNormalMode(view.getContext())
                && AudioPlayManager.getInstance().isInVOIPMode(view.getContext())) {
            ((BaseActivity)view.getContext()).showTips(R.string.rc_voip_occupying);
        } else {
            // The holder is read from the clicked view's R.id.tag_vh tag, so that tag must hold
            // this provider's ThisViewHolder.
            ThisViewHolder h = (ThisViewHolder)view.getTag(R.id.tag_vh);
            h.unread.setVisibility(View.GONE);
            Uri uri = Uri.fromFile(messageBody.getFile());
            VoiceMessagePlayListener listener = new VoiceMessagePlayListener(view.getContext(), uiMessage, h);
            AudioPlayManager.getInstance().startPlay(view.getContext(), uri, listener);
        }
    }

    @Override
    public void onLongClick(int position, View view, UIMessage uiMessage) {

    }

    private static class ThisViewHolder extends BaseVH<UIMessage> {
        TextView left;
        TextView right;
        ImageView img;
        ImageView unread;
        public ThisViewHolder(View view) {
            super(view);
            left = view.findViewById(R.id.rc_left);
            right = view.findViewById(R.id.rc_right);
            img = view.findViewById(R.id.rc_img);
            unread = view.findViewById(R.id.rc_voice_unread);
        }

        @Override
        public void bind(final int pos, final UIMessage uiMessage) {
            AudioMessageBody messageBody = (AudioMessageBody) uiMessage.getMessage().getBody();
            Uri playUri = AudioPlayManager.getInstance().getPlayingUri();
            if (playUri != null && Uri.EMPTY != playUri) {
                File myPlayFile = FilePathCompatUtil.getFile(playUri);
                if (myPlayFile.equals(messageBody.getFile())) {
                    setLayout(mView.getContext(), uiMessage, true);
                    // Replaces the manager's listener so that later callbacks update this holder
                    // rather than one bound earlier.
                    AudioPlayManager.getInstance().setPlayListener(
                            new VoiceMessagePlayListener(mView.getContext(), uiMessage, this));
                    return;
                }
            }
            setLayout(mView.getContext(), uiMessage, false);
        }

        /**
         * 初始化消息
         */
        private void setLayout(Context context,UIMessage model, boolean isPlaying) {
            AudioMessageBody messageBody = (AudioMessageBody) model.getMessage().getBody();
            int voiceLengthMin = PixUtil.dp2px(70.0F);
            int voiceLengthMax = PixUtil.dp2px(204.0F);
            //语音最大时长
            int maxVoiceDuration = AudioRecordManager.getInstance().getMaxVoiceDuration();
            //设置语音长度
            int voiceLength = (voiceLengthMax - voiceLengthMin) / maxVoiceDuration;
            // Width is the minimum plus a per-unit step times the duration. For example, with
            // widths of 140 and 408 px and a maximum of 60, the step is 268 / 60 = 4 by integer
            // division, so a duration of 10 gives 140 + 40 = 180 px.
            img.getLayoutParams().width = voiceLengthMin + voiceLength * messageBody.getDuration();
            // Messages sent by this user show the duration on the left, never the unread dot, and
            // align the image to the end.
            if (model.isSelfSend()) {
                left.setText(String.format("%s\"", messageBody.getDuration()));
                left.setVisibility(View.VISIBLE);
                right.setVisibility(View.GONE);
                unread.setVisibility(View.GONE);
                img.setScaleType(ImageView.ScaleType.FIT_END);
                img.setBackgroundResource(R.drawable.rc_ic_bubble_right);
                // A fresh drawable is fetched on every call; it is set and started only while
                // playing.
                AnimationDrawable drawable = (AnimationDrawable) ResUtil.getDrawable(R.drawable.rc_an_voice_sent);
                if (isPlaying) {
                    img.setImageDrawable(drawable);
                    if (drawable != null) drawable.start();
                } else {
                    img.setImageResource(R.drawable.rc_ic_voice_sent);
                    if (drawable != null) drawable.stop();
                }
            } else {
                right.setText(String.format("%s\"", messageBody.getDuration()));
                right.setVisibility(View.VISIBLE);
                left.setVisibility(View.GONE);
                //状态12表示已听过
                if (!model.isSelfSend() && model.getMessage().getStatus() != 12) {
                    unread.setVisibility(View.VISIBLE);
                } else {
                    unread.setVisibility(View.GONE);
                }
                // Received messages align the image to the start and use the left-hand bubble.
                img.setBackgroundResource(R.drawable.rc_ic_bubble_left);
                AnimationDrawable drawable = (AnimationDrawable) ResUtil.getDrawable(R.drawable.rc_an_voice_receive);
                if (isPlaying) {
                    img.setImageDrawable(drawable);
                    if (drawable != null) {
                        drawable.start();
                    }
                } else {
                    img.setImageResource(R.drawable.rc_ic_voice_receive);
                    if (drawable != null) {
                        drawable.stop();
                    }
                }
                img.setScaleType(ImageView.ScaleType.FIT_START);
            }
        }
    }

    /**
     * Redraws one message's row in response to playback events for that message.
     */
    private static class VoiceMessagePlayListener implements AudioPlayManager.IAudioPlayListener {
        private Context context;
        private UIMessage uiMessage;
        private ThisViewHolder mHolder;
        private boolean listened;

        public VoiceMessagePlayListener(Context context, UIMessage uiMessage, ThisViewHolder h) {
            this.context = context;
            this.uiMessage = uiMessage;
            this.mHolder = h;
        }

        @Override
        public void onStart(Uri uri) {
            uiMessage.setListening(true);
            ImMessage message = uiMessage.getMessage();

            // The status is set before setLayout so that the redraw hides the unread dot at once.
            message.setStatus(12);
            mHolder.setLayout(context, uiMessage, true);
            // Only bodies that report needPersisted are written back, and the write is posted to a
            // background thread.
            if (message.getBody().needPersisted()) {
                final ImMessage imMessage = message;
                BgThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        Imui.imuiProvider().updateToDoneStatus(imMessage);
                    }
                });
            }
        }

        @Override
        public void onStop(Uri uri) {
            // The reset on stop runs only when the body is an AudioMessageBody; onComplete resets
            // without that check.
            if (uiMessage.getMessage().getBody() instanceof AudioMessageBody) {
                uiMessage.setListening(false);
                mHolder.setLayout(context, uiMessage, false);
            }
        }

        @Override
        public void onComplete(Uri uri) {
            uiMessage.setListening(false);
            mHolder.setLayout(context, uiMessage, false);
        }
    }
}
