/*
 * Keeps a static map from permission names to display labels, used for rationale text, and finds
 * which of several permissions still have to be requested.
 */
package me.jzn.frwext.utils;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jzn.alib.utils.AndrUtil;
import me.jzn.framework.utils.compat.BugFixUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PermissionUtil {
    private final static Logger log = LoggerFactory.getLogger(PermissionUtil.class);
    /**
     * Stays null until the first registerDisplay; a later registration of the same permission
     * replaces its label.
     */
    private static Map<String, String> PERM_DISPLAY_MAP;

    public static final void registerDisplay(String perm, String disp) {
        if (PERM_DISPLAY_MAP == null) {
            PERM_DISPLAY_MAP = new HashMap<>(6);
        }
        PERM_DISPLAY_MAP.put(perm, disp);
    }

    /**
     * Returns null when nothing is registered yet or when the permission has no label.
     */
    public static final String getDisplay(String perm) {
        if (PERM_DISPLAY_MAP != null) {
            return PERM_DISPLAY_MAP.get(perm);
        }
        return null;
    }

    /**
     * 前往权限设置
     *
     * @param activity
     */
    public static void gotoPermissionSetting(Context activity) {
        BugFixUtil.gotoPermissionSetting(activity);
    }

    public static final String[] checkPermissions(final String... permissions) {
        List<String> requests = null;
        for (String p : permissions) {
            boolean isCkeckAudio=Manifest.permission.RECORD_AUDIO.equals(p);
            boolean requst;
            // Audio recording is always reported as needing a request when BugFixUtil says so,
            // even if the permission already shows as granted.
            if(isCkeckAudio && BugFixUtil.needRequireBadRecordPermision()){
                requst=true;
            }else{
                requst=!AndrUtil.hasPermission(p);
            }
            if (requst) {
                if (requests == null) {
                    requests = new ArrayList<>(permissions.length);
                }
                requests.add(p);
            }
        }
        // Returns null rather than an empty array when nothing is missing, so callers must check
        // for null; with CAMERA granted and RECORD_AUDIO not, the result holds just RECORD_AUDIO.
        if (requests != null && requests.size() != 0) {
            String[] leakPerms = new String[requests.size()];
            requests.toArray(leakPerms);
            return leakPerms;
        }

        return null;
    }
}
