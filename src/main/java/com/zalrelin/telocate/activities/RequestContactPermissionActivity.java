/*
 * Explains that contact access is needed and links to the system permission settings. The screen
 * closes itself once READ_CONTACTS is granted.
 */
package com.zalrelin.telocate.activities;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;

import me.jzn.alib.utils.AndrUtil;
import me.jzn.frwext.utils.PermissionUtil;

public class RequestContactPermissionActivity extends CommToolbarActivity implements View.OnClickListener {

    @Override
    protected int myContentView() {
        return R.layout.act_add_friend_request_contact_permission;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.new_friend_request_permission_title);

        findViewById(R.id.request_permission_tv_to_setting).setOnClickListener(this);
    }

    /**
     * onResume also runs on first display, so the screen finishes immediately if the permission is
     * already granted. Returning from settings after granting dismisses it the same way.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AndrUtil.hasPermission(Manifest.permission.READ_CONTACTS)){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Only the settings link is registered with this listener, so this is the only case
            // handled.
            case R.id.request_permission_tv_to_setting:
                toSetting();
                break;
        }
    }

    private void toSetting() {
        PermissionUtil.gotoPermissionSetting(this);
    }
}
