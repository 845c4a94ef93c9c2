package me.jzn.framework.rx.empty;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.framework.utils.RxUtil;

/**
 * An Observer that ignores the completion of the source and handles the error condition;
 * subclasses implement onNext.
 *
 * @param <T>
 */
public abstract class EmptyObserver<T> implements Observer<T>
{
    @Override
    public void onSubscribe(Disposable d)
    {

    }

    @Override
    public abstract void onNext(T value);

    @Override
    public void onError(Throwable e)
    {
        try
        {
            // Errors go to the shared default consumer. Its checked exceptions are wrapped, since
            // onError cannot throw them.
            RxUtil.DEF_ERROR_CONSUMER.accept(e);
        }
        catch (Throwable e1)
        {
            throw new UnableToRunHereException(e1);
        }
    }

    @Override
    public void onComplete()
    {

    }
}
