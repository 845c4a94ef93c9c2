/*
 * Runs a Runnable off the main thread. When called from the main thread, it hands the work to
 * RxJava's io scheduler and returns at once. When called from any other thread, it runs the work
 * right away on that thread, and the caller waits for it.
 */
package me.jzn.framework.utils;

import android.os.Looper;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.internal.observers.EmptyCompletableObserver;
import io.reactivex.schedulers.Schedulers;

public class BgThreadUtil
{
    /**
     * 如果在主线程则在后台线程启动
     * 不用担心subscribeOn无法生效
     */
    public static final void post(final Runnable action)
    {
        if(Looper.myLooper() == Looper.getMainLooper()){
            Completable
                    .fromAction(
                            new Action()
                            {
                                @Override
                                public void run() throws Exception
                                {
                                    action.run();
                                }
                            }
                    )
                    .subscribeOn(Schedulers.io())
                    .subscribe(new EmptyCompletableObserver());
        }else{
            try
            {
                action.run();
            }
            catch (Throwable e)
            {
                // Errors on this inline path go to ErrorUtil.processError, which drops them when
                // no handler is set.
                ErrorUtil.processError(e);
            }
        }
    }
    
}
