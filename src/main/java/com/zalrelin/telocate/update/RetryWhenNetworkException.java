package com.zalrelin.telocate.update;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * For retryWhen: resubscribes after a network error (no connection, timeout, unknown host), at most
 * COUNT times, waiting a little longer each time. Any other error, or a network error after the
 * last retry, ends the stream with that error.
 */
public class RetryWhenNetworkException implements Function<Observable<Throwable>, ObservableSource<?>> {
    private static final int COUNT = 3;
    private static final long DELAY_MS = 1000;
    private int retried = 0;

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable t) {
                boolean network = t instanceof ConnectException || t instanceof SocketTimeoutException
                        || t instanceof TimeoutException || t instanceof UnknownHostException;
                if (network && retried < COUNT) {
                    retried++;
                    return Observable.timer(DELAY_MS * retried, TimeUnit.MILLISECONDS);
                }
                return Observable.error(t);
            }
        });
    }
}
