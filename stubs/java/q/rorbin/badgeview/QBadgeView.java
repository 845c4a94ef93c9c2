// Stand-in for BadgeView (q.rorbin:badgeview), which no registry serves: a view that draws a round badge
// (number or dot) at the top-end corner of the view it is bound to.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {
    private int mBadgeNumber;
    private int mBackgroundColor = 0xFFE84E40;
    private int mTextColor = Color.WHITE;
    private float mOffsetX;
    private float mOffsetY;
    private View mTarget;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QBadgeView(Context context) {
        super(context);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(dp(10));
        mOffsetX = dp(1);
        mOffsetY = dp(1);
    }

    @Override
    public Badge bindTarget(View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The library always wraps the target in its own container through the target's parent,
        // even when the target is a ViewGroup, and it throws when the target has no parent. This
        // stub instead adds the badge inside a ViewGroup target. For a target with no parent it
        // only records the target, and no badge is shown.
        if (target instanceof ViewGroup) {
            ((ViewGroup) target).addView(this, lp);
        } else if (target.getParent() instanceof ViewGroup) {
            // wrap the target in a frame that also holds the badge, in the target's place
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetLp = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout box = new FrameLayout(getContext());
            box.addView(target, lp);
            box.addView(this, lp);
            parent.addView(box, index, targetLp);
        }
        mTarget = target;
        return this;
    }

    @Override
    public View getTargetView() {
        return mTarget;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        mBadgeNumber = badgeNum;
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return mBadgeNumber;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        mTextColor = color;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        mBackgroundColor = color;
        invalidate();
        return this;
    }

    @Override
    public int getBadgeBackgroundColor() {
        return mBackgroundColor;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mOffsetX = isDpValue ? dp(offsetX) : offsetX;
        mOffsetY = isDpValue ? dp(offsetY) : offsetY;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBadgeNumber == 0) {
            return;
        }
        String text = mBadgeNumber > 0 ? (mBadgeNumber > 99 ? "99+" : String.valueOf(mBadgeNumber)) : null;
        float radius = text == null ? dp(4) : Math.max(dp(8), mPaint.measureText(text) / 2 + dp(3));
        float cx = getWidth() - mOffsetX - radius;
        float cy = mOffsetY + radius;
        mPaint.setColor(mBackgroundColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        if (text != null) {
            mPaint.setColor(mTextColor);
            canvas.drawText(text, cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }
}
