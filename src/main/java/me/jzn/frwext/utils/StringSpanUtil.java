/*
 * Applies size, color and click spans to SpannableString or SpannableStringBuilder text, either
 * over a given start and end or over every occurrence of a substring. Each style comes in three
 * overloads that differ only in the target type and in how the range is chosen. All spans use
 * SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later at either edge of a range does not take the
 * style.
 */
package me.jzn.frwext.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

public class StringSpanUtil {
    /**
     * The true flag makes fontSize a dp value rather than raw pixels.
     */
    public static final void setTextSizeAbsSpan(SpannableStringBuilder spn, int start, int end, int fontSize) {
        spn.setSpan(new AbsoluteSizeSpan(fontSize, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static final void setTextSizeAbsSpan(SpannableString spn, int start, int end, int fontSize) {
        spn.setSpan(new AbsoluteSizeSpan(fontSize, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Styles each non-overlapping occurrence of sub, scanning on from the end of the previous
     * match; in "aaaa" with sub "aa" the matches start at 0 and 2, never 1. Each match gets a new
     * span object, since setting one span instance again would move it rather than add a second
     * range.
     */
    public static final void setTextSizeAbsSpan(SpannableString spn, String sub, int fontSize) {
        String st = spn.toString();
        int subLen = sub.length();
        int start = st.indexOf(sub);
        while (start > -1) {
            spn.setSpan(new AbsoluteSizeSpan(fontSize, true), start, start + subLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = st.indexOf(sub, start + subLen);
        }
    }

    /**
     * rel scales the surrounding size, so 1.5 draws the range at 150 percent.
     */
    public static final void setTextSizeRelSpan(SpannableStringBuilder spn, int start, int end, float rel) {
        spn.setSpan(new RelativeSizeSpan(rel), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static final void setTextSizeRelSpan(SpannableString spn, int start, int end, float rel) {
        spn.setSpan(new RelativeSizeSpan(rel), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Uses the same non-overlapping occurrence scan as the substring size overload.
     */
    public static final void setTextSizeRelSpan(SpannableString spn, String sub, float rel) {
        String st = spn.toString();
        int subLen = sub.length();
        int start = st.indexOf(sub);
        while (start > -1) {
            spn.setSpan(new RelativeSizeSpan(rel), start, start + subLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = st.indexOf(sub, start + subLen);
        }
    }

    /**
     * color is a packed ARGB int, not a resource id.
     */
    public static final void setTextColorSpan(SpannableStringBuilder spn, int start, int end, int color) {
        spn.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static final void setTextColorSpan(SpannableString spn, int start, int end, int color) {
        spn.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static final void setTextColorSpan(SpannableString spn, String sub, int color) {
        String st = spn.toString();
        int subLen = sub.length();
        int start = st.indexOf(sub);
        while (start > -1) {
            spn.setSpan(new ForegroundColorSpan(color), start, start + subLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = st.indexOf(sub, start + subLen);
        }
    }

    /**
     * Clicks reach the span only when the TextView has a movement method such as
     * LinkMovementMethod.
     */
    public static final void setTextClickSpan(SpannableStringBuilder spn, int start, int end, View.OnClickListener listener) {
        spn.setSpan(new ClickableSpanAdapter(listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static final void setTextClickSpan(SpannableString spn, int start, int end, View.OnClickListener listener) {
        spn.setSpan(new ClickableSpanAdapter(listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static final void setTextClickSpan(SpannableString spn, String sub, View.OnClickListener listener) {
        String st = spn.toString();
        int subLen = sub.length();
        int start = st.indexOf(sub);
        while (start > -1) {
            spn.setSpan(new ClickableSpanAdapter(listener), start, start + subLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = st.indexOf(sub, start + subLen);
        }
    }

    /**
     * Bridges a View.OnClickListener to ClickableSpan so callers can pass ordinary listeners.
     */
    private static final class ClickableSpanAdapter extends ClickableSpan {
        private View.OnClickListener delegater;

        public ClickableSpanAdapter(View.OnClickListener delegater) {
            this.delegater = delegater;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // keep the text's own style, no link color or underline
        }

        @Override
        public void onClick(View widget) {
            // The listener receives the widget showing the text, not a view for the span itself.
            delegater.onClick(widget);
        }
    }
}
