/*
 * A frame wrapping a VideoView that forwards its player events and its two buttons to one optional
 * callback. Setting a source reports onPreparing and then loads it. Once the video is prepared,
 * the callback hears onPrepared and playback starts by itself, followed by onStarted. Completion
 * and player errors are reported too, and every callback call is skipped when no callback is set.
 */
package me.jzn.im.ui.plugin.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import me.jzn.im.ui.R;

/**
 * Video player of the short-video screen: plays its source once prepared, with a close button
 * and a button that asks for the chat's video list.
 */
public class EasyVideoPlayer extends FrameLayout {
    private VideoView mVideoView;
    private View mSightListButton;
    /**
     * Set it before setSource to receive onPreparing for that source.
     */
    private EasyVideoCallback mCallback;
    private Uri mSource;

    public EasyVideoPlayer(Context context) {
        super(context);
        init();
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.rc_easy_video_player, this, true);
        mVideoView = findViewById(R.id.rc_video_view);
        mSightListButton = findViewById(R.id.rc_sight_list);
        findViewById(R.id.rc_video_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.onClose();
            }
        });
        mSightListButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.onSightListRequest();
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mCallback != null) mCallback.onPrepared(EasyVideoPlayer.this);
                // Playback starts automatically, so a caller need not call start after setSource.
                start();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mCallback != null) mCallback.onCompletion(EasyVideoPlayer.this);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mCallback != null) {
                    // The player's error codes are folded into the exception message as
                    // what/extra.
                    mCallback.onError(EasyVideoPlayer.this, new Exception("video error " + what + "/" + extra));
                }
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
    }

    public void setCallback(EasyVideoCallback callback) {
        mCallback = callback;
    }

    public Uri getSource() {
        return mSource;
    }

    public void setSource(Uri source) {
        mSource = source;
        if (mCallback != null) mCallback.onPreparing(this);
        mVideoView.setVideoURI(source);
    }

    public void start() {
        mVideoView.start();
        if (mCallback != null) mCallback.onStarted(this);
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public void pause() {
        // Only a playing video is paused, so onPaused is not reported twice.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            if (mCallback != null) mCallback.onPaused(this);
        }
    }

    public void release() {
        // Stops and frees the player; a source must be set again before anything can play.
        mVideoView.stopPlayback();
    }

    /**
     * Hides the video-list button (the player was opened from that list).
     */
    public void setFromSightListImageInVisible() {
        mSightListButton.setVisibility(GONE);
    }
}
