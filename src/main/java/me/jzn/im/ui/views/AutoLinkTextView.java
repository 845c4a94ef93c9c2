/*
 * A text view that turns web addresses, emails and phone numbers into links. It sizes itself to
 * its widest laid-out line instead of the width its parent offers, capped by an optional
 * RCMaxWidth attribute. stripUnderlines swaps the link spans for ones drawn without an underline.
 */
package me.jzn.im.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import me.jzn.im.ui.R;

public class AutoLinkTextView extends AppCompatTextView {
    private int mMaxWidth;

    /**
     * This constructor sets neither the link mask nor a width cap, since mMaxWidth stays 0.
     */
    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidth(context, attrs);
        setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidth(context, attrs);
        setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
    }

    private void initWidth(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoLinkTextView);
        mMaxWidth = a.getDimensionPixelSize(R.styleable.AutoLinkTextView_RCMaxWidth, 0);
        setMaxWidth(mMaxWidth);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        float width = 0;
        float line_w = 0;
        // Keeps a running maximum of line widths. Example: lines of 120 and 180 px plus 10 px
        // padding on each side give 200; a background 220 px wide raises that to 220; an
        // RCMaxWidth of 150 lowers it to 150. The measured height is left unchanged.
        for (int i = 0; i < layout.getLineCount(); i++) {
            line_w = Math.max(width, layout.getLineWidth(i));
            width = line_w;
        }
        width = line_w + (getCompoundPaddingLeft() + getCompoundPaddingRight());
        if (getBackground() != null) {
            width = Math.max(width, getBackground().getIntrinsicWidth());
        }
        if (mMaxWidth != 0) {
            width = Math.min(width, mMaxWidth);
        }
        setMeasuredDimension((int) Math.ceil(width), getMeasuredHeight());
    }

    /**
     * 消除指定文本的下划线
     */
    public void stripUnderlines() {
        // Links only exist as spans after setText has run with the auto-link mask, so call this
        // after setting the text. Each span is replaced over the same range.
        if (getText() instanceof Spannable) {
            Spannable s = (Spannable) getText();
            URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
            for (int i = 0; i < spans.length; i++) {
                URLSpan span = spans[i];
                int start = s.getSpanStart(span);
                int end = s.getSpanEnd(span);
                s.removeSpan(span);
                span = new URLSpanNoUnderline(span.getURL());
                s.setSpan(span, start, end, 0);
            }
        }
    }

    /**
     * Keeps URLSpan's click handling and link colour, turning off only the underline.
     */
    private class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
