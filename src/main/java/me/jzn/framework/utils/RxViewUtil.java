/*
 * Turns RxBinding ListView item clicks into streams bound to the view's context. Every public
 * method sends its source through bindToLifecycle. That method requires the context to be a
 * LifecycleOwner, composes RxLifecycleUtils.bindToLifecycle and then applies throttleFirst with a
 * two-second window. The Observable overloads return the stream for the caller to subscribe. The
 * listener overloads subscribe themselves, forward each event to the listener and route errors to
 * RxUtil.DEF_ERROR_CONSUMER.
 */
package me.jzn.framework.utils;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.lifecycle.LifecycleOwner;

import com.jakewharton.rxbinding3.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding3.widget.AdapterViewItemLongClickEvent;
import com.jakewharton.rxbinding3.widget.RxAdapterView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.framework.rx.RxLifecycleUtils;

/**
 * rx针对view的一些封装
 *
 */
public class RxViewUtil {
    /**
     * 已绑定生命周期,防止双击，订阅即触发
     */
    public static Observable<Integer> bindListViewItemClick(final ListView listview) {
        // Emits only the clicked position; use the listener overload when the clicked view or id
        // is needed.
        return bindToLifecycle(listview, RxAdapterView.itemClicks(listview));
    }

    /**
     * 已绑定生命周期,防止双击，订阅即触发
     */
    @Deprecated
    public static Observable<Integer> bindListViewItemLongClick(final ListView listview) {
        return bindToLifecycle(listview, RxAdapterView.itemLongClicks(listview));
    }

    /**
     * 已绑定生命周期,防止双击
     *
     * @param listview 有绑定生命周期的listview
     * @param listener AdapterView.OnItemClickListener
     */
    public static void bindListViewItemClick(final ListView listview, final AdapterView.OnItemClickListener listener) {
        // The Disposable from subscribe is dropped, so the caller has no handle to cancel this
        // binding itself.
        bindToLifecycle(listview, RxAdapterView.itemClickEvents(listview))
                .subscribe(new Consumer<AdapterViewItemClickEvent>() {
                               @Override
                               public void accept(AdapterViewItemClickEvent event) throws Exception {
                                   listener.onItemClick(event.getView(), event.getClickedView(), event.getPosition(), event.getId());
                               }
                           }, RxUtil.DEF_ERROR_CONSUMER
                );
    }

    /**
     * @param listview 有绑定生命周期的listview
     * @param listener AdapterView.OnItemLongClickListener
     * @throws UnableToRunHereException view没有绑定在生命周期上
     */
    @Deprecated
    public static void bindListViewItemLongClickWithView(final ListView listview, final AdapterView.OnItemLongClickListener listener) {
        bindToLifecycle(listview, RxAdapterView.itemLongClickEvents(listview))
                .subscribe(new Consumer<AdapterViewItemLongClickEvent>() {
                               @Override
                               public void accept(AdapterViewItemLongClickEvent event) throws Exception {
                                   // The boolean returned by onItemLongClick is discarded.
                                   listener.onItemLongClick(event.getView(), event.getClickedView(), event.getPosition(), event.getId());
                               }
                           }, RxUtil.DEF_ERROR_CONSUMER
                );
    }

    /**
     * 将目标绑定到view的生命周期以及增加防双击操作
     *
     * @param observable Observable
     * @return Observable
     */
    private static <T> Observable<T> bindToLifecycle(final View view, Observable<T> observable) {
        // Only the direct context is checked, so a context wrapping a LifecycleOwner fails, and
        // the exception is thrown before anything is subscribed.
        if (!(view.getContext() instanceof LifecycleOwner)) {
            throw new UnableToRunHereException("listview context is not lifecycle owner");
        }
        // throttleFirst passes an event and drops any that follow within 2 s of it: taps at 0 s,
        // 1.5 s and 2.5 s deliver the first and the third.
        return observable.compose(
                RxLifecycleUtils.<T>bindToLifecycle((LifecycleOwner) view.getContext())
        ).throttleFirst(2, TimeUnit.SECONDS
        );
    }
}
