package com.zalrelin.telocate.lib.bus;

import me.jzn.framework.interfaces.BusEvent;

//疑似盗版
public class PiracyEvent implements BusEvent {
}
