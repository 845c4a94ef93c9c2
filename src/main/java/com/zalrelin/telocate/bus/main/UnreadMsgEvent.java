/*
 * Bus event with no fields; its type alone carries the signal.
 */
package com.zalrelin.telocate.bus.main;

import me.jzn.framework.interfaces.BusEvent;

public class UnreadMsgEvent implements BusEvent {
}
