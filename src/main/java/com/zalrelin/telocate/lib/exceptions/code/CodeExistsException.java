/*
 * CodeException fixed to ERR_DATA_EXISTS (1101); each instance carries that code with the caller's
 * message.
 */
package com.zalrelin.telocate.lib.exceptions.code;

import me.jzn.core.exceptions.CodeException;

public class CodeExistsException extends CodeException {

    private static final int CODE = Exceptions.ERR_DATA_EXISTS;

    public CodeExistsException(String message) {
        super(CODE, message);
    }
}
