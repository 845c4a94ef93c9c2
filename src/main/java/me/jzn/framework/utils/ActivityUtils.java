/*
 * Static helpers for common Activity chores: committing fragments into a container view,
 * installing, showing and hiding the toolbar, starting activities, and finding the Activity behind
 * a lifecycle owner. Each fragment helper opens its own transaction and commits it at once.
 */
package me.jzn.framework.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;

import me.jzn.alib.ALib;
import me.jzn.framework.R;
import me.jzn.framework.baseui.BaseActivity;

/**
 * Activity相关
 */
public class ActivityUtils {

    /**
     * 增加Fragment
     *
     * @param activity
     * @param fragment
     * @param resId
     */
    public static void addFragment(AppCompatActivity activity, Fragment fragment, int resId) {
        addFragment(activity.getSupportFragmentManager(), fragment, resId);
    }

    /**
     * 替换Fragment
     *
     * @param activity
     * @param fragment
     * @param resId
     */
    public static void replaceFragment(FragmentActivity activity, Fragment fragment, int resId) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // replace removes every fragment already in that container before adding this one, whereas
        // addFragment stacks fragments on top of each other.
        transaction.replace(resId, fragment);
        transaction.commit();
    }

    /**
     * 增加Frfagment
     *
     * @param fragmentManager
     * @param fragment
     * @param resId
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int resId) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(resId, fragment);
        ft.commit();
    }

    /**
     * 显示Toolbar
     *
     * @param activity
     */
    public static void showToolbar(BaseActivity activity) {
        ActionBar ab = activity.getSupportActionBar();
        ab.show();
    }

    /**
     * 隐藏Toolbar
     *
     * @param activity
     */
    public static void hideToolbar(BaseActivity activity) {
        ActionBar ab = activity.getSupportActionBar();
        ab.hide();
    }

    /**
     * 配置actionbar
     * xml中必须存在一个 id = R.id.toolbar
     *
     * @param activity
     */
    public static <T> T setupToolbar(Activity activity) {
        if (activity.findViewById(R.id.toolbar) == null) {
            throw new IllegalStateException("No id=toolbar found");
        }
        // The caller chooses T, and it is filled through an unchecked cast. An AppCompatActivity
        // yields the androidx ActionBar, while the framework branch yields android.app.ActionBar.
        // Assigning the result to the other type fails with ClassCastException at the call site.
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity compatActivity = (AppCompatActivity) activity;
            compatActivity.setSupportActionBar((Toolbar) activity.findViewById(R.id.toolbar));
            ActionBar ab = compatActivity.getSupportActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            return (T) ab;
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity.findViewById(R.id.toolbar) instanceof android.widget.Toolbar)
        {
            activity.setActionBar((android.widget.Toolbar) activity.findViewById(R.id.toolbar));
            android.app.ActionBar ab = activity.getActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            return (T)ab;
        }
        // Fallback that leaves the action bar untouched and returns whatever the activity already
        // has, which may be null.
        return (T)activity.getActionBar();
    }

    /**
     * 在后台启动Activity
     */
    public static void startActivityFromBackground(Class<? extends Activity> activity) {
        // The intent is started from the application context, which is why FLAG_ACTIVITY_NEW_TASK
        // is needed. SINGLE_TOP reuses the activity if it is already on top of its task.
        Intent intent = new Intent(ALib.app(), activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ALib.app().startActivity(intent);
    }


    public static void startUriActivity(Context context, Uri uri){
        // If no installed activity handles the URI, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }


    /**
     * Activity oder Fragment, 用于统一开发
     * @return
     */
    public static Activity getActivity(LifecycleOwner owner){
        // Returns null for a fragment that is not attached to an activity, and for any other owner
        // type.
        if(owner instanceof Activity)
            return (Activity) owner;
        else if(owner instanceof Fragment)
            return ((Fragment)owner).getActivity();
        else if(owner instanceof Dialog)
            return unwrapActivity(((Dialog)owner).getContext());
        else
            return null;
    }

    private static Activity unwrapActivity(Context context) {
        // Walks down the base contexts. For example, a ContextThemeWrapper around an Activity
        // returns that Activity after one step; a chain that ends in a non-wrapper context gives
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
