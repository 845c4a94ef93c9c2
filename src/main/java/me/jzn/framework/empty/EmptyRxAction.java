/*
 * Implements RxJava's Action with a run method that does nothing.
 */
package me.jzn.framework.empty;

import io.reactivex.functions.Action;

/**
 * 空Action 方便使用未使用的位置的回调方式
 */
public class EmptyRxAction implements Action {

    @Override
    public void run() throws Exception {

    }
}
