/*
 * Checked exception for network failures; each constructor passes its message and/or cause
 * straight to Exception.
 */
package me.jzn.im.exeptions;

public class ImNetException extends Exception {

    public ImNetException(String message) {
        super(message);
    }

    public ImNetException(String message, Throwable cause) {
        super(message, cause);
    }

    public ImNetException(Throwable cause) {
        super(cause);
    }
}
