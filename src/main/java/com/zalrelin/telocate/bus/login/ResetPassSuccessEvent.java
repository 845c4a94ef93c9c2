/*
 * Bus event with no fields; its type alone carries the signal.
 */
package com.zalrelin.telocate.bus.login;

import me.jzn.framework.interfaces.BusEvent;

public class ResetPassSuccessEvent implements BusEvent {
}
