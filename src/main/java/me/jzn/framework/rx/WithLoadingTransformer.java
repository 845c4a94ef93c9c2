/*
 * Wraps any RxJava stream type so that a loading dialog stays on screen while at least one wrapped
 * stream is running. Each of the five apply methods adds the same two hooks: showLoading when a
 * subscriber subscribes, and hideLoading in doFinally, which RxJava runs once on completion, error
 * or disposal. Both hooks share one counter and one dialog under the instance lock. One
 * transformer reused across several streams therefore shows a single dialog until the last of them
 * ends.
 */
package me.jzn.framework.rx;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import me.jzn.framework.baseui.dlgs.LoadingDlgfrg;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据初始化的时候启动加载
 * 完成后自动消失
 */
public final class WithLoadingTransformer implements ObservableTransformer, FlowableTransformer, SingleTransformer, MaybeTransformer, CompletableTransformer
{
    private static final Logger log = LoggerFactory.getLogger(WithLoadingTransformer.class);
    private FragmentActivity mActivity;
    private String mLoadingMsg;
    /**
     * Holds the dialog shared by all active subscriptions; it is dismissed when the last one ends.
     */
    private LoadingDlgfrg mDlg;
    /**
     * Number of subscriptions that have started and not yet finished; a dialog is up while this is
     * above zero.
     */
    private int mLoadingCount;

    /**
     * The activity hosts the dialog and loadingMsg is its text; both stay fixed for the life of
     * this transformer.
     */
    public WithLoadingTransformer(FragmentActivity activity, String loadingMsg)
    {
        this.mActivity = activity;
        this.mLoadingMsg = loadingMsg;
    }

    @Override
    public CompletableSource apply(final Completable completable)
    {
        // Subscribing twice to the returned source runs both hooks twice, so each subscription is
        // counted on its own.
        return completable
                .doOnSubscribe(new Consumer<Disposable>()
                {
                    @Override
                    public void accept(Disposable disposable) throws Exception
                    {
                        showLoading();
                    }
                })
                .doFinally(new Action()
                {
                    @Override
                    public void run() throws Exception
                    {
                        hideLoading();
                    }
                });
    }

    @Override
    public Publisher apply(final Flowable flowable)
    {
        // Same pattern as the Completable case, except that the hook receives a Subscription
        // instead of a Disposable.
        return flowable
                .doOnSubscribe(new Consumer<Subscription>()
                {
                    @Override
                    public void accept(Subscription subscription) throws Exception
                    {
                        showLoading();
                    }
                })
                .doFinally(new Action()
                {
                    @Override
                    public void run() throws Exception
                    {
                        hideLoading();
                    }
                });
    }

    @Override
    public MaybeSource apply(final Maybe maybe)
    {
        return maybe
                .doOnSubscribe(new Consumer<Disposable>()
                {
                    @Override
                    public void accept(Disposable disposable) throws Exception
                    {
                        showLoading();
                    }
                })
                .doFinally(new Action()
                {
                    @Override
                    public void run() throws Exception
                    {
                        hideLoading();
                    }
                });
    }

    @Override
    public ObservableSource apply(final Observable observable)
    {
        return observable
                .doOnSubscribe(new Consumer<Disposable>()
                {
                    @Override
                    public void accept(Disposable disposable) throws Exception
                    {
                        showLoading();
                    }
                })
                .doFinally(new Action()
                {
                    @Override
                    public void run() throws Exception
                    {
                        hideLoading();
                    }
                });
    }

    @Override
    public SingleSource apply(final Single single)
    {
        return single
                .doOnSubscribe(new Consumer<Disposable>()
                {
                    @Override
                    public void accept(Disposable disposable) throws Exception
                    {
                        showLoading();
                    }
                })
                .doFinally(new Action()
                {
                    @Override
                    public void run() throws Exception
                    {
                        hideLoading();
                    }
                });
    }

    private synchronized void showLoading()
    {
        // A new dialog is built only when no subscription is already showing one.
        if (mLoadingCount++ > 0)
        {
            // The test has already raised the counter, so this nested subscription still needs its
            // own hideLoading to bring the count back down.
            return;
        }
        // Example: two streams subscribe. The count goes from 0 to 1 and builds this dialog, then
        // from 1 to 2 and returns early. The first stream to finish takes it to 1 and keeps the
        // dialog; the second takes it to 0 and dismisses it.
        mDlg = new LoadingDlgfrg.Builder().setMessage(mLoadingMsg).build();
        mDlg.show(mActivity);
    }

    private synchronized void hideLoading()
    {
        if (--mLoadingCount > 0)
        {
            return;
        }
        // A failure while dismissing is only logged, so it does not escape from the doFinally
        // callback.
        try
        {
            mDlg.dismiss();
        }
        catch (Throwable e)
        {
            log.warn("关闭loading错误", e);
        }
    }
}
