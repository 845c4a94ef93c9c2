/*
 * A screen without a toolbar that shows a user's QR code, taken from the "user" Serializable
 * extra, in a MyQrCodeView, and closes when the user taps the root layout.
 */
package com.zalrelin.telocate.activities;

import android.os.Bundle;
import android.view.View;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.base.CommActivity;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.views.MyQrCodeView;

public class QrCodeDisplayWindowActivity extends CommActivity {
    @Override
    protected int myContentView() {
        return R.layout.act_profile_show_qrcode_window;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tap anywhere on the outer layout that reaches profile_ll_qr_main dismisses the screen,
        // since there is no toolbar back button here.
        findViewById(R.id.profile_ll_qr_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QrCodeDisplayWindowActivity.this.finish();
            }
        });

        //view数据填充
        User user = (User) getIntent().getSerializableExtra("user");
        MyQrCodeView qrCodeView = findViewById(R.id.id_qrcode_view);
        qrCodeView.initUserQr(this, user);
    }
}
