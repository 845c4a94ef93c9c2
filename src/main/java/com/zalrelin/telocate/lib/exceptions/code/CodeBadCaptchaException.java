/*
 * CodeException fixed to ERR_BAD_CAPTCHA (1104); callers supply only the message, so every
 * instance carries that code.
 */
package com.zalrelin.telocate.lib.exceptions.code;

import me.jzn.core.exceptions.CodeException;

public class CodeBadCaptchaException extends CodeException {

    private static final int CODE = Exceptions.ERR_BAD_CAPTCHA;

    public CodeBadCaptchaException(String message) {
        super(CODE, message);
    }
}
