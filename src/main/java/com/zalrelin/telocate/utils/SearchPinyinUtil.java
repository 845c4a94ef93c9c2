package com.zalrelin.telocate.utils;

import java.util.ArrayList;
import java.util.List;

import me.jzn.core.utils.StrUtil;

/**
 * Finds where a search keyword lies in a name: as plain text (case ignored), or as the name's
 * pinyin, spelled in full or by initials ("zs" and "zhangs" both find "张三").
 */
public class SearchPinyinUtil {

    /**
     * Character range [start, end) of a match in the searched text.
     */
    public static class Range {
        private final int start;
        private final int end;

        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }

    /**
     * The range of text that keyword matches, or null when it does not match (or either is empty).
     */
    public static Range rangeOfKeyword(String text, String keyword) {
        if (text == null || text.isEmpty() || keyword == null || keyword.isEmpty()) {
            return null;
        }
        String lowText = text.toLowerCase();
        String key = keyword.toLowerCase();
        int idx = lowText.indexOf(key);
        if (idx > -1) {
            return new Range(idx, idx + key.length());
        }

        List<int[]> spans = tokenSpans(lowText);
        for (String[] pinyins : PinyinUtil.getPinyin(lowText)) {
            int[] m = PinyinUtil.matchPinyin(key, pinyins);
            if (m != null) {
                return new Range(spans.get(m[0])[0], spans.get(m[1])[1]);
            }
        }
        return null;
    }

    /**
     * Character ranges of the tokens that PinyinUtil.getPinyin(String) makes of the text: one per
     * Chinese character it can spell, one per run of other non-blank characters that a blank or a
     * Chinese character ends (getPinyin leaves a run at the very end out).
     */
    private static List<int[]> tokenSpans(String text) {
        List<int[]> spans = new ArrayList<>(text.length());
        int runStart = -1;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            boolean chinese = StrUtil.isChinese(ch);
            if (Character.isWhitespace(ch) || chinese) {
                if (runStart > -1) {
                    spans.add(new int[]{runStart, i});
                    runStart = -1;
                }
                if (chinese && PinyinUtil.getPinyin(ch) != null) {
                    spans.add(new int[]{i, i + 1});
                }
            } else if (runStart < 0) {
                runStart = i;
            }
        }
        return spans;
    }
}
