/*
 * A lazily created singleton that holds the registered extension modules in order. RongExtension
 * copies this list when it is bound to a chat.
 */
package me.jzn.im.ui.plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the extension modules whose plugins the chat input bar shows.
 */
public class RongExtensionManager {
    private static RongExtensionManager sInstance;
    private final List<IExtensionModule> mModules = new ArrayList<>();

    public static synchronized void init() {
        if (sInstance == null) {
            sInstance = new RongExtensionManager();
        }
    }

    public static synchronized RongExtensionManager getInstance() {
        init();
        return sInstance;
    }

    /**
     * Registers a module once per class, and initialises it.
     */
    public synchronized void registerExtensionModule(IExtensionModule module) {
        // Duplicates are judged by exact class, so a second instance of an already registered
        // class is ignored and not initialised.
        for (IExtensionModule m : mModules) {
            if (m.getClass() == module.getClass()) {
                return;
            }
        }
        mModules.add(module);
        module.onInit();
    }

    public void addExtensionModule(IExtensionModule module) {
        registerExtensionModule(module);
    }

    public synchronized void unregisterExtensionModule(IExtensionModule module) {
        // Removal matches by equals; for a module class without its own equals, that means the
        // registered instance itself.
        mModules.remove(module);
    }

    public synchronized List<IExtensionModule> getExtensionModules() {
        // Returns a copy, so callers can iterate without holding the lock.
        return new ArrayList<>(mModules);
    }
}
