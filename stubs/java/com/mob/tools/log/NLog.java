// Stand-in for Mob's log switch (com.mob.tools.log, a service library that can't be had here): the SDK's own debug
// output is off while disable is true. The stand-in has no debug output of its own.
package com.mob.tools.log;

public class NLog {
    private static boolean disable = true;

    public static boolean isDisabled() {
        return disable;
    }
}
