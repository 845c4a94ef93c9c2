/*
 * Debug init and destroy hooks; both bodies are empty, so calls to them do nothing.
 */
package com.zalrelin.telocate.debug;

import android.app.Application;

public class DebugInit {
    public static void init(Application app, boolean isDebug) {
    }

    public static void destroy(Application app) {
    }
}
