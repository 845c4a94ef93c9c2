/*
 * Holds the required and optional permission lists. A static block, run once on first use of the
 * class, also registers Chinese display labels with PermissionUtil for five permissions, including
 * two storage permissions that neither list holds. The labels exist only once this class has been
 * touched.
 */
package com.zalrelin.telocate.utils;

import android.Manifest;

import me.jzn.frwext.utils.PermissionUtil;

public class PermissonConfUtil {
    final private static String[] sNessesaryPerms;
    final private static String[] sOptionalPerms;
    static {

        sNessesaryPerms = new String[] {
                Manifest.permission.INTERNET,
        };

        sOptionalPerms = new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        PermissionUtil.registerDisplay(Manifest.permission.INTERNET, "访问网络");
        PermissionUtil.registerDisplay(Manifest.permission.WRITE_EXTERNAL_STORAGE, "写SD卡");
        PermissionUtil.registerDisplay(Manifest.permission.READ_EXTERNAL_STORAGE, "读SD卡");
        PermissionUtil.registerDisplay(Manifest.permission.ACCESS_FINE_LOCATION, "获取GPS位置信息");
        PermissionUtil.registerDisplay(Manifest.permission.ACCESS_COARSE_LOCATION, "获取网络位置信息");
    }

    /**
     * Returns the internal array itself, so any change a caller makes is seen by every later
     * caller.
     */
    public static String[] getNessesaryPerms() {
        return sNessesaryPerms;
    }

    /**
     * Same shared array rule as the required list.
     */
    public static String[] getOptionalPerms() {
        return sOptionalPerms;
    }
}
