/*
 * Plays a video message in a full-screen activity. It reads the message, a saved download progress
 * and display flags from the launching intent. It then either embeds a PlaybackVideoFragment in
 * the container or shows the download layer, which has a thumbnail and a progress ring. The
 * download-layer views (mThumbImageView, mSightDownloadProgress) are looked up only in
 * initDownloadView, so downloadSight, which hides them, depends on that method having run first.
 * Once playback starts, the fragment owns the player, and the activity only supplies the file
 * path, the chat and two flags.
 */
package me.jzn.im.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.Callable;

import me.jzn.framework.baseui.BaseActivity;
import me.jzn.framework.baseui.feature.FeatureBusUtil;
import me.jzn.framework.utils.RxUtil;
import me.jzn.frw.http.glide.ImageLoaderUtil;
import me.jzn.frw.http.imageloader.AsyncImageView;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.messages.content.mime.VideoMessageBody;
import me.jzn.im.ui.Imui;
import me.jzn.im.ui.R;
import me.jzn.im.ui.frgs.PlaybackVideoFragment;
import me.jzn.im.ui.utils.ImUiChatUtil;
import me.jzn.im.ui.utils.VideoUtil;
import me.jzn.im.ui.views.CircleProgressView;

/**
 * Sight 视频播放
 */
public class SightPlayerActivity extends BaseActivity {
    private static final String TAG = "SightPlayerActivity";

    private FrameLayout mContainer;//视频播放view
    private RelativeLayout rlSightDownload;//视频层的下载view
    private TextView mCountDownView;//倒计时

    private RelativeLayout mSightDownloadFailedReminder;

    private ImMessage<VideoMessageBody> mMessage;
    private int mProgress;
    private AsyncImageView mThumbImageView;
    private CircleProgressView mSightDownloadProgress;
    private boolean fromSightListImageVisible = true;

    @Override
    protected int myContentView() {
        return R.layout.im_act_sight_player;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added to the window, so this
        // call has to come before super.onCreate and setFlags.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The "Message" extra must hold a serializable ImMessage with a VideoMessageBody; the cast
        // is unchecked, and the body is read below without a null check.
        mMessage = (ImMessage<VideoMessageBody>) getIntent().getSerializableExtra("Message");
        // Progress defaults to 0 when the extra is absent.
        mProgress = getIntent().getIntExtra("Progress", 0);
        fromSightListImageVisible = getIntent().getBooleanExtra("fromSightListImageVisible", true);
        mContainer = findViewById(R.id.container);
        rlSightDownload = findViewById(R.id.rl_sight_download);
        mCountDownView = findViewById(R.id.rc_count_down);

        //已下载
        if (isSightDownloaded(mMessage.getBody())) {
            initSightPlayer();
        } else {
            //未下载
            initDownloadView();
            // On the download path, a zero progress starts downloadSight at once, while any other
            // value only shows the ring at that value.
            if (mProgress == 0) {
                downloadSight();
            }
        }

        FeatureBusUtil.autoRegister(this);
    }

    /**
     * Shows the download layer, loads a cover thumbnail and shows the progress ring. It also binds
     * the thumbnail and ring fields that downloadSight later hides.
     */
    private void initDownloadView() {
        rlSightDownload.setVisibility(View.VISIBLE);
        mThumbImageView = findViewById(R.id.rc_sight_thumb);
        //显示封面
        RxUtil.createSingleInMain(this, new Callable<File>() {
            @Override
            public File call() throws Exception {
                VideoMessageBody videoBody = mMessage.getBody();
                return VideoUtil.getVideoThumbnail(videoBody.getFile());
            }
        }).subscribe(new Consumer<File>() {
            @Override
            public void accept(File f) throws Exception {
                ImageLoaderUtil.load(mThumbImageView, f, null);
            }
        }, RxUtil.DEF_ERROR_CONSUMER);

        mSightDownloadProgress = findViewById(R.id.rc_sight_download_progress);
        mSightDownloadProgress.setVisibility(View.VISIBLE);
        mSightDownloadProgress.setProgress(mProgress, true);

        // The close button only finishes the activity; nothing else is cancelled here.
        findViewById(R.id.rc_sight_download_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    private void downloadSight() {
        //下载sight暂不支持,直接播放
        rlSightDownload.setVisibility(View.GONE);
        mThumbImageView.setVisibility(View.GONE);
        mSightDownloadProgress.setVisibility(View.GONE);
        initSightPlayer();
    }

    private boolean isSightDownloaded(VideoMessageBody body) {
        return true;
    }

    /**
     * The isFinishing guard stops a fragment transaction from starting on an activity that is
     * already closing, for example after the close button was pressed.
     */
    private void initSightPlayer() {
        if (isFinishing()) {
            return;
        }
        mContainer.setVisibility(View.VISIBLE);
        String url = mMessage.getBody().getFile().getAbsolutePath();
        String targetId = ImUiChatUtil.getTargetId(mMessage);
        // Arguments are the video file's absolute path, the chat resolved from the message's chat
        // type and target id, the "fromList" extra (default false) and fromSightListImageVisible
        // (default true).
        PlaybackVideoFragment playFragment = PlaybackVideoFragment
                .newInstance(url, Imui.imuiProvider().createOrGetChat(mMessage.getChatType(), targetId),
                        getIntent().getBooleanExtra("fromList", false),
                        fromSightListImageVisible);

        // replace drops any fragment already in R.id.container, so a second call leaves one
        // player. commitAllowingStateLoss lets the commit go through after state has been saved,
        // but the transaction is then not restored with that state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, playFragment)
                .commitAllowingStateLoss();
    }

    private void initDownloadFailedReminder() {
        mSightDownloadFailedReminder = findViewById(R.id.rc_sight_download_failed_reminder);
        mSightDownloadFailedReminder.setVisibility(View.VISIBLE);
        View reloadButton = mSightDownloadFailedReminder.findViewById(R.id.rc_sight_download_failed_iv_reminder);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSightDownloadFailedReminder.setVisibility(View.GONE);
                mProgress = 0;
                downloadSight();
            }
        });
    }

}
