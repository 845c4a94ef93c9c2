/*
 * Binds ButterKnife views when bind is called and unbinds them when the matching lifecycle reaches
 * ON_DESTROY. Each observer binds in its constructor and stores the Unbinder in a static map keyed
 * by the activity, view, dialog or fragment. On ON_DESTROY it looks the Unbinder up, unbinds,
 * removes the entry and detaches itself. Fragments go through the two-argument bind so they follow
 * the fragment's view lifecycle. Nothing is bound when FrameworkEnv finds no ButterKnife class.
 */
package me.jzn.framework.baseui.feature;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.HashMap;
import java.util.Map;

import me.jzn.alib.ALib;
import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.framework.Frw;
import me.jzn.framework.inner.FrameworkEnv;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 按生命周期绑定butterknife，在ON_DESTROY时执行unbind
 */
@SuppressWarnings("deprecation")
public final class FeatureButterKnifeUtil {

    private static final Logger log = LoggerFactory.getLogger(FeatureButterKnifeUtil.class);
    private static final Logger lifecyclelog = LoggerFactory.getLogger("debug-lifecircle");

    /**
     * Shared by both observer types; a key stays from bind until its ON_DESTROY, and in debug
     * builds a key still present makes a second bind throw.
     */
    private static final Map<LifecycleOwner, Unbinder> map = new HashMap<>();

    static {
        if (FrameworkEnv.USE_BUTTERKNIFE) {

            // Runs once at class load; ButterKnife's debug flag follows the library's log switch.
            ButterKnife.setDebug(ALib.isShowLog());
        }
    }

    public static final void bind(LifecycleOwner lifecycleOwner) {

        // Fragments must use bind(Fragment, View); this overload throws for them even when
        // ButterKnife is absent.
        if (lifecycleOwner instanceof Fragment) {
            throw new UnableToRunHereException("bind(Fragment mFragment, View view) instead!!!");
        }
        if (FrameworkEnv.USE_BUTTERKNIFE) {
            lifecycleOwner.getLifecycle().addObserver(new ButterKnifeLifecycle(lifecycleOwner));
        }
    }
    public static final void bind(Fragment fragment, View v) {

        if (FrameworkEnv.USE_BUTTERKNIFE) {

            // Observes the view lifecycle owner, so unbinding happens when the fragment's view is
            // destroyed; getViewLifecycleOwner throws if the fragment has no view yet.
            fragment.getViewLifecycleOwner().getLifecycle().addObserver(new FragmentButterKnifeLifecycle(fragment, v));
        }
    }
    private static final class FragmentButterKnifeLifecycle implements LifecycleObserver {

        private Fragment mFragment;

        public FragmentButterKnifeLifecycle(Fragment fragment, View v) {

            if (Frw.isDebug()) {
                if (map.get(fragment) != null) {

                    throw new UnableToRunHereException(String.format("之前%s的butterknife尚未卸载，可能造成泄露", fragment.getClass().getSimpleName()));
                }
            }
            mFragment = fragment;
            Unbinder unbinder = ButterKnife.bind(mFragment, v);
            map.put(mFragment, unbinder);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy(LifecycleOwner lifecycleOwner) {

            Unbinder unbinder = map.get(mFragment);
            if (unbinder != null) {
                // Unbinder.EMPTY is ButterKnife's placeholder when nothing was bound, so there is
                // nothing to unbind.
                if (unbinder != Unbinder.EMPTY) {
                    unbinder.unbind();
                }
            }

            map.remove(mFragment);
            // The map is keyed by the fragment, not by the view lifecycle owner passed in here, so
            // the fragment reference is held until this point.
            mFragment = null;
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
    }

    private static final class ButterKnifeLifecycle implements LifecycleObserver {

        public ButterKnifeLifecycle(LifecycleOwner lifecycleOwner) {

            if (Frw.isDebug()) {

                if (map.get(lifecycleOwner) != null) {

                    throw new UnableToRunHereException("之前的butterknife尚未卸载，可能造成泄露");
                }
            }
            Unbinder unbinder = null;
            // Only Activity, View and Dialog owners are accepted; any other owner throws before
            // anything is stored.
            if (lifecycleOwner instanceof Activity) {

                unbinder = ButterKnife.bind((Activity) lifecycleOwner);
            } else if (lifecycleOwner instanceof View) {

                unbinder = ButterKnife.bind((View) lifecycleOwner);
            } else if (lifecycleOwner instanceof Dialog) {

                unbinder = ButterKnife.bind((Dialog) lifecycleOwner);
            } else {
                throw new UnableToRunHereException("非法的owner，需要特殊处理的owner");
            }
            map.put(lifecycleOwner, unbinder);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy(LifecycleOwner lifecycleOwner) {

            Unbinder unbinder = map.get(lifecycleOwner);
            if (unbinder != null) {
                if (unbinder != Unbinder.EMPTY) {
                    unbinder.unbind();
                }
            }
            map.remove(lifecycleOwner);
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
    }
}
