package me.jzn.framework.interfaces;

/**
 * 总线事件
 */
public interface BusEvent {
}
