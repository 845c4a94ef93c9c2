/*
 * Static facade over the single NYBus instance, so callers can post BusEvent objects and register
 * or unregister subscribers without touching the bus directly; the tag variants limit posting and
 * listening to the named groups.
 */
package me.jzn.framework.utils;

import com.mindorks.nybus.NYBus;

import me.jzn.framework.interfaces.BusEvent;

public class BusUtil
{
    /**
     * 推送事件
     */
    public static final void post(BusEvent event){
        NYBus.get().post(event);
    }

    /**
     * 推送事件到指定的组
     */
    public static final void post(BusEvent event, String tag){
        NYBus.get().post(event, tag);
    }

    /**
     * 注册
     * @param subscriber
     */
    public static final void register(Object subscriber, String... tags){
        NYBus.get().register(subscriber, tags);
    }

    /**
     * 注销
     * @param subscriber
     */
    public static final void unregister(Object subscriber, String... tags){
        NYBus.get().unregister(subscriber, tags);
    }
}
