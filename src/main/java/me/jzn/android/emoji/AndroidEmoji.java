/*
 * Maps an index 0..COUNT-1 onto one contiguous block of emoji code points, wraps each one in a
 * drawable that paints that single character as text, and in ensure scans a text and puts such a
 * drawable as an image span on every code point inside the block.
 */
package me.jzn.android.emoji;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import me.jzn.alib.utils.AndrUtil;

/**
 * The emoji set of the chat's emoji board: the emoticons block U+1F600..U+1F64F, each drawn with the
 * system's emoji font.
 */
public class AndroidEmoji {
    private static final int FIRST_CODE = 0x1F600;
    /**
     * Both ends are inclusive: 0x1F64F - 0x1F600 + 1 = 80 emoji, so valid indices are 0..79.
     */
    private static final int COUNT = 0x1F64F - FIRST_CODE + 1;
    private static final int SIZE_DP = 24;

    public static int getEmojiSize() {
        return COUNT;
    }

    public static int getEmojiCode(int idx) {
        if (idx < 0 || idx >= COUNT) {
            throw new IndexOutOfBoundsException("emoji index " + idx + " of " + COUNT);
        }
        // Index 0 gives 0x1F600 and index 79 gives 0x1F64F; any other index has already thrown
        // above.
        return FIRST_CODE + idx;
    }

    public static Drawable getEmojiDrawable(int idx) {
        return new EmojiDrawable(getEmojiCode(idx));
    }

    /**
     * Puts an emoji image span on every emoji of this set in the text, in place.
     */
    public static void ensure(SpannableStringBuilder builder) {
        // Spans never change the characters, so indices found in this copy stay valid in builder
        // while spans are added.
        String text = builder.toString();
        int i = 0;
        while (i < text.length()) {
            int code = text.codePointAt(i);
            // Code points in this block lie above U+FFFF and take two chars: for "a" followed by
            // U+1F600, the span covers chars 1..3 and the scan moves on to index 3.
            int len = Character.charCount(code);
            if (code >= FIRST_CODE && code < FIRST_CODE + COUNT) {
                Drawable d = new EmojiDrawable(code);
                // ImageSpan sizes the span from the drawable's bounds, so they are set to the
                // intrinsic size here.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                builder.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), i, i + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += len;
        }
    }

    private static final class EmojiDrawable extends Drawable {
        private final String mText;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mSize;

        EmojiDrawable(int code) {
            mText = new String(Character.toChars(code));
            // 24dp converted to pixels: on a screen of density 2.0, mSize is 48.
            mSize = (int) (SIZE_DP * AndrUtil.getDisplayMetrics().density);
            mPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // Text size follows the bounds: bounds 48px high give 38.4px text, leaving a margin
            // around the glyph.
            mPaint.setTextSize(b.height() * 0.8f);
            // ascent is negative, so subtracting the mean of ascent and descent puts the middle of
            // the glyph on the vertical centre of the bounds.
            float y = b.exactCenterY() - (mPaint.ascent() + mPaint.descent()) / 2;
            canvas.drawText(mText, b.exactCenterX(), y, mPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
