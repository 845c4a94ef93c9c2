// Stand-in for BoomMenu (com.nightonke:boommenu), which no registry serves: a round menu button that
// shows one dot per piece; a click opens its boom buttons over the screen, and a click on one of
// them tells that builder's listener its index and closes the menu (a click beside them just closes it).
package com.nightonke.boommenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nightonke.boommenu.BoomButtons.BoomButtonBuilder;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;

public class BoomMenuButton extends FrameLayout {
    private final ArrayList<BoomButtonBuilder> boomButtonBuilders = new ArrayList<>();
    private ButtonEnum buttonEnum = ButtonEnum.TextInsideCircle;
    private PiecePlaceEnum piecePlaceEnum = PiecePlaceEnum.DOT_1;
    private ButtonPlaceEnum buttonPlaceEnum = ButtonPlaceEnum.SC_1;
    private boolean inFragment;
    private FrameLayout background;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BoomMenuButton(Context context) {
        this(context, null);
    }

    public BoomMenuButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoomMenuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boom();
            }
        });
    }

    public void addBuilder(BoomButtonBuilder builder) {
        boomButtonBuilders.add(builder);
    }

    public void clearBuilders() {
        boomButtonBuilders.clear();
    }

    public ArrayList<BoomButtonBuilder> getBuilders() {
        return boomButtonBuilders;
    }

    public void setButtonEnum(ButtonEnum buttonEnum) {
        this.buttonEnum = buttonEnum;
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
        this.piecePlaceEnum = piecePlaceEnum;
        invalidate();
    }

    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
        this.buttonPlaceEnum = buttonPlaceEnum;
    }

    public void setInFragment(boolean inFragment) {
        this.inFragment = inFragment;
    }

    public boolean isBoomed() {
        return background != null;
    }

    /** Opens the boom buttons over the window's content. */
    public void boom() {
        if (background != null || boomButtonBuilders.isEmpty()) {
            return;
        }
        if (boomButtonBuilders.size() != buttonPlaceEnum.buttonNumber()) {
            throw new IllegalStateException("The number of builders (" + boomButtonBuilders.size()
                    + ") must match the button place enum " + buttonPlaceEnum);
        }
        ViewGroup root = (ViewGroup) getRootView().findViewById(android.R.id.content);
        if (root == null) {
            root = (ViewGroup) getRootView();
        }
        background = new FrameLayout(getContext());
        background.setBackgroundColor(0x99000000);
        background.setClickable(true);
        background.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reboom();
            }
        });
        // The boom buttons appear at once, stacked in a centred column. The library instead
        // animates them out from the menu button to the places its ButtonPlaceEnum names. So in
        // this stub that enum only sets how many builders there must be.
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        int margin = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < boomButtonBuilders.size(); i++) {
            final int index = i;
            final BoomButtonBuilder builder = boomButtonBuilders.get(i);
            View button = builder.build(getContext(), i);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    reboom();
                    OnBMClickListener l = builder.getListener();
                    if (l != null) {
                        l.onBoomButtonClick(index);
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            column.addView(button, lp);
        }
        background.addView(column, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(background, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Closes the boom buttons. */
    public void reboom() {
        // The overlay is removed at once here. The library first animates the boom buttons back
        // into the menu button.
        if (background != null) {
            ViewGroup parent = (ViewGroup) background.getParent();
            if (parent != null) {
                parent.removeView(background);
            }
            background = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float r = Math.min(w, h) / 2;
        if (r <= 0) {
            return;
        }
        paint.setColor(BoomButtonBuilder.DEFAULT_NORMAL_COLOR);
        canvas.drawCircle(w / 2, h / 2, r, paint);
        int n = piecePlaceEnum.pieceNumber();
        float dot = r / 8;
        paint.setColor(0xFFFFFFFF);
        if (n == 1) {
            canvas.drawCircle(w / 2, h / 2, dot, paint);
            return;
        }
        // dots on a small ring
        float ring = r / 2;
        for (int i = 0; i < n; i++) {
            double a = -Math.PI / 2 + 2 * Math.PI * i / n;
            canvas.drawCircle((float) (w / 2 + ring * Math.cos(a)), (float) (h / 2 + ring * Math.sin(a)), dot, paint);
        }
    }
}
