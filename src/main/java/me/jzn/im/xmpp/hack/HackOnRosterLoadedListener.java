/*
 * Declares a single no-argument callback, onRosterLoaded, for implementers to receive.
 */
package me.jzn.im.xmpp.hack;

public interface HackOnRosterLoadedListener {
    void onRosterLoaded();
}
