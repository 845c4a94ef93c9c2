/*
 * Ties event-bus registration to a LifecycleOwner. autoRegister scans the owner's public instance
 * methods for @Subscribe annotations and collects their channel ids. register then attaches an
 * observer that registers the owner with BusUtil at once and unregisters it on ON_DESTROY. Nothing
 * is attached when FrameworkEnv finds no NYBus class.
 */
package me.jzn.framework.baseui.feature;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.mindorks.nybus.annotation.Subscribe;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import me.jzn.framework.inner.FrameworkEnv;
import me.jzn.framework.utils.BusUtil;

public final class FeatureBusUtil {

    public static final void autoRegister(LifecycleOwner lifecycleOwner) {

        // getMethods returns public methods, inherited ones included, so non-public subscriber
        // methods are never seen.
        Method[] methods = lifecycleOwner.getClass().getMethods();
        // The set drops duplicates: methods declaring {"a"}, {"a","b"} and no ids yield a, b and
        // default.
        Set<String> set = new HashSet<String>();
        for (Method method : methods) {
            if (Modifier.isStatic(method.getModifiers())) {
                continue;
            }

            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe != null) {
                String[] ids = subscribe.channelId();
                if (ids == null || ids.length == 0) {
                    set.add("default");
                    continue;
                }

                Collections.addAll(set, ids);
            }
        }

        // An owner with no @Subscribe methods gets no observer at all.
        if (set.size() > 0) {
            final String[] channelIds = set.toArray(new String[set.size()]);
            register(lifecycleOwner, channelIds);
        }
    }

    public static final void register(LifecycleOwner lifecycleOwner, String... channelIds) {

        if (FrameworkEnv.USE_BUS) {
            lifecycleOwner.getLifecycle().addObserver(new BusLifecycle(lifecycleOwner, channelIds));
        }
    }


    private static final class BusLifecycle implements LifecycleObserver {

        private String[] mChannels;

        public BusLifecycle(LifecycleOwner lifecycleOwner, String... channelIds) {

            mChannels = channelIds;
            BusUtil.register(lifecycleOwner, mChannels);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy(LifecycleOwner owner) {

            // Unregisters from the same channels used at registration, then detaches this observer
            // from the owner's lifecycle.
            BusUtil.unregister(owner, mChannels);
            owner.getLifecycle().removeObserver(this);
        }
    }
}
