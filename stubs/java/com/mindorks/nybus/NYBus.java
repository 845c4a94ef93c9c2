// Stand-in for NYBus (com.mindorks:nybus), which no registry serves: a small working event bus.
// Subscribers register on channels; their public @Subscribe methods are found by reflection, and a
// posted event goes to every method on its channel whose parameter type accepts it, on the method's thread.
package com.mindorks.nybus;

import android.os.Handler;
import android.os.Looper;

import com.mindorks.nybus.annotation.Subscribe;
import com.mindorks.nybus.logger.JavaLogger;
import com.mindorks.nybus.logger.Logger;
import com.mindorks.nybus.thread.NYThread;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NYBus {
    public static final String DEFAULT_CHANNEL = "default";

    private static final NYBus INSTANCE = new NYBus();

    /** channel -> (subscriber -> its methods on that channel) */
    private final Map<String, Map<Object, List<Method>>> mChannels = new LinkedHashMap<>();
    private final ExecutorService mIo = Executors.newCachedThreadPool();
    private Handler mMainHandler;
    private Logger mLogger;

    public static NYBus get() {
        return INSTANCE;
    }

    public void enableLogging() {
        mLogger = new JavaLogger();
    }

    public void setLogger(Logger logger) {
        mLogger = logger;
    }

    public synchronized void register(Object subscriber, String... channelIds) {
        List<String> channels = channelList(channelIds);
        for (Method m : subscriber.getClass().getMethods()) {
            Subscribe s = m.getAnnotation(Subscribe.class);
            if (s == null || Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 1) {
                continue;
            }
            for (String ch : channelList(s.channelId())) {
                if (!channels.contains(ch)) {
                    continue;
                }
                Map<Object, List<Method>> subs = mChannels.get(ch);
                if (subs == null) {
                    subs = new LinkedHashMap<>();
                    mChannels.put(ch, subs);
                }
                List<Method> methods = subs.get(subscriber);
                if (methods == null) {
                    methods = new ArrayList<>();
                    subs.put(subscriber, methods);
                }
                if (!methods.contains(m)) {
                    methods.add(m);
                }
            }
        }
    }

    public synchronized void unregister(Object subscriber, String... channelIds) {
        for (String ch : channelList(channelIds)) {
            Map<Object, List<Method>> subs = mChannels.get(ch);
            if (subs != null) {
                subs.remove(subscriber);
            }
        }
    }

    public synchronized boolean isRegistered(Object subscriber, String... channelIds) {
        for (String ch : channelList(channelIds)) {
            Map<Object, List<Method>> subs = mChannels.get(ch);
            if (subs != null && subs.containsKey(subscriber)) {
                return true;
            }
        }
        return false;
    }

    public void post(Object event) {
        post(event, DEFAULT_CHANNEL);
    }

    public void post(Object event, String channelId) {
        List<Object[]> targets = new ArrayList<>();
        synchronized (this) {
            Map<Object, List<Method>> subs = mChannels.get(channelId);
            if (subs != null) {
                for (Map.Entry<Object, List<Method>> e : subs.entrySet()) {
                    for (Method m : e.getValue()) {
                        if (m.getParameterTypes()[0].isInstance(event)) {
                            targets.add(new Object[]{e.getKey(), m});
                        }
                    }
                }
            }
        }
        if (mLogger != null) {
            mLogger.log("post " + event.getClass().getName() + " on " + channelId + " to " + targets.size() + " method(s)");
        }
        for (Object[] t : targets) {
            deliver(t[0], (Method) t[1], event);
        }
    }

    private void deliver(final Object subscriber, final Method m, final Object event) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                synchronized (NYBus.this) {
                    // skip subscribers that left the bus before a queued delivery ran
                    boolean still = false;
                    for (Map<Object, List<Method>> subs : mChannels.values()) {
                        List<Method> ms = subs.get(subscriber);
                        if (ms != null && ms.contains(m)) {
                            still = true;
                            break;
                        }
                    }
                    if (!still) {
                        return;
                    }
                }
                invoke(subscriber, m, event);
            }
        };
        NYThread thread = m.getAnnotation(Subscribe.class).threadType();
        switch (thread) {
            case MAIN:
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    call.run();
                } else {
                    mainHandler().post(call);
                }
                break;
            case IO:
                mIo.execute(call);
                break;
            case NEW:
                new Thread(call, "NYBus-new").start();
                break;
            default:
                call.run();
        }
    }

    private synchronized Handler mainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }

    private void invoke(Object subscriber, Method m, Object event) {
        try {
            m.setAccessible(true);
            m.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static List<String> channelList(String[] ids) {
        if (ids == null || ids.length == 0) {
            return Arrays.asList(DEFAULT_CHANNEL);
        }
        return Arrays.asList(ids);
    }
}
