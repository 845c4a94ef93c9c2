/*
 * Fragment version of ExtActivity: it offers the same optional and necessary permission requests
 * through a PermissionDelegate built on first use, and forwards permission and activity results to
 * it. Unlike ExtActivity, onCreate does not register with FeatureBusUtil.
 */
package me.jzn.frwext.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.jzn.framework.baseui.BaseFragment;

public abstract class ExtFragment extends BaseFragment {

    /**
     * Null until the first request; callbacks that arrive before then have no pending request to
     * deliver.
     */
    private PermissionDelegate permDelegate;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void requestOptionalPermissions(int reqCode,
                                     String reason,
                                     @Nullable Runnable successAction,
                                     String... reqPerms){
        if(permDelegate==null){
            // The delegate keeps this fragment as its host, so EasyPermissions requests and the
            // settings dialog go through the fragment rather than its activity.
            permDelegate=new PermissionDelegate(this);
        }
        permDelegate.innerRequestPermissions(false,reqCode,reason,successAction,reqPerms);
    }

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
    public void onRequestPermissionsResult(int reqCode, @NonNull String[] perms, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(reqCode, perms, grantResults);
        // Results that arrive before any request was made are ignored, because no delegate exists
        // yet.
        if(permDelegate!=null){
            permDelegate.onRequestPermissionsResult(reqCode,perms,grantResults);
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if(permDelegate!=null){
            permDelegate.onActivityResult(reqCode,resultCode,data);//For agree or not in settingPage.
        }
    }





}
