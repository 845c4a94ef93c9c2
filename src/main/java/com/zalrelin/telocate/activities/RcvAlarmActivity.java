/*
 * An alarm screen that plays a beep and shows which user sent the alarm until the confirm button
 * stops the beep and closes it. The sender arrives as the "user" extra both at creation and
 * through onNewIntent, and each arrival runs initMsg again. Back presses do nothing, so confirm is
 * the only way out.
 */
package com.zalrelin.telocate.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.base.CommActivity;
import com.zalrelin.telocate.lib.pojo.beans.User;

import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.baseui.feature.FeatureButterKnifeUtil;
import me.jzn.im.ui.utils.AudioUtil;

/**
 * 接到警报通知
 */

@MyContentView(R.layout.act_rcv_alarm)
public class RcvAlarmActivity extends CommActivity {

    protected User mTgtuser;

    @BindView(R.id.msg)
    protected TextView mMsgTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before initMsg, because mMsgTv is only assigned by the binding.
        FeatureButterKnifeUtil.bind(this);

        mTgtuser = (User) getIntent().getSerializableExtra("user");;
        initMsg();
    }

    @Override
    protected void onNewIntent(Intent inte) {
        super.onNewIntent(inte);
        // When the activity is reused, the newer sender replaces mTgtuser and the beep is started
        // again.
        mTgtuser = (User) inte.getSerializableExtra("user");;
        initMsg();
    }

    @Override
    public void onBackPressed() {
        //不让返回
    }

    private void initMsg(){
        // initMsg dereferences mTgtuser, so every intent reaching this activity is expected to
        // carry a User.
        AudioUtil.playBeep(R.raw.beep, true);

        mMsgTv.setText(String.format("接到%s发来的警报\n请及时提供帮助", mTgtuser.buildDisplayName()));
    }

    @OnClick(R.id.confirm)
    protected void onClick(View v) {
        int id = v.getId();
         if (id == R.id.confirm) {
             AudioUtil.stopBeep();
            finish();
        }
    }


}
