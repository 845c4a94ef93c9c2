/*
 * Builds RxJava sources for Android screens from timers, callables, actions or emitters. Most
 * factories run the work on the io scheduler with subscribeOn. The InMain variants and
 * createObservable also move delivery to the main thread with observeOn. Most then compose the
 * transformer from RxLifecycleUtils.bindUntilDestroy for the given owner as the last step. A
 * loading transformer is obtained separately through withLoading. The static initializer installs
 * a global handler for errors RxJava cannot deliver; it runs when the class is first initialized,
 * for example when RxViewUtil reads DEF_ERROR_CONSUMER.
 */
package me.jzn.framework.utils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Maybe;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import me.jzn.framework.rx.RxLifecycleUtils;
import me.jzn.framework.rx.WithLoadingTransformer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rx相关工具类
 *
 * createXXX 创建观察者，这样所有使用都必要参与生命周期作为参数
 * CreateXXXinMain 创建观察者并观察在main线程，使用中必须要绑定生命周期
 *
 */
public class RxUtil {
    private static final Logger log = LoggerFactory.getLogger(RxUtil.class);

    /**
     * 默认的错误Consumer
     */
    public static final Consumer<Throwable> DEF_ERROR_CONSUMER = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable e) {
            // Every error reaching this consumer is handed to ErrorUtil.processError; RxViewUtil
            // passes this consumer as the onError callback of its subscriptions.
            ErrorUtil.processError(e);
        }
    };

    static {
        // Registers one process-wide RxJavaPlugins handler, replacing any set earlier; it receives
        // errors that no subscriber can take any more, such as one raised after the stream was
        // disposed.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // UndeliverableException only wraps the real error, so its cause is unwrapped and
                // sent to the same processing as DEF_ERROR_CONSUMER; any other error is only
                // logged.
                if (e instanceof UndeliverableException) {
                    ErrorUtil.processError(e.getCause());
                } else {
                    log.error("RX 无法处理的错误", e);
                }
            }
        });
    }

    /**
     * 创建一个定时任务，不停止一直每隔secs秒执行一次，并绑定到lifecycleOwner的生命周期
     *
     * @param lifecycleOwner 生命周期
     * @param secs           秒数
     * @return Observable<Long>
     */
    public static final Observable<Long> createInterval(LifecycleOwner lifecycleOwner, int secs) {
        LifecycleTransformer<Long> transformer = RxLifecycleUtils.bindUntilDestroy(lifecycleOwner);
        // interval emits 0, 1, 2, … on the computation scheduler, the first value after secs
        // seconds: secs = 5 gives values at 5 s, 10 s, 15 s, and the stream never completes by
        // itself. No observeOn is applied, so subscribers run on that computation thread.
        return Observable.interval(secs, TimeUnit.SECONDS).compose(transformer);
    }


    /**
     * @param secs  每次发送的间隔秒数
     * @param start 开始位置
     * @param count 一共发送几次
     */
    @Deprecated
    public static final Observable<Long> createIntervalRange(int secs, long start, long count) {
        // Emits start … start + count − 1, the first at once (initial delay 0) and then one every
        // secs seconds, then completes: start = 10, count = 3, secs = 2 gives 10, 11, 12 at 0 s, 2
        // s, 4 s. count must not be negative.
        return Observable.intervalRange(start, count, 0, secs, TimeUnit.SECONDS);
    }

    /**
     * 指定 LifecycleOwner 生命周期，建议在创建 Activity / Fragment 使用
     *
     * @param lifecycleOwner 指定 LifecycleOwner 生命周期，建议在创建 Activity / Fragment 使用
     * @param secs           每次发送的间隔秒数
     * @param start          开始位置
     * @param count          一共发送几次
     */
    @Deprecated
    public static final Observable<Long> createIntervalRange(LifecycleOwner lifecycleOwner, int secs, long start, long count) {
        LifecycleTransformer<Long> transformer = RxLifecycleUtils.bindUntilDestroy(lifecycleOwner);
        // Differs from the three-argument overload only by the lifecycle transformer composed onto
        // the same range.
        return createIntervalRange(secs, start, count).compose(transformer);
    }

    /**
     * 创建一个定时倒计时任务
     */
    public static final Observable<Long> createCountDown(int secs) {
        // The range emits 0 … secs (secs + 1 values, one per second) and the map turns each index
        // n into secs − n, so secs = 3 yields 3, 2, 1, 0 at 0 s, 1 s, 2 s, 3 s and then completes.
        // secs + 1 is computed in int, so Integer.MAX_VALUE wraps to a negative count, which
        // intervalRange rejects.
        return createIntervalRange(1, 0, secs + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return secs - aLong;
                    }
                });
    }

    /**
     * 指定 LifecycleOwner 生命周期，建议在创建 Activity / Fragment 使用
     *
     * @param lifecycleOwner LifecycleOwner
     * @see #createCountDown
     */
    public static final Observable<Long> createCountDown(LifecycleOwner lifecycleOwner, int secs) {
        // Same countdown mapping as the unbound overload; the map sits after the lifecycle
        // transformer and converts whatever the bound range still emits.
        return createIntervalRange(lifecycleOwner, 1, 0, secs + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return secs - aLong;
                    }
                });
    }

    /**
     * 指定秒数后触发Observable
     *
     * @param lifecycleOwner 生命周期
     * @param secs           秒数
     * @return Observable<Long>
     */
    public static final Observable<Long> createTimerInMain(LifecycleOwner lifecycleOwner, int secs) {
        LifecycleTransformer<Long> transformer = RxLifecycleUtils.bindUntilDestroy(lifecycleOwner);
        // timer emits a single 0L after secs seconds and completes; observeOn moves that emission
        // from the computation scheduler to the main thread before the lifecycle transformer is
        // applied.
        return Observable.timer(secs, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(transformer);
    }


    /**
     * 创建Single，在IO线程执行，在主线程观察，销毁时自动解除订阅
     */
    public static final <T> Single<T> createSingleInMain(LifecycleOwner lifecycleOwner, SingleOnSubscribe<T> query) {
        LifecycleTransformer<T> transformer = RxLifecycleUtils.bindUntilDestroy(lifecycleOwner);
        // Single.create invokes query on an io thread at subscription time; the value or error it
        // signals is delivered on the main thread.
        return
                Single.create(query)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(transformer);
    }

    /**
     * 最终效果会将callable在子线程执行，ObserveOn在lifecycleOwner生命周期的子线程。
     *
     * @param lifecycleOwner 创建并发送时，建立一只 LifecycleOwner 生命周期，建议在创建 Activity / Fragment 使用。
     * @param callable       被发送的消息
     */
    public static final <T> Single<T> createSingle(LifecycleOwner lifecycleOwner, Callable<T> callable) {
        LifecycleTransformer<T> transformer = RxLifecycleUtils.bindUntilDestroy(lifecycleOwner);
        // Without observeOn the result arrives on the io thread that ran callable. In RxJava 2 a
        // null return from callable becomes a NullPointerException error, not a value.
        return Single.fromCallable(callable)
                .subscribeOn(Schedulers.io())
                .compose(transformer)
                ;
    }

    /**
     * 最终效果会将callable在子线程执行，ObserveOn在lifecycleOwner生命周期的main线程。
     *
     * @param lifecycleOwner 创建并发送时，建立一只 LifecycleOwner 生命周期，建议在创建 Activity / Fragment 使用。
     * @param callable       被发送的消息
     */
    public static final <T> Single<T> createSingleInMain(LifecycleOwner lifecycleOwner, Callable<T> callable) {
        LifecycleTransformer<T> transformer = RxLifecycleUtils.bindUntilDestroy(lifecycleOwner);
        // Differs from createSingle only by observeOn, so the success and error callbacks run on
        // the main thread.
        return Single.fromCallable(callable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(transformer);
    }


    /**
     * Completable会执行与：
     *
     * LifecycleOwner绑定，销毁时解除订阅
     * IO子线程执行Call
     *
     * @param lifecycleOwner 生命周期
     * @param action         Action
     * @return Completable
     */
    public static final Completable createCompletable(LifecycleOwner lifecycleOwner, Action action) {
        LifecycleTransformer<Void> transformer = RxLifecycleUtils.bindUntilDestroy(lifecycleOwner);
        // The Void-typed lifecycle transformer can be composed onto a Completable because it also
        // acts as a CompletableTransformer. With no observeOn, completion and errors arrive on the
        // io thread.
        return Completable.fromAction(action)
                .subscribeOn(Schedulers.io())
                .compose(transformer);
    }

    /**
     * Completable会执行与：
     *
     * LifecycleOwner绑定，销毁时解除订阅
     * IO子线程执行Call
     * Main线程传递消息给订阅者
     *
     * @param lifecycleOwner 生命周期
     * @param action         Action
     * @return Completable
     */
    public static final Completable createCompletableInMain(LifecycleOwner lifecycleOwner, Action action) {
        // Same chain as createCompletable with observeOn added, so onComplete and onError run on
        // the main thread.
        return
                Completable.fromAction(action)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleUtils.bindUntilDestroy(lifecycleOwner));
    }

    /**
     * @param lifecycleOwner LifecycleOwner
     * @param obSource       CompletableOnSubscribe
     * @return Completable
     */
    public static final Completable createCompletableInMain(LifecycleOwner lifecycleOwner, CompletableOnSubscribe obSource) {
        // The emitter callback runs on an io thread and may signal completion or an error at any
        // point; either signal is delivered on the main thread.
        return
                Completable.create(obSource)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleUtils.bindUntilDestroy(lifecycleOwner));
    }


    /**
     * 创建绑定一个LifecycleOwner生命周期的Observable，订阅后发送数据
     *
     * @param lifecycleOwner LifecycleOwner
     * @param ObSource       Observable/call()
     */
    public static final <T> Observable<T> createObservable(LifecycleOwner lifecycleOwner, ObservableOnSubscribe<T> ObSource) {
        LifecycleTransformer<T> transformer = RxLifecycleUtils.bindUntilDestroy(lifecycleOwner);
        // This chain observes on the main thread like the InMain factories: the emitter runs on
        // io, and each onNext, onError and onComplete is delivered on the main thread.
        return Observable.create(ObSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(transformer);
    }

    /**
     * 完全在子线程执行，在main线程传递消息
     *
     * @param lifecycleOwner LifecycleOwner
     * @param ObSource       Observable/call()
     */
    public static final <T> Flowable<T> createFlowableInMain(LifecycleOwner lifecycleOwner, FlowableOnSubscribe<T> ObSource) {
        LifecycleTransformer<T> transformer = RxLifecycleUtils.bindUntilDestroy(lifecycleOwner);
        // BUFFER holds every item the emitter produces until the main thread consumes it, with no
        // upper bound, so a fast emitter grows the buffer instead of failing with a backpressure
        // error.
        return Flowable.create(ObSource, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(transformer);
    }

    /**
     * Maybe会执行与：
     *
     * 1. LifecycleOwner绑定，销毁时解除订阅
     * 2. IO子线程执行Call
     * 3. 可以为空（callable返回null时不会收到object消息，只会执行onComplete）
     *
     * @param lifecycleOwner 生命周期
     * @param callable       callable
     * @return Maybe
     */
    public static final <T> Maybe<T> createMaybe(LifecycleOwner lifecycleOwner, Callable<T> callable) {
        LifecycleTransformer<T> transformer = RxLifecycleUtils.bindUntilDestroy(lifecycleOwner);
        // No observeOn: the value or the empty completion arrives on the io thread that ran
        // callable.
        return Maybe.fromCallable(callable)
                .subscribeOn(Schedulers.io())
                .compose(transformer);
    }

    /**
     * @param lifecycleOwner 生命周期
     * @param obSource       MaybeOnSubscribe
     * @return Maybe
     */
    public static final <T> Maybe<T> createMaybeInMain(LifecycleOwner lifecycleOwner, MaybeOnSubscribe<T> obSource) {
        LifecycleTransformer<T> transformer = RxLifecycleUtils.bindUntilDestroy(lifecycleOwner);
        // The emitter may signal onSuccess, onComplete for an empty result, or onError from the io
        // thread; each is observed on the main thread.
        return Maybe.create(obSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(transformer);
    }

    /**
     * @param lifecycleOwner 生命周期
     * @param callable       callable
     * @return Maybe
     */
    public static final <T> Maybe<T> createMaybeInMain(LifecycleOwner lifecycleOwner, Callable<T> callable) {
        LifecycleTransformer<T> transformer = RxLifecycleUtils.bindUntilDestroy(lifecycleOwner);
        // Like createMaybe but observed on the main thread, so a null from callable yields
        // onComplete there.
        return Maybe.fromCallable(callable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(transformer);
    }

    //无需lifecycleOwner
    public static WithLoadingTransformer withLoading(FragmentActivity activity, String msg) {
        // A new WithLoadingTransformer is built from the activity and message on every call;
        // nothing is shared between calls.
        return new WithLoadingTransformer(activity, msg);
    }

}
