/*
 * Checked exception thrown when the session has expired or none is held.
 */
package me.jzn.framework.func.session;

public class SessionTimeoutExeption extends Exception {
}
