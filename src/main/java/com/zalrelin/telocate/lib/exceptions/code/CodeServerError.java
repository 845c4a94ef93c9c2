/*
 * Server-error CodeException where only the cause constructor passes ERR_SERVER_ERROR (1202); the
 * message constructor calls CodeException(String) and sets no code here.
 */
package com.zalrelin.telocate.lib.exceptions.code;

import me.jzn.core.exceptions.CodeException;

public class CodeServerError extends CodeException {

    public CodeServerError(String message) {
        super(message);
    }

    public CodeServerError(Throwable causeEx) {
        super(Exceptions.ERR_SERVER_ERROR, causeEx);
    }
}
