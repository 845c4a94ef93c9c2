/*
 * A frame that shows one child view, built by a provider registered for the data's exact class.
 * inflate reuses the current child when the class matches the previous call and only rebinds it.
 * Otherwise it clears the frame, creates a view holder from the provider, adds its view and binds
 * the data. The makeChild methods set the gravity of that child.
 */
package me.jzn.im.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import me.jzn.alib.utils.ResUtil;
import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.core.utils.CommUtil;
import me.jzn.framework.Frw;
import me.jzn.framework.baseui.BaseVH;
import me.jzn.im.beans.ImMessageBody;
import me.jzn.im.ui.R;
import me.jzn.im.ui.views.provider.chat.UnkownMessageViewProvider;

/**
 * 占位的View,按数据类型由注册的provider生成子View
 */

public class PlaceHolderView extends FrameLayout {
    private Class<?> nowDataClz;

    public PlaceHolderView(Context context) {
        super(context);
        mockText();
    }

    public PlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mockText();
    }

    public PlaceHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mockText();
    }

    private void mockText() {
        // The text only appears in the layout editor's preview.
        if (isInEditMode()) {
            TextView tv = (TextView) ResUtil.inflate(R.layout.layout_textview, this);
            tv.setText("PlaceHolderView");
            addView(tv);
        }
    }

    /**
     * Static, so one registry is shared by every PlaceHolderView. A provider must be registered
     * before inflate asks for its class. The lookup is an exact-key HashMap get, so subclasses do
     * not match.
     */
    static private Map<Class<?>, IPlaceHolderProvider> providerMap = new HashMap<>();

    public static <T> void registerProvider(Class<T> clazz, IPlaceHolderProvider<T, ?> provider) {
        providerMap.put(clazz, provider);
    }

    public static <T> void unregisterProvider(Class<T> clazz) {
        providerMap.remove(clazz);
    }

    public static <T> IPlaceHolderProvider<T, ?> getProvider(Class<T> clazz) {
        return providerMap.get(clazz);
    }

    /**
     * 注意,要正好是注册时对应的class
     */
    public View inflate(Activity activity, Class<?> nowDataClz, Object userData) {
        View view;
        // nowDataClz starts as null, so the first call always builds a view. Reuse relies on the
        // child carrying its BaseVH under R.id.tag_vh.
        if (nowDataClz.equals(this.nowDataClz)) {
            view = this.getChildAt(0);
            BaseVH vh = (BaseVH) view.getTag(R.id.tag_vh);
            vh.bind(-1, userData);
        } else {
            if (this.getChildCount() > 0) {
                this.removeAllViews();
            }
            IPlaceHolderProvider provider = providerMap.get(nowDataClz);
            if (provider == null) {
                // Debug builds throw. Release builds fall back to UnkownMessageViewProvider only
                // for message bodies.
                if (Frw.isDebug()) {
                    throw new UnableToRunHereException("playceHolderProvider is null:" + nowDataClz.getSimpleName());
                }
                if (CommUtil.isSubClass(nowDataClz, ImMessageBody.class)) {
                    provider = UnkownMessageViewProvider.getInstance();
                }
            }
            BaseVH vh = provider.onCreateViewHolder(activity, this);
            view = vh.getView();
            // The holder's view is added only when it has no parent yet.
            if (view.getParent() == null) {//第一次时候为null
                this.addView(view);
            }
            vh.bind(-1, userData);
            // Recording the class here is what lets the next call with the same class take the
            // reuse path.
            this.nowDataClz = nowDataClz;
        }
        return view;
    }

    /**
     * This only changes the first child's layout params, so it has no effect before inflate has
     * added a child.
     */
    public void makeChildLeft() {
        if (getChildCount() > 0) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        }
    }

    public void makeChildRight() {
        if (getChildCount() > 0) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }
    }

    public void makeChildCenter() {
        if (getChildCount() > 0) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            lp.gravity = Gravity.CENTER;
        }
    }

    public interface IPlaceHolderProvider<T, E> {
        BaseVH<E> onCreateViewHolder(Activity activity, PlaceHolderView placeHolderView);
    }


}
