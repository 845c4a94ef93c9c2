/*
 * Bus event with no fields; its type alone is the signal.
 */
package com.zalrelin.telocate.lib.bus;

import me.jzn.framework.interfaces.BusEvent;

public class PassChangeEvent implements BusEvent {
}
