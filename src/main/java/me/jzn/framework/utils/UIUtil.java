/*
 * Small single-call helpers that change how a TextView draws or handles touch, shake a view, or
 * clear click listeners on child views.
 */
package me.jzn.framework.utils;

import android.graphics.Paint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class UIUtil {
    public static void makeUnderline(TextView v){
        // setFlags replaces the whole flag set, so the existing paint flags are combined with
        // underline and kept.
        v.getPaint().setFlags(v.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
    //文字可滚动
    public static void makeScroll(TextView v){
        v.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
    //超链接
    public static void makeHref(TextView v){
        v.setMovementMethod(LinkMovementMethod.getInstance());
    }
    public static void shake(View v) {
        // CycleInterpolator(3) maps progress t to sin(6πt), so the x offset swings between -10 and
        // +10 px three times within 500 ms and ends back at 0.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(3));
        translateAnimation.setDuration(500);
        v.startAnimation(translateAnimation);

    }

    /**
     * 若传入的view本身是OnClickListener，移除指定子控件上的onclick
     * @param v        作为监听器的view
     * @param viewsIds 子控件ID
     */
    public static void removeThisAsOnlickListener(View v, int ... viewsIds){
        // Nothing happens unless v implements OnClickListener. Then every listed child has its
        // click listener cleared, whatever it was. Each id must exist under v, because the result
        // of findViewById is used without a null check.
        if (v instanceof OnClickListener){
            for(int id : viewsIds){
                v.findViewById(id).setOnClickListener(null);
            }
        }
    }
}
