/*
 * Keeps one process-wide MediaPlayer for voice messages, along with the playing uri and one
 * listener. startPlay always ends the current playback first, so at most one player exists at a
 * time. reset clears all three fields before it releases the player, and callers read the listener
 * beforehand, so a listener is told stop or complete once. A completion from a player that has
 * since been replaced is ignored.
 */
package me.jzn.im.ui.inner.managers;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import me.jzn.im.ui.utils.AudioCompat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plays one voice message at a time and reports start, stop and completion to a listener.
 */
public class AudioPlayManager {
    private static final Logger log = LoggerFactory.getLogger(AudioPlayManager.class);
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();

    public interface IAudioPlayListener {
        void onStart(Uri uri);

        void onStop(Uri uri);

        void onComplete(Uri uri);
    }

    private MediaPlayer mPlayer;
    /**
     * Uri.EMPTY, never null, means nothing is playing; isPlaying compares against it by identity.
     */
    private Uri mPlayingUri = Uri.EMPTY;
    private IAudioPlayListener mListener;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public Uri getPlayingUri() {
        return mPlayingUri;
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayingUri != Uri.EMPTY;
    }

    public void setPlayListener(IAudioPlayListener listener) {
        mListener = listener;
    }

    /**
     * If the audio service is unavailable, the mode counts as normal.
     */
    private static int audioMode(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am == null ? AudioManager.MODE_NORMAL : am.getMode();
    }

    public boolean isInNormalMode(Context context) {
        return audioMode(context) == AudioManager.MODE_NORMAL;
    }

    public boolean isInVOIPMode(Context context) {
        return audioMode(context) == AudioManager.MODE_IN_COMMUNICATION;
    }

    /**
     * Stops what plays now, then plays uri; a file that cannot be played reports a stop.
     */
    public void startPlay(Context context, final Uri uri, IAudioPlayListener listener) {
        // The previous listener gets onStop for its uri before the new listener is stored.
        stopPlay();
        mListener = listener;
        mPlayingUri = uri;
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        try {
            AudioCompat.setAudioMusic(player);
            player.setDataSource(context.getApplicationContext(), uri);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Ignores the callback of a player that has already been stopped or replaced.
                    if (mPlayer != player) return;
                    IAudioPlayListener l = mListener;
                    // Fields are cleared before the callback, so the listener may start another
                    // playback from onComplete.
                    reset();
                    if (l != null) l.onComplete(uri);
                }
            });
            player.prepare();
            player.start();
            // onStart is sent only after prepare and start succeed; any failure before that goes
            // to the catch, where stopPlay reports onStop to the new listener.
            if (mListener != null) mListener.onStart(uri);
        } catch (Exception e) {
            log.warn("cannot play {}", uri, e);
            stopPlay();
        }
    }

    public void stopPlay() {
        if (mPlayer == null) {
            return;
        }
        Uri uri = mPlayingUri;
        IAudioPlayListener l = mListener;
        // reset clears the listener, so this onStop is the last event it receives.
        reset();
        if (l != null) l.onStop(uri);
    }

    private void reset() {
        MediaPlayer player = mPlayer;
        mPlayer = null;
        mPlayingUri = Uri.EMPTY;
        mListener = null;
        try {
            // stop can throw when the player never started, e.g. after a failed prepare; release
            // must run anyway.
            player.stop();
        } catch (Exception ignore) {
        }
        player.release();
    }
}
