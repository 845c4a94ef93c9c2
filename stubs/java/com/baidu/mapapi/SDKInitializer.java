// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: keeps the context and
// coordinate type the map stand-in uses.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;
    private static CoordType sCoordType = CoordType.GCJ02;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setCoordType(CoordType coordType) {
        sCoordType = coordType;
    }

    public static CoordType getCoordType() {
        return sCoordType;
    }

    /** The context given to initialize; the map classes fail as the SDK does when it was not called. */
    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("SDKInitializer.initialize(Context) must be called first");
        }
        return sContext;
    }
}
