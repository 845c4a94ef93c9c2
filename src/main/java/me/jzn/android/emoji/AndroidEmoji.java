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

import me.jzn.alib.utils.PixUtil;

/**
 * The emoji offered by the chat input bar (the Unicode emoticons block U+1F600..U+1F64F), each
 * shown by a drawable that draws its character.
 */
public class AndroidEmoji {
    private static final int FIRST = 0x1F600;
    private static final int COUNT = 80;

    public static int getEmojiSize() {
        return COUNT;
    }

    public static int getEmojiCode(int index) {
        return FIRST + index;
    }

    public static Drawable getEmojiDrawable(int index) {
        return new EmojiDrawable(getEmojiCode(index), PixUtil.dp2px(28));
    }

    private static boolean isEmoji(int codePoint) {
        return codePoint >= FIRST && codePoint < FIRST + COUNT;
    }

    /**
     * Puts an image span over each offered emoji in the text; the characters stay as they are.
     */
    public static void ensure(SpannableStringBuilder builder) {
        String text = builder.toString();
        int size = PixUtil.dp2px(20);
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            int len = Character.charCount(cp);
            if (isEmoji(cp)) {
                builder.setSpan(new ImageSpan(new EmojiDrawable(cp, size), ImageSpan.ALIGN_BOTTOM),
                        i, i + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += len;
        }
    }

    private static class EmojiDrawable extends Drawable {
        private final String text;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        EmojiDrawable(int codePoint, int size) {
            this.text = new String(Character.toChars(codePoint));
            this.size = size;
            paint.setTextSize(size * 0.8f);
            paint.setTextAlign(Paint.Align.CENTER);
            setBounds(0, 0, size, size);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            Paint.FontMetrics fm = paint.getFontMetrics();
            float y = b.exactCenterY() - (fm.ascent + fm.descent) / 2;
            canvas.drawText(text, b.exactCenterX(), y, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
