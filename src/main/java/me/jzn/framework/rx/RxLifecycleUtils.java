/*
 * Builds RxLifecycle transformers that end a stream at a lifecycle event of an Activity or
 * Fragment. For a Fragment, the fragment's view lifecycle owner is used instead. Streams therefore
 * stop with the view rather than the fragment, and the call must be made while the fragment has a
 * view.
 */
package me.jzn.framework.rx;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleTransformer;

public class RxLifecycleUtils {
   
    /**
     * 用于Activity与Fragment
     */
    public static <T> LifecycleTransformer<T> bindUntilEvent(LifecycleOwner lifecycleOwner, Lifecycle.Event event){
        LifecycleOwner realLifecycleOwner = lifecycleOwner instanceof Fragment?((Fragment) lifecycleOwner).getViewLifecycleOwner() : lifecycleOwner;
        return AndroidLifecycle.createLifecycleProvider(realLifecycleOwner).bindUntilEvent(event);
    }

    /**
     * 在Destroy时切断
     *
     * @return
     */
    public static <T> LifecycleTransformer<T> bindUntilDestroy(LifecycleOwner lifecycleOwner) {
        return bindUntilEvent(lifecycleOwner, Lifecycle.Event.ON_DESTROY);
    }

    /**
     * 根据生命周期自动切断
     *
     * @param <T>
     * @return
     */
    public static <T> LifecycleTransformer<T> bindToLifecycle(LifecycleOwner lifecycleOwner) {
        LifecycleOwner realLifecycleOwner = lifecycleOwner instanceof Fragment?((Fragment) lifecycleOwner).getViewLifecycleOwner() : lifecycleOwner;
        return AndroidLifecycle.createLifecycleProvider(realLifecycleOwner).bindToLifecycle();
    }

    /**
     * Throws as well, so even reflective construction fails; the class offers only static methods.
     */
    private RxLifecycleUtils() {
        //禁止实例化
        throw new IllegalStateException("you can't instantiate me!");
    }
}
