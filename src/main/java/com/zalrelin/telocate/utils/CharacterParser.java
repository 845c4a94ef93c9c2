package com.zalrelin.telocate.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.zalrelin.telocate.R;

import me.jzn.alib.utils.ResUtil;
import me.jzn.core.utils.StrUtil;

/**
 * Spells names in pinyin (for sorting and grouping) and highlights matched ranges.
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * Each Chinese character becomes its first pinyin reading (lowercase, no tone), every other
     * character stays as it is. "张三abc" gives "zhangsanabc"; null gives "".
     */
    public String getSpelling(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length() * 3);
        for (char ch : text.toCharArray()) {
            String[] ps = StrUtil.isChinese(ch) ? PinyinUtil.getPinyin(ch) : null;
            sb.append(ps != null && ps.length > 0 ? ps[0] : Character.toString(ch));
        }
        return sb.toString();
    }

    /**
     * The text with [start, end) shown in the highlight colour.
     */
    public static Spannable getSpannable(String text, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(ResUtil.getColor(R.color.comm_blue)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
