/*
 * Bus event with no payload that signals a finished payment on the pay channel.
 */
package com.zalrelin.telocate.bus;

import me.jzn.framework.interfaces.BusEvent;

public class PaySucessEvent implements BusEvent {
    public static final String CHANNEL = BusChannels.CHENNEL_PAY;
}
