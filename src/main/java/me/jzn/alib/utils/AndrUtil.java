/*
 * Reads package, build, locale, display, permission and process facts about the running app. Most
 * of these calls go through the application context from ALib.app(), and it can also build a
 * context with an overridden locale. Nothing is cached, so each call queries the system again.
 */
package me.jzn.alib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Process;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

import me.jzn.alib.ALib;
import me.jzn.core.exceptions.UnableToRunHereException;

/**
 * Facts about this app and device, read through ALib.app().
 */
public class AndrUtil {

    public static PackageInfo getPkgInfo() {
        try {
            // Flag 0 asks for basic package info only; a NameNotFoundException for the app's own
            // package is rethrown as the unchecked UnableToRunHereException.
            return ALib.app().getPackageManager().getPackageInfo(ALib.app().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new UnableToRunHereException(e);
        }
    }

    public static long getVerCode() {
        PackageInfo info = getPkgInfo();
        // API 28 added the long version code; earlier releases only have the int field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    /**
     * True when the app is built debuggable (android:debuggable).
     */
    public static boolean isDebugMode() {
        // A bit test on the flags mask.
        return (ALib.app().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The locale the app's resources are using.
     */
    public static Locale getAppLocale() {
        Configuration conf = ALib.app().getResources().getConfiguration();
        // From API 24 the configuration holds a locale list, and its first entry is the primary
        // one.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? conf.getLocales().get(0) : conf.locale;
    }

    public static DisplayMetrics getDisplayMetrics() {
        return ALib.app().getResources().getDisplayMetrics();
    }

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(ALib.app(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * This process's entry among the running app processes, or null when it is not listed.
     */
    public static ActivityManager.RunningAppProcessInfo getMyProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service and a null process list both end in a null result.
        List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
        if (infos != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * For attachBaseContext (API 19+): a context whose resources use the given locale.
     */
    public static Context updateLocale19WhenAttachBaseContext(Context base, Locale locale) {
        // This also changes the JVM default locale, which affects Locale.getDefault()-based
        // formatting across the whole process.
        Locale.setDefault(locale);
        Configuration conf = new Configuration(base.getResources().getConfiguration());
        conf.setLocale(locale);
        // The configuration was copied above, so base's own configuration is left unchanged.
        return base.createConfigurationContext(conf);
    }
}
