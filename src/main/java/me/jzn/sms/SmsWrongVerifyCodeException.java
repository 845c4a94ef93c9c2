/*
 * SmsException subtype for verification statuses 467 and 468, copying code and message.
 */
package me.jzn.sms;

public class SmsWrongVerifyCodeException extends SmsException{

    public SmsWrongVerifyCodeException(SmsException ex) {
        super(ex.getCode(),ex.getMessage());
    }
}
