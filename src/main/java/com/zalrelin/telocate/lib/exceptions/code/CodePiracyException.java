/*
 * CodeException fixed to ERR_PIRACY (1201), built with or without a message; both constructors
 * pass the same code.
 */
package com.zalrelin.telocate.lib.exceptions.code;

import me.jzn.core.exceptions.CodeException;

public class CodePiracyException extends CodeException {

    private static final int CODE = Exceptions.ERR_PIRACY;

    public CodePiracyException() {
        super(CODE);
    }

    public CodePiracyException(String message) {
        super(CODE, message);
    }
}
