/*
 * Tracks permission requests for one Activity or Fragment host. A request whose permissions are
 * already granted runs its success action at once; otherwise it is stored by request code and sent
 * through EasyPermissions. The host forwards onRequestPermissionsResult here, which runs the
 * action on a full grant, drops a refused optional request, and for a refused necessary one shows
 * the app settings dialog when some permission is permanently denied. onActivityResult then checks
 * the permissions again on return from settings, using settingsReqCode to find the stored request.
 */
package me.jzn.frwext.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.jzn.alib.utils.AndrUtil;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.framework.Frw;
import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.frwext.utils.PermissionUtil;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

class PermissionDelegate {
    private Object host;//Activity or Fragment
    /**
     * Keyed by request code; reusing a code before its result arrives replaces the earlier entry
     * and its action.
     */
    private final Map<Integer, InnerPermInfo> successActionMap = new HashMap<>(1);
    /**
     * Code of the request whose settings dialog was shown; cleared on the next settings result.
     */
    private Integer settingsReqCode;

    public PermissionDelegate(Fragment host) {
        this.host = host;
    }

    public PermissionDelegate(FragmentActivity host) {
        this.host = host;
    }

    public void innerRequestPermissions(boolean nessesary, int reqCode, String reason, @Nullable Runnable successAction, String... reqPerms) {
        if (reqPerms == null || reqPerms.length == 0) {
            if (successAction != null) {
                successAction.run();
            }
            return;
        }
        // A null result means nothing is missing, so the action runs without asking the user.
        String[] needReqPerms = PermissionUtil.checkPermissions(reqPerms);
        if (needReqPerms == null) {
            if (successAction != null) {
                successAction.run();
            }
            return;
        }
        InnerPermInfo info=new InnerPermInfo(reqCode,nessesary, reqPerms, reason, successAction);
        successActionMap.put(reqCode, info);
        // The whole reqPerms list is requested, not only the missing ones, so the result arrays
        // and the later settings check cover every permission of the request. A FragmentActivity
        // is an Activity, so that constructor's host takes this branch.
        if (host instanceof Activity) {
            EasyPermissions.requestPermissions((Activity) host, reason, reqCode, reqPerms);
        }else if (host instanceof Fragment){
            EasyPermissions.requestPermissions((Fragment) host, reason, reqCode, reqPerms);
        }
    }


    public void onRequestPermissionsResult(int reqCode, String[] perms, int[] grantResults) {
        InnerPermInfo info = successActionMap.get(reqCode);
        // An unknown code throws in debug builds and is ignored otherwise.
        if (info == null) {
            if (Frw.isDebug()) {
                throw new ShouldNotRunHereException("perminfo is null when onRequestPermissionsResult");
            }
            return;
        }
        //CALLBACK
        boolean isOk = perms.length > 0 && grantResults.length > 0;
        // One denied permission fails the whole request; an empty result counts as not granted.
        for (int i = 0; i < perms.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                isOk = false; //有任何一个没有计过为False,所有都acc才是acc
                break;
            }
        }
        if (isOk) {
            if (info.successAction != null) {
                info.successAction.run();
            }
            successActionMap.remove(reqCode);
            return;
        }
        //如果不是必须的权限，则直接返回，此处不处理dialog
        if (!info.nessesary) {
            successActionMap.remove(reqCode);
            return;
        }


        //其它：如果没有授权，做UI提醒
        TmpDebugUtil.debug(getClass().getSimpleName() + "实在没有授权，跳转到设置页面");
        // If no permission is permanently denied, no UI is shown and the entry stays in the map
        // until the same code is requested again.
        boolean isPermanentlyDenied = false;
        if (host instanceof Activity) {
            isPermanentlyDenied = EasyPermissions.somePermissionPermanentlyDenied((Activity)host, Arrays.asList(perms));
        }else if (host instanceof Fragment){
            isPermanentlyDenied = EasyPermissions.somePermissionPermanentlyDenied((Fragment)host, Arrays.asList(perms));
        }
        if (isPermanentlyDenied) {
            //Not allowed.
            AppSettingsDialog.Builder panelBuilder=null;
            if (host instanceof Activity) {
                panelBuilder=new AppSettingsDialog.Builder((Activity)host);
            }else if (host instanceof Fragment){
                panelBuilder=new AppSettingsDialog.Builder((Fragment)host);
            }
            panelBuilder.setTitle("权限请求");
            if(info!=null && info.rationale!=null){
                panelBuilder.setRationale(info.rationale);
            }
            // Saved so that onActivityResult knows which stored request to check again after the
            // settings page.
            settingsReqCode = reqCode;
            panelBuilder.build().show();
        }
    }

    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // returning from the app settings page
        if (reqCode == 16061) {
            // A null settingsReqCode means no dialog was shown from here, so nothing is checked.
            InnerPermInfo info = settingsReqCode == null ? null : successActionMap.get(settingsReqCode);
            settingsReqCode = null;
            if (info != null) {
                // Each permission is read again from the system; the action runs only if all are
                // granted now, and the entry is removed either way.
                boolean isAllOk = true;
                for (String perm : info.perms) {
                    if (!AndrUtil.hasPermission(perm)) {
                        isAllOk = false;
                        break;
                    }
                }
                if (isAllOk && info.successAction != null) {
                    info.successAction.run();
                }
                successActionMap.remove(info.requestCode);
            }
        }
    }



    /**
     * One pending request; rationale holds the reason text, which is also used as the settings
     * dialog message.
     */
    private static final class InnerPermInfo {
        public int requestCode;
        public boolean nessesary;
        public String[] perms;

        public String rationale;

        public Runnable successAction;

        public InnerPermInfo(int reqCode, boolean nessesary, String[] perms, String rationale, Runnable successAction) {
            this.requestCode = reqCode;
            this.nessesary=nessesary;
            this.perms = perms;
            this.rationale = rationale;
            this.successAction = successAction;
        }
    }

}
