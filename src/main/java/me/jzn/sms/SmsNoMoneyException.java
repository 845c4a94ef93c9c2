/*
 * SmsException subtype for insufficient balance, copying the code and message.
 */
package me.jzn.sms;

public class SmsNoMoneyException extends SmsException{

    public SmsNoMoneyException(SmsException ex) {
        super(ex.getCode(),ex.getMessage());
    }
}
