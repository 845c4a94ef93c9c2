/*
 * Drives one MediaRecorder at a time for voice messages and holds, in a singleton, the output
 * file, target chat, start time and cancel flag. startRecord drops any recording in progress,
 * writes AMR or AAC, per the config, to a timestamped file in the cache voice folder, and
 * schedules a timeout on the main looper. stopRecord, called on release of the button or by the
 * timeout, measures the length and clears state through release. It then either deletes the file
 * or sends it as an audio body on a background thread; destroyRecord only discards the recording.
 */
package me.jzn.im.ui.inner.managers;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.File;

import me.jzn.framework.utils.BgThreadUtil;
import me.jzn.framework.utils.ErrorUtil;
import me.jzn.framework.utils.ToastUtil;
import me.jzn.im.beans.chat.ImChat;
import me.jzn.im.beans.messages.content.mime.AudioMessageBody;
import me.jzn.im.exeptions.ImNetException;
import me.jzn.im.ui.ImUiConfig;
import me.jzn.im.ui.Imui;
import me.jzn.im.ui.R;
import me.jzn.im.ui.enums.VoiceQualityType;
import me.jzn.im.ui.utils.ImUiPathUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Records one voice message from the microphone while the talk button is held, and sends it to
 * the chat on release. Sliding up marks the recording for cancel; recordings shorter than one
 * second are dropped; at the configured maximum length the recording stops and is sent.
 */
public class AudioRecordManager {
    private static final Logger log = LoggerFactory.getLogger(AudioRecordManager.class);
    private static final AudioRecordManager INSTANCE = new AudioRecordManager();

    /**
     * Handler on the main looper for the maximum-length timer, so the timeout runs stopRecord on
     * the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaRecorder mRecorder;
    private File mFile;
    private ImChat mChat;
    private long mStartTime;
    /**
     * Set by willCancelRecord and cleared by continueRecord during the gesture; read only when
     * stopRecord runs.
     */
    private boolean mCancel;

    private final Runnable mTimeUp = new Runnable() {
        @Override
        public void run() {
            stopRecord();
        }
    };

    public static AudioRecordManager getInstance() {
        return INSTANCE;
    }

    public int getMaxVoiceDuration() {
        return Imui.getConfig().getMaxDuration();
    }

    public void startRecord(View rootView, ImChat chat) {
        // Discards any unfinished recording and its file before a new one starts.
        destroyRecord();
        ImUiConfig conf = Imui.getConfig();
        boolean hq = conf.getVoiceQualityType() == VoiceQualityType.HighQuality;
        File dir = new File(ImUiPathUtil.getCachepath(), "voice");
        dir.mkdirs();
        // The name is the current time in milliseconds; stopRecord later uses the extension to
        // choose the mime type.
        mFile = new File(dir, System.currentTimeMillis() + (hq ? ".aac" : ".amr"));
        mChat = chat;
        mCancel = false;
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            if (hq) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            } else {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }
            // The sampling rate comes from the config: 8000 or 16000, the two SamplingRate values.
            recorder.setAudioSamplingRate(conf.getSamplingRate().getValue());
            recorder.setAudioChannels(1);
            recorder.setOutputFile(mFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            log.warn("cannot record", e);
            recorder.release();
            mFile.delete();
            mFile = null;
            return;
        }
        mRecorder = recorder;
        mStartTime = SystemClock.elapsedRealtime();
        // The timer length is the configured maximum in seconds; e.g. 60 gives 60000 ms.
        mHandler.postDelayed(mTimeUp, getMaxVoiceDuration() * 1000L);
    }

    public void willCancelRecord() {
        mCancel = true;
    }

    public void continueRecord() {
        mCancel = false;
    }

    /**
     * Ends the recording: sends it, unless it was marked for cancel or is too short.
     */
    public void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        // Whole seconds, rounded down: 1900 ms gives 1 and 900 ms gives 0.
        int seconds = (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
        final File file = mFile;
        final ImChat chat = mChat;
        boolean cancel = mCancel;
        // The local copies taken above stay valid after release, which nulls the fields and
        // cancels the timer.
        release();
        if (cancel) {
            file.delete();
            return;
        }
        if (seconds < 1) {
            file.delete();
            ToastUtil.showToast(R.string.rc_voice_short);
            return;
        }
        // A missing or empty output file is logged and not sent.
        if (!file.isFile() || file.length() == 0) {
            log.warn("no voice recorded in {}", file);
            return;
        }
        // The duration is capped at the maximum, e.g. a maximum of 60 with 61 seconds measured
        // gives 60.
        final AudioMessageBody body = new AudioMessageBody(
                file.getName().endsWith(".aac") ? "audio/aac" : "audio/amr", file,
                Math.min(seconds, getMaxVoiceDuration()));
        // Sending runs off the main thread; network errors go to ErrorUtil.
        BgThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                try {
                    chat.sendMessage(body);
                } catch (ImNetException e) {
                    ErrorUtil.processError(e);
                }
            }
        });
    }

    /**
     * Ends the recording without sending it.
     */
    public void destroyRecord() {
        if (mRecorder == null) {
            return;
        }
        File file = mFile;
        release();
        // The file is deleted whether or not anything was written to it.
        file.delete();
    }

    private void release() {
        mHandler.removeCallbacks(mTimeUp);
        try {
            // MediaRecorder.stop can throw, e.g. when it is called right after start with no audio
            // captured; the recorder is still released afterwards.
            mRecorder.stop();
        } catch (Exception e) {
            log.warn("stop record", e);
        }
        mRecorder.release();
        mRecorder = null;
        mFile = null;
        mChat = null;
    }
}
