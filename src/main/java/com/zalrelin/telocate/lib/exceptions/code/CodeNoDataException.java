/*
 * CodeException fixed to ERR_NO_DATA (1102); it can be built with or without a message, and the
 * code is the same either way.
 */
package com.zalrelin.telocate.lib.exceptions.code;

import me.jzn.core.exceptions.CodeException;

public class CodeNoDataException extends CodeException {

    private static final int CODE = Exceptions.ERR_NO_DATA;

    public CodeNoDataException() {
        super(CODE);
    }

    public CodeNoDataException(String message) {
        super(CODE, message);
    }
}
