/*
 * Empty base type stored by SessionManager; getSession casts it to the caller's subclass.
 */
package me.jzn.framework.func.session;

public class Session {
}
