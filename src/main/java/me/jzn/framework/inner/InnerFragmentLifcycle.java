/*
 * Fragment lifecycle callbacks that mark each observed fragment as retained when its activity is
 * created; fragment destruction is ignored.
 */
package me.jzn.framework.inner;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

@Deprecated
public class InnerFragmentLifcycle extends FragmentManager.FragmentLifecycleCallbacks {

    @Override
    public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {

    }

    @Override
    public void onFragmentActivityCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
        super.onFragmentActivityCreated(fm, f, savedInstanceState);

        // setRetainInstance(true) keeps the fragment instance when its activity is recreated.
        f.setRetainInstance(true);
    }
}
