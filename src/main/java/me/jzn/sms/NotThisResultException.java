/*
 * Signals that a verification result belongs to a different request.
 */
package me.jzn.sms;

class NotThisResultException extends Exception {
    public NotThisResultException(String s) {
        super(s);
    }
}
