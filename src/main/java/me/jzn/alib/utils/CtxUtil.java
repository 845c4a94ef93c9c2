/*
 * Looks up a system service by its class through the application context returned by ALib.app().
 */
package me.jzn.alib.utils;

import androidx.core.content.ContextCompat;

import me.jzn.alib.ALib;

/**
 * Application-context shortcuts.
 */
public class CtxUtil {

    public static <T> T getSystemService(Class<T> serviceClass) {
        return ContextCompat.getSystemService(ALib.app(), serviceClass);
    }
}
