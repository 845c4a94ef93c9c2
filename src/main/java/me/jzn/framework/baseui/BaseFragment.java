/*
 * Base fragment that takes its layout from a MyContentView annotation or, failing that, from
 * myContentView(). In debug mode it wraps that layout in a frame labelled with the class name. Tip
 * calls go to the hosting BaseActivity, and the root view follows menu visibility.
 */
package me.jzn.framework.baseui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import me.jzn.framework.Frw;
import me.jzn.framework.annos.MyContentView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基础的Fragment
 *
 */
public abstract class BaseFragment extends Fragment {
    private static final Logger log = LoggerFactory.getLogger(BaseFragment.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = 0;
        @SuppressWarnings("unchecked")
        MyContentView scv = getClass().getAnnotation(MyContentView.class);
        if (scv != null) {
            layoutId = scv.value();
        }
        // An annotation value below 1, or no annotation at all, falls back to myContentView().
        if (layoutId < 1) {
            layoutId = myContentView();
        }

        View view;
        // In debug mode the fragment's simple class name is shown rotated 90 degrees on the right
        // edge of a wrapping FrameLayout, so each fragment can be picked out on screen.
        if (Frw.isDebug()) { //调试形式出现
            view = new FrameLayout(getActivity());
            inflater.inflate(layoutId, (FrameLayout) view, true);
            TextView tv = new AppCompatTextView(getActivity());

            tv.setText(BaseFragment.this.getClass().getSimpleName());
            tv.setRotation(90f);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            ((FrameLayout) view).addView(tv, lp);
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            view = inflater.inflate(layoutId, container, false);
        }
        return view;
    }

    /**
     * 显示提示信息
     *
     * @param msg
     */
    public void showTips(String msg){
        // The host is cast, so this fragment must live in a BaseActivity.
        BaseActivity activity = (BaseActivity)getActivity();
        activity.showTips(msg);
    }

    /**
     * 显示提示信息
     *
     * @param str_id
     */
    public void showTips(int str_id){
        BaseActivity activity = (BaseActivity)getActivity();
        activity.showTips(str_id);
    }

    /**
     * 菜单可见性改变时，同步切换视图的可见性
     *
     * @param visible
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (getView() != null) { //当setMenuVisibility时，getView()可能返回null
            // Visibility follows the menu flag: false hides the view with GONE, and true shows it
            // again.
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected int myContentView() {
        return 0;
    }
}
