/*
 * Plays short beep sounds from resources through one shared single-stream SoundPool, and stops
 * them again. playBeep lazily creates the pool and caches a volume ratio on the calling thread. It
 * then loads and plays the sound on a background thread after a fixed delay, recording the sound
 * and stream ids. stopBeep increments a generation counter so that pending tasks abandon their
 * work, stops the recorded streams, and releases the pool if anything was loaded, so the next
 * playBeep builds a fresh one. The background task and stopBeep share the AudioUtil.class lock
 * around the id sets. setAudioManage separately mutes or zeroes several system streams.
 */
package me.jzn.im.ui.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

import me.jzn.alib.ALib;
import me.jzn.alib.utils.CtxUtil;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.framework.utils.BgThreadUtil;
import me.jzn.framework.utils.ErrorUtil;

/**
 * @description: 音视频的一些工具类
 */
public class AudioUtil {
    /**
     * Created on demand by playBeep and set to null after release in stopBeep; its one-stream
     * limit lets only a single beep play at a time.
     */
    private static SoundPool sBeepSoundPool;
    /**
     * Filled by the background task in playBeep and emptied by stopBeep.
     */
    private static Set<Integer> sSoundIdCache = new HashSet<>(2);
    /**
     * Stream IDs returned by play; stopBeep stops each of them. Guarded by AudioUtil.class.
     */
    private static final Set<Integer> sStreamIdCache = new HashSet<>(2);
    /**
     * Bumped by stopBeep so that beep tasks queued before it do not load or play afterwards.
     */
    private static volatile int sBeepGeneration;
    /**
     * Fraction of the music stream's maximum volume, computed once; a negative value means it has
     * not been computed yet. For example, a current volume of 5 with a maximum of 15 gives about
     * 0.33.
     */
    private static float sBeepVolume = -1;

    /**
     * 禁用音频
     */
    public static void setAudioManage(Context context) {
        AudioManager mAudioManager = CtxUtil.getSystemService(AudioManager.class);
        mAudioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        // A flags value of 0 requests no volume UI or sound for the change.
        mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
        mAudioManager.setStreamVolume(AudioManager.STREAM_DTMF, 0, 0);
        mAudioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
        mAudioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
    }

    public static void playBeep(final int resId, final boolean repeat) {
        if (sBeepSoundPool == null)
            sBeepSoundPool = genSoundPool();

        if (sBeepVolume < 0) {//优化：先使用一次
            final AudioManager audioManager = (AudioManager) ALib.app().getSystemService(Context.AUDIO_SERVICE);
            float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            // 音量比例
            sBeepVolume = currentVolume / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        final SoundPool pool = sBeepSoundPool;
        // Captured now so the background task can tell whether stopBeep ran after this call was
        // made.
        final int generation = sBeepGeneration;
        BgThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                final int soundID;
                synchronized (AudioUtil.class) {
                    // Checked under the lock, so stopBeep cannot release the pool between this
                    // check and the load.
                    if (generation != sBeepGeneration) return;
                    soundID = pool.load(ALib.app(), resId, 1);
                    sSoundIdCache.add(soundID);
                }
                //需要延迟一会儿，放，不然那个load好像是一个异步的，导致还没有load好就play了，结果就没有声音了，真坑爹啊
                try {
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    throw new ShouldNotRunHereException(e);
                }
                synchronized (AudioUtil.class) {
                    if (generation != sBeepGeneration) return;
                    // A loop value of -1 repeats until the stream is stopped, and 0 plays once;
                    // priority 1 and rate 1f give normal playback speed.
                    sStreamIdCache.add(pool.play(soundID, sBeepVolume, sBeepVolume, 1, repeat ? -1 : 0, 1f));
                }
            }
        });
    }

    public static synchronized void stopBeep() {
        sBeepGeneration++;
        try {
            for (int streamId : sStreamIdCache) {
                sBeepSoundPool.stop(streamId);
            }
            // The pool is released only when a sound was loaded; otherwise it is kept for reuse.
            if (!sSoundIdCache.isEmpty()) {
                // 释放后置空，下次播放时重新创建
                sBeepSoundPool.release();
                sBeepSoundPool = null;
            }
        } catch (Throwable e) {
            ErrorUtil.processError(e);
        } finally {
            sSoundIdCache.clear();
            sStreamIdCache.clear();
        }
    }

    private static final SoundPool genSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes aa = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build();
            return new SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(aa)
                    .build();
        } else
            return new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
    }
}
