/*
 * Bus event signalling a session timeout, optionally carrying the exception that caused it;
 * getException returns null for events built with no argument.
 */
package com.zalrelin.telocate.lib.bus;

import me.jzn.framework.func.session.SessionTimeoutExeption;
import me.jzn.framework.interfaces.BusEvent;

public class SessionTimeoutEvent implements BusEvent {
    private final SessionTimeoutExeption mException;

    public SessionTimeoutEvent(){
        mException=null;
    }

    public SessionTimeoutEvent(SessionTimeoutExeption e) {
        mException = e;
    }

    public SessionTimeoutExeption getException() {
        return mException;
    }
}
