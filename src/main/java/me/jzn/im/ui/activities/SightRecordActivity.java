/*
 * Drives one camera-to-file recording. startRecord opens and unlocks the camera, configures a
 * MediaRecorder, starts it and posts a timeout. stopAndReturn, reached from the button, the
 * timeout or onPause, measures the length, frees everything through releaseAll and finishes with
 * either the file path or a cancel. A non-null mRecorder is the recording state checked by the
 * button, stopAndReturn and onPause, and releaseAll reports a failed stop through mStopFailed.
 */
package me.jzn.im.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import me.jzn.framework.baseui.BaseActivity;
import me.jzn.im.ui.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Records a short video with the back camera into the folder of the "recordSightDir" extra, at
 * most "maxRecordDuration" seconds. The record button starts and stops; the result carries
 * "recordSightUrl" (the file path) and "recordSightTime" (seconds).
 */
public class SightRecordActivity extends BaseActivity {
    private static final Logger log = LoggerFactory.getLogger(SightRecordActivity.class);

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SurfaceView mPreview;
    private TextView mRecordButton;
    private Camera mCamera;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;
    private int mMaxDuration;
    /**
     * Set only by releaseAll when MediaRecorder.stop throws; stopAndReturn reads it right after
     * calling releaseAll.
     */
    private boolean mStopFailed;

    /**
     * Posted by startRecord for mMaxDuration seconds; releaseAll removes it, so it cannot fire
     * after a stop or a cancel.
     */
    private final Runnable mTimeUp = new Runnable() {
        @Override
        public void run() {
            stopAndReturn();
        }
    };

    @Override
    protected int myContentView() {
        return R.layout.rc_act_sight_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In seconds; 10 when the extra is absent.
        mMaxDuration = getIntent().getIntExtra("maxRecordDuration", 10);
        mPreview = findViewById(R.id.rc_sight_preview);
        mRecordButton = findViewById(R.id.rc_sight_record);
        mRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null recorder means idle, so the same button both starts and stops.
                if (mRecorder == null) {
                    startRecord();
                } else {
                    stopAndReturn();
                }
            }
        });
        findViewById(R.id.rc_sight_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops and frees a running recording before its file is deleted; mFile is still
                // null only when startRecord never ran.
                releaseAll();
                if (mFile != null) mFile.delete();
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    private void startRecord() {
        String dir = getIntent().getStringExtra("recordSightDir");
        // Without the extra, the app's external "videos" folder is used, and the file name is
        // sight_ followed by the current time in milliseconds.
        File folder = dir != null ? new File(dir) : getExternalFilesDir("videos");
        folder.mkdirs();
        mFile = new File(folder, "sight_" + System.currentTimeMillis() + ".mp4");
        try {
            mCamera = Camera.open();
            // The camera has to be unlocked before MediaRecorder.setCamera can use it; releaseAll
            // locks it again before releasing it.
            mCamera.unlock();
            MediaRecorder recorder = new MediaRecorder();
            // Stored before any configuration so that releaseAll in the catch also frees a
            // half-configured recorder.
            mRecorder = recorder;
            recorder.setCamera(mCamera);
            // MediaRecorder needs this order: sources, then output format, then encoders, then
            // output file, then prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // The 480p frame size and bitrate are used only when the device offers that profile;
            // otherwise the recorder's defaults apply.
            CamcorderProfile profile = CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)
                    ? CamcorderProfile.get(CamcorderProfile.QUALITY_480P) : null;
            if (profile != null) {
                recorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
                recorder.setVideoEncodingBitRate(profile.videoBitRate);
            }
            recorder.setOutputFile(mFile.getAbsolutePath());
            SurfaceHolder holder = mPreview.getHolder();
            if (holder.getSurface() != null) {
                recorder.setPreviewDisplay(holder.getSurface());
            }
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            log.warn("cannot record video", e);
            // Any failure while opening or configuring frees the camera and recorder and leaves
            // mRecorder null, so the button can start a new attempt.
            releaseAll();
            showTips(R.string.rc_sight_record_failed);
            return;
        }
        // Monotonic clock, unaffected by changes to the wall clock; stopAndReturn measures the
        // length from it.
        mStartTime = SystemClock.elapsedRealtime();
        mRecordButton.setText(R.string.rc_sight_record_stop);
        // A 10-second maximum becomes a 10000 ms delay; the long literal keeps the product in long
        // arithmetic.
        mHandler.postDelayed(mTimeUp, mMaxDuration * 1000L);
    }

    private void stopAndReturn() {
        if (mRecorder == null) {
            return;
        }
        // Rounds the elapsed time to the nearest second and caps it at the maximum: 4600 ms gives
        // (4600 + 500) / 1000 = 5, and 10600 ms with a 10 s maximum gives 11, capped to 10.
        int seconds = (int) Math.min(mMaxDuration, (SystemClock.elapsedRealtime() - mStartTime + 500) / 1000);
        // Cleared before releaseAll, so only a failure of this stop counts.
        mStopFailed = false;
        releaseAll();
        // After a failed stop the file is treated as unusable: it is deleted and the caller gets a
        // cancel, as with the cancel button.
        if (mStopFailed) {
            mFile.delete();
            showTips(R.string.rc_sight_record_failed);
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra("recordSightUrl", mFile.getAbsolutePath());
        data.putExtra("recordSightTime", seconds);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void releaseAll() {
        // Removed first, so the timeout cannot call stopAndReturn again after this release.
        mHandler.removeCallbacks(mTimeUp);
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (Exception e) {
                log.warn("stop video", e);
                mStopFailed = true;
            }
            // release runs even when stop threw, and the field is nulled, which returns the screen
            // to its idle state.
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            try {
                // A failure to lock is ignored so that release still runs.
                mCamera.lock();
            } catch (Exception ignore) {
            }
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen while recording ends the recording as if stop were pressed, returning
        // the file to the caller and finishing the activity.
        if (mRecorder != null) {
            stopAndReturn();
        }
    }
}
