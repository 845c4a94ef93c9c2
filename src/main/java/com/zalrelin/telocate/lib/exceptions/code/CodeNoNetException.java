/*
 * CodeException fixed to ERR_NO_NET (1001). The no-argument and cause constructors both use MSG as
 * the message, and only the String constructor replaces it.
 */
package com.zalrelin.telocate.lib.exceptions.code;

import me.jzn.core.exceptions.CodeException;

public class CodeNoNetException extends CodeException {

    private static final int CODE = Exceptions.ERR_NO_NET;
    private static final String MSG = "没有网络";

    public CodeNoNetException() {
        super(CODE, MSG);
    }

    public CodeNoNetException(String message) {
        super(CODE, message);
    }

    public CodeNoNetException(Throwable e) {
        super(CODE, MSG, e);
    }
}
