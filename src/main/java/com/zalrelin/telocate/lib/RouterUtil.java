/*
 * Opens app screens by passing routing URIs from RouterHub to the jump helper. Some of these calls
 * also finish the current activity, and the alarm screen is started from the application context.
 * The Intent overload catches start failures and shows a tip instead.
 */
package com.zalrelin.telocate.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zalrelin.telocate.lib.pojo.beans.User;

import me.jzn.alib.ALib;
import me.jzn.framework.baseui.BaseActivity;
import me.jzn.im.ui.route.IMUIRouterUtil;

public class RouterUtil extends IMUIRouterUtil {
    /**
     * Finishing after the jump removes the calling screen from the back stack, so Back does not
     * return to it.
     */
    public static final void jumpToMain(Activity activity) {
        jump(activity, Uri.parse(RouterHub.URI_MAIN));
        activity.finish();
    }

    public static final void jumpToSearch(Activity activity) {
        jump(activity, Uri.parse(RouterHub.URI_SEARCH));
        activity.finish();
    }

    public static final void jumpToSplash(Activity activity, boolean fromCrashed) {
        Uri uri = Uri.parse(RouterHub.URI_SPLASH);
        // After a crash, the splash URI carries fromCrashed=true (for example
        // "…/splash?fromCrashed=true"), so the splash screen can tell the two cases apart.
        if(fromCrashed){
            uri = uri.buildUpon().appendQueryParameter("fromCrashed", "true").build();
        }
        jump(activity, uri);
    }

    public static final void jumpToLogin(Activity activity) {
        Uri uri = Uri.parse(RouterHub.URI_LOGIN);
        jump(activity, uri);
    }

    public static final void jumpToRegister(Activity activity) {
        jump(activity, Uri.parse(RouterHub.URI_REG));
    }

    public static final void jumpToRcvAlarm(User user) {
        Uri uri = Uri.parse(RouterHub.URI_RCV_ALARM);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra(Extras.EXTRA_USER, user);
        // The application context is not an activity, so NEW_TASK is required to start from it;
        // SINGLE_TOP reuses the alarm screen when it is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ALib.app().startActivity(intent);
    }

    //---------------------------------------------------------------------------------------------------------------------------

    protected static void jump(Activity activity, Intent intent){
        // Any failure to start, such as no activity handling the URI, shows a tip instead. The
        // cast requires the caller to be a BaseActivity.
        try{
            activity.startActivity(intent);
        }catch (Exception e){
            ((BaseActivity)activity).showTips("您尚未初始化RouteHub");
        }
    }
}
