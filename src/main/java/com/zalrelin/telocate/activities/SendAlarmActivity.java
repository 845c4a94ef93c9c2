/*
 * Shows a countdown before sending an alarm command to another user over IM. The target User
 * arrives in the intent, a warning appears if that user is not online, and RoundProgressBar counts
 * down from COUNT. When the count finishes, the alarm command is sent through ImManager. Success
 * closes the screen, while failure shows a toast and leaves it open. Back is swallowed, so during
 * the wait the screen closes only through the cancel button, which stops the count first.
 */
package com.zalrelin.telocate.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.base.CommActivity;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.views.RoundProgressBar;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.baseui.feature.FeatureButterKnifeUtil;
import me.jzn.framework.utils.ErrorUtil;
import me.jzn.framework.utils.RxUtil;
import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.im.ImManager;
import me.jzn.im.beans.enums.CmdType;
import me.jzn.im.beans.messages.content.cmd.CmdMessageBody;

@MyContentView(R.layout.act_send_alarm)
public class SendAlarmActivity extends CommActivity {
    @BindView(R.id.alarm_time)
    protected TextView mAlarmTv;
    @BindView(R.id.alarm_target)
    protected TextView mAlarmTgtTv;
    @BindView(R.id.round_progress_bar)
    protected RoundProgressBar mRoundPb;
    @BindView(R.id.warn_not_online)
    protected TextView mWarnNotOnline;

    /**
     * Static and non-final, so every instance shares this value, which serves as both the starting
     * label and the count handed to the progress bar.
     */
    protected static int COUNT = 3;
    private User tgtUser;

    @Override
    public void onBackPressed() {
        // back is ignored during the countdown
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeatureButterKnifeUtil.bind(this);
        // The starter must put a User under the key "user". With no such extra, tgtUser is null
        // and the next line fails.
        tgtUser = (User) getIntent().getSerializableExtra("user");

        // User ids are passed to the IM layer as decimal strings, both here and in sendCmd.
        boolean online = GlobalDi.imManager().isUserOnline(Long.toString(tgtUser.getId()));
        // Offline users still get the countdown and the alarm, since the warning only informs.
        if (!online) {
            mWarnNotOnline.setText(String.format("用户【%s】不在线!!!", tgtUser.buildDisplayName()));
            mWarnNotOnline.setVisibility(View.VISIBLE);
        } else {
            mWarnNotOnline.setVisibility(View.GONE);
        }

        mAlarmTv.setText(COUNT + "");
        mAlarmTgtTv.setText(tgtUser.buildDisplayName());
        mRoundPb.startCount(COUNT);
        mRoundPb.setOnCountListener(new RoundProgressBar.OnCountListener() {
            @Override
            public void onCount(int curSec) {
                TmpDebugUtil.debug("on countDown:" + curSec);
                // Shows the seconds remaining. With COUNT 3, curSec 1 displays 2 and curSec 3
                // displays 0.
                mAlarmTv.setText((COUNT - curSec) + "");
            }

            @Override
            public void onCountFinish() {
                ImManager imManager = GlobalDi.imManager();
                CmdMessageBody body = new CmdMessageBody(CmdType.alarm);
                // The send runs as a Completable tied to this activity, and the screen closes only
                // after it completes without error.
                RxUtil.createCompletableInMain(SendAlarmActivity.this, new Action() {
                    @Override
                    public void run() throws Exception {
                        imManager.sendCmd(Long.toString(tgtUser.getId()), body);
                    }
                }).subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the screen stays open, leaving cancel as the way out.
                        showToast("发送失败");
                        ErrorUtil.processError(throwable);
                    }
                });
            }
        });
    }

    @OnClick(R.id.cancel)
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // The countdown is stopped before closing because its finish callback is what
                // sends the alarm.
                mRoundPb.stopCount();
                finish();
                break;
            default:
                break;
        }
    }
}
