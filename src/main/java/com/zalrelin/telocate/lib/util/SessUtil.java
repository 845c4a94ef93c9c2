/*
 * Gets the current session from the global session manager and casts it to MySession; a timed-out
 * session propagates as SessionTimeoutExeption.
 */
package com.zalrelin.telocate.lib.util;

import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.MySession;

import me.jzn.framework.func.session.SessionTimeoutExeption;

public class SessUtil {
    public static MySession getSession() throws SessionTimeoutExeption {
        return (MySession) GlobalDi.sessManager().getSession();
    }
}
