/*
 * A toolbar screen that shows a user's QR code by handing the User, passed as the "user"
 * Serializable extra, to MyQrCodeView.initUserQr.
 */
package com.zalrelin.telocate.activities;

import android.os.Bundle;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.views.MyQrCodeView;

public class QrCodeDisplayActivity extends CommToolbarActivity {
    @Override
    protected int myContentView() {
        return R.layout.act_profile_show_qrcode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的二维码");

        //view数据填充
        User user = (User) getIntent().getSerializableExtra("user");
        MyQrCodeView qrCodeView = findViewById(R.id.id_qrcode_view);
        // The activity itself is passed along with the user, so the view is given a context for
        // building the code.
        qrCodeView.initUserQr(this, user);
    }


}
