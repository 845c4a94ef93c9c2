/*
 * Routes a MediaPlayer's output either as voice-call audio or as ordinary media, using an
 * AudioAttributes usage on Lollipop and later and the legacy stream type on older releases.
 */
package me.jzn.im.ui.utils;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

public class AudioCompat {
    public static void setAudioVoiceCall(MediaPlayer player) {
        // setAudioAttributes exists only from API 21, so older devices fall back to the deprecated
        // stream type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final AudioAttributes aud = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .build();
            player.setAudioAttributes(aud);
        }
        else {
            player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
    }

    /**
     * Uses the same version split as the voice-call variant, but for ordinary media playback.
     */
    public static void setAudioMusic(MediaPlayer player) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final AudioAttributes aud = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build();
            player.setAudioAttributes(aud);
        }
        else {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }
}
