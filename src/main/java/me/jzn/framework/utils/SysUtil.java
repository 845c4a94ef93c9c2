/*
 * Reads facts about the running app through the Application held by ALib and its PackageManager:
 * process name, label, package name, requested permissions, screen width, signing certificates and
 * dex checksums. getApkSignCert feeds both signature hash methods. A failed lookup of the app's
 * own package is rethrown as UnableToRunHereException. So is any exception inside the two hash
 * methods.
 */
package me.jzn.framework.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import me.jzn.alib.ALib;
import me.jzn.alib.utils.AndrUtil;
import me.jzn.alib.utils.ResUtil;
import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.core.utils.CommUtil;
import me.jzn.core.utils.HashUtil;

public class SysUtil {

    public static String getProcessName(Context context) {
        ActivityManager.RunningAppProcessInfo processInfo = AndrUtil.getMyProcess(context);
        if (processInfo != null) {
            return processInfo.processName;
        }
        // Null when AndrUtil finds no process entry for this app.
        return null;
    }

    public static synchronized String getAppName() {
        return ResUtil.getString(ALib.app().getApplicationInfo().labelRes);
    }

    public static String getPkgName() {
        return ALib.app().getApplicationInfo().packageName;
    }

    public static String[] getUsesPermissions() {
        Application context = ALib.app();
        PackageManager pm = context.getPackageManager();
        String pkgName = context.getPackageName();
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests none.
            return pkgInfo.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            throw new UnableToRunHereException(e);
        }
    }

    public static int getScreenWidth() {
        DisplayMetrics display = AndrUtil.getDisplayMetrics();
        return display.widthPixels;
    }

    public final static Signature[] getApkSignCert() {
        Application app = ALib.app();
        PackageManager pm = app.getPackageManager();
        try {
            // From API 28 the signingInfo path is tried first. Any Throwable there, for example
            // when signingInfo is absent, falls back to the legacy signatures array, which the
            // GET_SIGNATURES flag also fills.
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo packageInfo = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES | PackageManager.GET_SIGNING_CERTIFICATES);
                try {
                    return packageInfo.signingInfo.getApkContentsSigners();
                } catch (Throwable e) {
                    return packageInfo.signatures;
                }
            } else {
                PackageInfo packageInfo = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
                return packageInfo.signatures;
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new UnableToRunHereException(e);
        }
    }

    /**
     * 本应用是否包含指定的签名
     *
     * @param crcSignature 该签名的CRC32
     * @return true or false
     */
    public static boolean containsSignCertHash(final int crcSignature) {
        try {
            final Signature[] app_signs = getApkSignCert();
            for (Signature app_sign : app_signs) {
                long crc32 = HashUtil.crc32(app_sign.toByteArray());
                // Compares only the low 32 bits of each certificate's CRC32: a CRC of 0xFFFFFFFF
                // becomes -1 after the cast, so -1 must be passed to match it. Returns true as
                // soon as any one certificate matches.
                if (crcSignature == (int) crc32) return true;
            }
            return false;
        } catch (Exception e) {
            throw new UnableToRunHereException(e);
        }
    }

    //所有签名拼接后的CRC32，截为int
    public static int getSignCertHash() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
        try {
            final Signature[] app_signs = getApkSignCert();
            for (Signature app_sign : app_signs) {
                // Certificates are concatenated in array order before hashing, so with two signers
                // the result differs from each one's own CRC; with exactly one signer it equals
                // the value containsSignCertHash compares against.
                baos.write(app_sign.toByteArray());
            }
            byte[] app_sign_bytes = baos.toByteArray();
            return (int) HashUtil.crc32(app_sign_bytes);
        } catch (Exception e) {
            throw new UnableToRunHereException(e);
        } finally {
            CommUtil.close(baos);
        }
    }

    /**
     * 获取apk中各dex文件的CRC之和
     *
     * @return long
     */
    public static long getCrc() {
        ZipFile zip = null;
        try {
            long crc = 0;

            String[] dexNames = {
                    "classes2.dex",
                    "classes3.dex",
                    "classes4.dex",
            };

            String apkPath = ALib.app().getPackageCodePath();
            zip = new ZipFile(apkPath);
            // classes.dex is read without a null check, so it must be in the APK; its CRC comes
            // from the zip entry metadata, and no dex data is read.
            crc += zip.getEntry("classes.dex").getCrc();

            for (int i=0;i<dexNames.length; i++){
                ZipEntry entry = zip.getEntry(dexNames[i]);
                if(entry != null){
                    crc += entry.getCrc();
                }else {
                    // Stops at the first missing name: with classes.dex, classes2.dex and
                    // classes4.dex present, classes4.dex is never added. Names after classes4.dex
                    // are never checked.
                    break;
                }

            }

            return crc;
        } catch (IOException e) {
            throw new UnableToRunHereException(e);
        } finally {
            CommUtil.close(zip);
        }
    }

}
