/*
 * Holds one Session and can expire it after a sliding idle timeout. confTimeout sets the timeout
 * in seconds. startSession stores the session and, when a timeout is set, starts a two-minute
 * timer on the main thread that calls the listener once the deadline passes. updateExpired either
 * throws on an expired session or pushes the deadline forward. Expiry by either path stops the
 * session, so getSession then throws.
 */
package me.jzn.framework.func.session;

import android.os.SystemClock;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SessionManager {

    private Session mSess;
    private SessionListener mListener;
    /**
     * Held in milliseconds after confTimeout; values below 1 turn expiry off.
     */
    private long mTimeout = -1;    // bySecond
    private long mExpiredTime;
    private Disposable disposable;

    public SessionManager() {

    }
    public SessionManager(long timeout, SessionListener listener) {
        confTimeout(timeout);
        confListener(listener);
    }

    public void confListener(SessionListener listener) {

        mListener = listener;
    }

    public void confTimeout(long timeout/*bySecond*/) {

        // Example: timeout 30 gives 30000 ms; if expiry was off, the deadline becomes now plus 30
        // s.
        boolean wasDisabled = mTimeout < 1;
        mTimeout = timeout * 1000/*toMilliSecond*/;
        if (mTimeout > 0) {
            if (wasDisabled) {
                mExpiredTime = SystemClock.elapsedRealtime() + mTimeout;
            }
            // When expiry was already on, an overdue session is stopped here and the exception
            // dropped, so callers find out only through getSession.
            try {

                updateExpired();
            } catch (SessionTimeoutExeption e) {
            }
        }
    }

    /**
     * 检测过期时间
     */
    public void updateExpired() throws SessionTimeoutExeption {

        if (mTimeout < 1) {

            return;
        }
        checkExpired();
        // Reached only when not expired, so each successful call moves the deadline a full timeout
        // ahead.
        mExpiredTime = SystemClock.elapsedRealtime() + mTimeout;
    }

    private void checkExpired() throws SessionTimeoutExeption {
        if (mTimeout > 0 && mExpiredTime < SystemClock.elapsedRealtime()) {
            stopSession();
            throw new SessionTimeoutExeption();
        }
    }

    /**
     * 获取已经存储的Session实例
     */
    public <T extends Session> T getSession() throws SessionTimeoutExeption {

        if (mSess == null) {
            throw new SessionTimeoutExeption();
        }
        return (T) mSess;
    }

    public void startSession(Session sess) {

        // Clears any earlier session and its timer first, so at most one timer runs.
        stopSession();

        mSess = sess;
        if (mTimeout < 1) {
            return;
        }

        // 定时检查过期时间=====
        mExpiredTime = SystemClock.elapsedRealtime() + mTimeout;
        disposable = Observable.interval(120000/*2分钟检查一次*/, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {

                if (mSess != null) {
                    try {

                        // On expiry checkExpired stops the session, which disposes this timer, so
                        // the listener fires once per session.
                        checkExpired();
                    } catch (SessionTimeoutExeption e) {
                        if (mListener != null) {
                            mListener.onIntervalTimeout();
                        }
                    }
                }
            }
        });
    }

    public void stopSession() {

        // 定时检查过期时间=====
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }

        if (mSess != null) {
            mSess = null;
        }
    }

    public interface SessionListener {

        void onIntervalTimeout();
    }
}
