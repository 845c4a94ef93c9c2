package me.jzn.framework.utils.compat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Field;

import me.jzn.framework.baseui.BaseActivity;

/**
 * Work-arounds for platform faults.
 */
public class BugFixUtil {

    /**
     * Android 8.0 (API 26) throws "Only fullscreen opaque activities can request orientation" when
     * a translucent or floating activity fixes its orientation. There the fixed orientation is
     * dropped before onCreate; other versions are left alone.
     */
    public static void fixOrientation(BaseActivity activity) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || !isTranslucentOrFloating(activity)) {
            return;
        }
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ((ActivityInfo) field.get(activity)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (Exception e) {
            // left as it is
        }
    }

    private static boolean isTranslucentOrFloating(Activity activity) {
        TypedArray ta = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent,
                android.R.attr.windowIsFloating, android.R.attr.windowSwipeToDismiss});
        try {
            return ta.getBoolean(0, false) || ta.getBoolean(1, false)
                    || (!ta.hasValue(0) && ta.getBoolean(2, false));
        } finally {
            ta.recycle();
        }
    }

    /**
     * Opens this app's page in the system settings, where permissions are granted.
     */
    public static void gotoPermissionSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Before Android 6.0 the record-audio grant cannot be checked at run time (the install grant
     * says yes even where a vendor's permission manager blocks the microphone), so it is always
     * treated as still to be asked for.
     */
    public static boolean needRequireBadRecordPermision() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * On such devices the user is sent to the app's settings page instead of a runtime request;
     * returns true when that happened, so the caller makes no request of its own.
     */
    public static boolean requestBadRecordPermision(Activity activity) {
        if (!needRequireBadRecordPermision()) {
            return false;
        }
        gotoPermissionSetting(activity);
        return true;
    }
}
