/*
 * Base activity that registers itself with FeatureBusUtil when created and offers two ways to
 * request permissions, both handled by one PermissionDelegate built on first use. Permission
 * results and activity results are forwarded to that delegate once it exists, so its pending
 * requests can finish.
 */
package me.jzn.frwext.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import me.jzn.framework.baseui.BaseActivity;
import me.jzn.framework.baseui.feature.FeatureBusUtil;

public abstract class ExtActivity extends BaseActivity {
    /**
     * Stays null until the first permission request, which is why both result callbacks check it.
     */
    private PermissionDelegate permDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeatureBusUtil.autoRegister(this);
    }

    /**
     * Passes false as the delegate's first flag: if the user refuses, the request is dropped and
     * successAction is not run.
     */
    public void requestOptionalPermissions(int reqCode,
                                     String reason,
                                     @Nullable Runnable successAction,
                                     String... reqPerms){
        if(permDelegate==null){
            permDelegate=new PermissionDelegate(this);
        }
        permDelegate.innerRequestPermissions(false,reqCode,reason,successAction,reqPerms);
    }

    /**
     * Passes true: if the user refuses and some permission is permanently denied, the app settings
     * dialog is shown instead of dropping the request.
     */
    public void requestNessesaryPermissions(int reqCode,
                                           String reason,
                                           @Nullable Runnable successAction,
                                           String... reqPerms){
        if(permDelegate==null){
            permDelegate=new PermissionDelegate(this);
        }
        permDelegate.innerRequestPermissions(true,reqCode,reason,successAction,reqPerms);
    }

    @Override
    public void onRequestPermissionsResult(int reqCode, String[] perms, int[] grantResults) {
        super.onRequestPermissionsResult(reqCode, perms, grantResults);
        if(permDelegate!=null){
            permDelegate.onRequestPermissionsResult(reqCode,perms,grantResults);
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if(permDelegate!=null){
            permDelegate.onActivityResult(reqCode,resultCode,data);
        }
    }


}
