package me.jzn.alib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Shortcuts for wiring clicks and starting activities.
 */
public class AuxUtil {

    /**
     * Sets listener on each view of root with the given ids.
     */
    public static void setAsOnlickListener(View root, View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            root.findViewById(id).setOnClickListener(listener);
        }
    }

    /**
     * Sets the activity as click listener of its views with the given ids; an activity that is not
     * a View.OnClickListener only makes them clickable.
     */
    public static void setAsOnlickListener(Activity activity, int... ids) {
        View.OnClickListener listener = activity instanceof View.OnClickListener ? (View.OnClickListener) activity : null;
        for (int id : ids) {
            activity.findViewById(id).setOnClickListener(listener);
        }
    }

    public static void startActivity(Context context, Class<? extends Activity> clz) {
        context.startActivity(new Intent(context, clz));
    }

    public static void startActivity(Fragment fragment, Class<? extends Activity> clz) {
        fragment.startActivity(new Intent(fragment.getContext(), clz));
    }
}
