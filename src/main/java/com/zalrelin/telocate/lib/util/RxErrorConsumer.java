/*
 * Handles Rx errors. A session timeout is logged and passed to ErrorUtil.processError. Any other
 * error is logged, and when Frw.isDebug() is true it is also rethrown wrapped in
 * UnableToRunHereException instead of being swallowed.
 */
package com.zalrelin.telocate.lib.util;

import io.reactivex.functions.Consumer;

import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.framework.Frw;
import me.jzn.framework.func.session.SessionTimeoutExeption;
import me.jzn.framework.utils.ErrorUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rx子线程的错误处理
 */
public class RxErrorConsumer implements Consumer<Throwable> {
    private static final Logger log = LoggerFactory.getLogger(RxErrorConsumer.class);

    public RxErrorConsumer() {
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        if (throwable instanceof SessionTimeoutExeption) {
            log.error("Rx超时", throwable);
            // The return keeps timeouts away from the debug rethrow below.
            ErrorUtil.processError(throwable);
            return;
        }
        if (Frw.isDebug()) {
            log.error("RX默认错误", throwable);
            throw new UnableToRunHereException("RX默认错误", throwable);
        } else {
            log.error("RX默认错误", throwable);
        }
    }
}
