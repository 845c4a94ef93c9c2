/*
 * Base SingleObserver that passes every error to RxUtil's default error consumer. The Disposable
 * given in onSubscribe is dropped, so it cannot be used to cancel the Single.
 */
package me.jzn.framework.rx.empty;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.framework.utils.RxUtil;

/**
 * EmptySingleObserver handles the error condition; subclasses implement onSuccess.
 *
 * @param <T>
 */
public abstract class EmptySingleObserver<T> implements SingleObserver<T>
{

    @Override
    public void onSubscribe(Disposable d)
    {
    }

    @Override
    public void onError(Throwable e)
    {
        try
        {
            RxUtil.DEF_ERROR_CONSUMER.accept(e);
        }
        catch (Throwable e1)
        {
            // Wraps anything the consumer throws, since onError cannot throw checked exceptions.
            throw new UnableToRunHereException(e1);
        }
    }

    @Override
    public abstract void onSuccess(T t);

}
