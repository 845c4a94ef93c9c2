// Stand-in for BoomMenu (com.nightonke:boommenu), which no registry serves: a round boom button with
// its image and text inside the circle.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TextInsideCircleButton {

    public static class Builder extends BoomButtonBuilder<Builder> {
        private Drawable normalImageDrawable;
        private String normalText;

        public Builder normalImageDrawable(Drawable drawable) {
            normalImageDrawable = drawable;
            return this;
        }

        public Builder normalText(String text) {
            normalText = text;
            return this;
        }

        @Override
        public View build(Context context, int index) {
            float density = context.getResources().getDisplayMetrics().density;
            // The button diameter is fixed at 72 dp here. The library's builder has its own
            // setting for the button radius, which this stub lacks.
            int size = (int) (72 * density);
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(0xFFFFFFFF);
            tv.setTextSize(11);
            tv.setSingleLine(true);
            tv.setText(normalText);
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(getNormalColor(context));
            tv.setBackground(bg);
            if (normalImageDrawable != null) {
                Drawable img = normalImageDrawable.mutate();
                int imgSize = size / 2;
                img.setBounds(0, 0, imgSize, imgSize);
                tv.setCompoundDrawables(null, img, null, null);
            }
            tv.setPadding(0, (int) (6 * density), 0, 0);
            tv.setMinimumWidth(size);
            tv.setMinimumHeight(size);
            return tv;
        }
    }
}
