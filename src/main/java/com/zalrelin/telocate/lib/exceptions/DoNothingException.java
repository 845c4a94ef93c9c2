/*
 * Unchecked exception with no state or behaviour of its own; its four constructors mirror
 * RuntimeException's and pass message and cause straight through.
 */
package com.zalrelin.telocate.lib.exceptions;

@Deprecated
public class DoNothingException extends RuntimeException {
    public DoNothingException() {
    }

    public DoNothingException(String detailMessage) {
        super(detailMessage);
    }

    public DoNothingException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DoNothingException(Throwable throwable) {
        super(throwable);
    }
}
