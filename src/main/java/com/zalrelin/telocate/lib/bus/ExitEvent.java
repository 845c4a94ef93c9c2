/*
 * Bus event with no payload; CommActivity finishes itself when it receives one.
 */
package com.zalrelin.telocate.lib.bus;

import me.jzn.framework.interfaces.BusEvent;

public class ExitEvent implements BusEvent {
}
