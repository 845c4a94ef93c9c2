/*
 * Registers a LifecycleOwner with the bus through FeatureBusUtil.autoRegister and posts events
 * from a background thread. It checks which subscriber method each channel and event type reaches,
 * and on which thread. It then checks that moving the owner to DESTROYED stops all delivery. This
 * test uses the stock Robolectric runner and a plain Application, so none of the app's own startup
 * runs.
 */
package me.jzn.framework;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.mindorks.nybus.annotation.Subscribe;
import com.mindorks.nybus.thread.NYThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.jzn.framework.baseui.feature.FeatureBusUtil;
import me.jzn.framework.interfaces.BusEvent;
import me.jzn.framework.utils.BusUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The framework's bus: what FeatureBusUtil registers receives events of its type, on its channel and thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusTest {
    static class Ping implements BusEvent {
    }

    static class Pong implements BusEvent {
    }

    /**
     * Each handler records a string in got, so the assertions can check both order and thread.
     */
    public static class Screen implements LifecycleOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        final List<String> got = new ArrayList<>();

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }

        /**
         * Takes only Ping events posted on the "imui" channel, and they are delivered on the main
         * looper. The recorded string tells whether it really ran there.
         */
        @Subscribe(channelId = "imui", threadType = NYThread.MAIN)
        public void onPing(Ping e) {
            got.add("imui:" + (Looper.myLooper() == Looper.getMainLooper() ? "main" : "other"));
        }

        /**
         * Default channel only, but any BusEvent subtype, so Ping and Pong posted without a
         * channel would both land here.
         */
        @Subscribe
        public void onAny(BusEvent e) {
            got.add("default:" + e.getClass().getSimpleName());
        }
    }

    @Test
    public void deliversByChannelTypeAndThreadUntilDestroyed() throws Exception {
        Screen screen = new Screen();
        // The owner is registered while CREATED; moving it to DESTROYED later is what ends
        // delivery.
        screen.lifecycle.setCurrentState(Lifecycle.State.CREATED);
        FeatureBusUtil.autoRegister(screen);

        Thread bg = new Thread(() -> {
            BusUtil.post(new Ping(), "imui");
            // Goes nowhere: onAny listens only on the default channel, and onPing takes only Ping.
            BusUtil.post(new Pong(), "imui"); // no imui method takes a Pong
            BusUtil.post(new Pong());
        });
        bg.start();
        // join makes sure all three posts have returned before the first assertion.
        bg.join();
        // the default-channel method ran on the posting thread; the MAIN one waits for the main looper
        assertEquals(Arrays.asList("default:Pong"), screen.got);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper runs the queued Ping, which records "main" and lands after the
        // Pong.
        assertEquals(Arrays.asList("default:Pong", "imui:main"), screen.got);

        screen.lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        BusUtil.post(new Ping(), "imui");
        BusUtil.post(new Pong());
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing new is recorded after DESTROYED, on either channel, so the list stays at its two
        // entries.
        assertEquals(2, screen.got.size());
    }
}
