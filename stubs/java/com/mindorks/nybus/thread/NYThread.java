// Stand-in for NYBus (com.mindorks:nybus), which no registry serves: the thread a subscriber method runs on.
package com.mindorks.nybus.thread;

public enum NYThread {
    /** The thread that posts the event. */
    POSTING,
    /** The Android main thread. */
    MAIN,
    /** A background thread. */
    IO,
    /** A new thread for each delivery. */
    NEW
}
