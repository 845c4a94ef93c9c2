/*
 * Checks and requests Android runtime permissions, treating RECORD_AUDIO as not granted on devices
 * where BugFixUtil reports the record workaround is needed. checkPermissions filters out the
 * missing permissions. commRequestPermissions lets BugFixUtil intercept record-audio requests on
 * those devices and otherwise asks the Activity or Fragment to request the rest. The dialog and
 * message helpers then report denials, and the dialog offers a jump to the app's settings page.
 */
package me.jzn.im.ui.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import me.jzn.alib.utils.AndrUtil;
import me.jzn.framework.utils.compat.BugFixUtil;
import me.jzn.im.ui.R;

public class ImUiPermissionUtil {

    /**
     * Returns true only if every listed permission passes, so an empty argument list yields true.
     */
    public static final boolean hasPermissions(String ...permissions) {
        for (String permission : permissions) {
            // 录音权限在问题设备上一律视为未授予
            if (Manifest.permission.RECORD_AUDIO.equals(permission) &&
                    BugFixUtil.needRequireBadRecordPermision()) {
                return false;
            }
            if (!AndrUtil.hasPermission(permission))
                return false;
        }
        return true;
    }

    /**
     * Collects the permissions that still need requesting, creating the list lazily and sizing it
     * to the input count.
     */
    public static final String[] checkPermissions(String ...permissions) {
        List<String> needRequestPermissionList = null;
        for (String permission : permissions) {
            if ((Manifest.permission.RECORD_AUDIO.equals(permission) &&
                    BugFixUtil.needRequireBadRecordPermision()) || !AndrUtil.hasPermission(permission)) {
                if (needRequestPermissionList == null)
                    needRequestPermissionList = new ArrayList<>(permissions.length);
                needRequestPermissionList.add(permission);
            }
        }
        // When nothing is missing the result is null rather than an empty array, so callers must
        // null-check.
        if (needRequestPermissionList == null || needRequestPermissionList.size() == 0)
            return null;
        return needRequestPermissionList.toArray(new String[needRequestPermissionList.size()]);
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        commRequestPermissions(fragment, requestCode, permissions);
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        commRequestPermissions(activity, requestCode, permissions);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void commRequestPermissions(Object fragmentOrAct, final int requestCode,
                                               String... permissions) {
        // Below API 23 this does nothing, since runtime permission requests exist only from
        // Android M on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] needRequestPermissions = checkPermissions(permissions);
            if (needRequestPermissions != null && needRequestPermissions.length > 0) {
                // If any missing permission is RECORD_AUDIO, BugFixUtil receives the host
                // activity; for a fragment that is getActivity(), which is null when the fragment
                // is detached. When BugFixUtil returns true, the whole request is dropped,
                // including the other permissions.
                for (String p : needRequestPermissions) {
                    if (p.equals(Manifest.permission.RECORD_AUDIO)) {
                        Activity activity = fragmentOrAct instanceof Activity ? (Activity) fragmentOrAct :
                                ((Fragment) fragmentOrAct).getActivity();

                        boolean prevent = BugFixUtil.requestBadRecordPermision(activity);
                        if (prevent) {
                            return;
                        }
                    }
                }
                // Requesting through the Fragment itself routes the results to the fragment's own
                // onRequestPermissionsResult instead of the activity's.
                if (fragmentOrAct instanceof Activity) {
                    ((Activity) fragmentOrAct).requestPermissions(needRequestPermissions, requestCode);
                } else {
                    ((Fragment) fragmentOrAct).requestPermissions(needRequestPermissions, requestCode);
                }
            }
        }
    }

    /**
     * Both buttons share one listener, but only the positive button opens the app's details
     * settings through a package: URI. Because the dialog is not cancelable, back presses and
     * outside taps do not close it; only a button does.
     */
    public static void showRequestPermissionFailedAlter(final Activity activity, String msg) {

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    activity.startActivity(intent);
                }
            }
        };
        AlertDialog alertDialog = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert)
                .setMessage(msg).setPositiveButton(R.string.rc_confirm, listener)
                .setNegativeButton(R.string.rc_cancel, listener).setCancelable(false).create();

        alertDialog.show();
    }

    /**
     * Builds a message from a localized prefix followed by the names of the denied permissions in
     * parentheses. Each permissions[i] is matched with grantResults[i], so both arrays must be the
     * same length.
     */
    public static String getNotGrantedPermissionMsg(Context context, String[] permissions, int[] grantResults) {
        //拼接提示用户的信息
        StringBuilder sb = new StringBuilder();

        sb.append(context.getResources().getString(R.string.rc_permission_grant_needed));
        sb.append("(");

        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // Looks up a string resource whose name is "rc_" followed by the permission
                // string, resolved in the context's own package.
                int id = context.getResources().getIdentifier("rc_" + permissions[i], "string", context.getPackageName());
                sb.append(context.getString(id, 0));
                // A space is appended after each denied name unless that name is the last entry of
                // the whole array.
                if (i != permissions.length - 1) {
                    sb.append(" ");
                }
            }
        }
        sb.append(")");

        return sb.toString();
    }
}
