/*
 * Turns Chinese text into lowercase, toneless pinyin tokens and matches a typed keyword against
 * such tokens. getPinyin(String) gives one syllable per Chinese character and one token per run of
 * other non-space characters, branching into variants when a character has two distinct readings.
 * matchPinyin then finds the keyword in one variant, either as concatenated full syllables or as
 * syllable initials.
 */
package com.zalrelin.telocate.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.jzn.core.utils.StrUtil;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {
    /**
     * Built once by getFormat and shared by all conversions after that.
     */
    private static HanyuPinyinOutputFormat sFormat;

    private static HanyuPinyinOutputFormat getFormat(){
        if (sFormat == null){
            sFormat = new HanyuPinyinOutputFormat();
            sFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            sFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            sFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        }
        return sFormat;
    }

    /**
     * Keeps the first two readings when they differ, else only the first: {"a","b","c"} gives
     * {"a","b"} and {"a","a","c"} gives {"a"}. A format error yields the character itself as the
     * only entry.
     */
    public static String[] getPinyin(char ch){
        try {
            String ss[] = PinyinHelper.toHanyuPinyinStringArray(ch, getFormat());
            if (ss.length > 1){
                if (!ss[1].equals(ss[0]))
                    ss = Arrays.copyOf(ss, 2);
                else
                    ss = Arrays.copyOf(ss, 1);
            }
            return ss;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return new String[]{Character.toString(ch)};
        }
    }

    private static void addPinyin2List(List<List<String>> lists, String pinyin){
        for (List<String> list : lists){
            list.add(pinyin);
        }
    }

    /**
     * When a character has two distinct readings, every existing variant is copied with the second
     * reading while the original takes the first, so n such characters give 2^n variants.
     */
    public static String[][] getPinyin(String key){
        List<List<String>> root = new ArrayList<>(3);
        root.add(new ArrayList<String>(key.length()));

        char[] chars = key.toCharArray();
        StringBuilder dirSb = new StringBuilder(5);
        for (int i=0; i < chars.length; i++){
            char ch = chars[i];
            if (Character.isWhitespace(ch)){
                //空格，推进dir输出
                if (dirSb.length() > 0){
                    addPinyin2List(root, dirSb.toString());
                    dirSb.setLength(0);
                }
            }else if(!StrUtil.isChinese(ch)){
                //非中文，追加到dir
                dirSb.append(ch);
            }else {
                if (dirSb.length() > 0){
                    addPinyin2List(root, dirSb.toString());
                    dirSb.setLength(0);
                }

                //汉字，有多音字吗？
                String[] pinyins = getPinyin(ch);
                if (pinyins != null){
                    // The size is fixed first so that copies added inside this loop are not
                    // visited again for the same character. Example: [[ok]] with {p,q} becomes
                    // [[ok,p],[ok,q]]; then {r,s} gives [[ok,p,r],[ok,q,r],[ok,p,s],[ok,q,s]].
                    int size = root.size();
                    for (int c = 0; c < size; c++){
                        List<String> list = root.get(c);
                        if (pinyins.length > 1)
                            for (int d = 1; d < pinyins.length; d++){
                                String p2 = pinyins[d];
                                List<String> np = new ArrayList<>(list);
                                np.add(p2);
                                root.add(np);
                            }
                        list.add(pinyins[0]);
                    }
                }
            }
        }

        String[][] out = new String[root.size()][];
        for (int a = 0; a < root.size(); a++){
            List<String> ip = root.get(a);
            String[] op = new String[ip.size()];
            out[a] = op;
            for (int b = 0; b < ip.size(); b++){
                op[b] = ip.get(b);
            }
        }
        return out;
    }

    /**
     * Only the first syllable whose initial equals the keyword's first character is tried, with
     * full pinyin before initials; if both fail, null is returned. The result holds the first and
     * last matched indices, inclusive.
     */
    public static final int[] matchPinyin(String keyword, String[] pinyins) {
        for(int j = 0; j < pinyins.length; j++) {
            if(pinyins[j].charAt(0) != keyword.charAt(0)) {
                continue;
            }
            int endIdx = quanpinEnd(keyword, j, pinyins);
            if (endIdx > -1){
                return new int[]{j, endIdx};
            }

            endIdx = initialsEnd(j, keyword, pinyins);
            if (endIdx > -1){
                return new int[]{j, endIdx};
            }
            break;
        }
        return null;
    }

    /**
     * @param j 开始匹配的拼音单词所在的索引
     */
    private static final int quanpinEnd(String keyword, int j,
                                       String ss[]) {
        // i counts the keyword characters consumed so far. A syllable that reaches the keyword's
        // last character need only start with the rest, while earlier ones must match exactly.
        // Example: "zhongg" on {"zhong","guo"} consumes "zhong", then "guo" starts with "g",
        // giving 1.
        int i = 0;
        for (; j < ss.length; j++) {
            int n = ss[j].length();
            if (i + n > keyword.length() - 1) {
                if (ss[j].startsWith(keyword.substring(i))) {
                    return j;
                }
                return -1;
            }
            // On a mismatch, -1 is returned.
            if (!ss[j].equals(keyword.substring(i, i + n)))
                return -1;
            i += n;
        }

        return -1;
    }

    /**
     * @param j 开始匹配的拼音单词所在的索引
     */
    private static int initialsEnd(int j, String keyword, String ss[]) {
        // Needs one syllable per keyword character; character k must be the initial of syllable
        // j+k, and index 0 is checked by matchPinyin. Example: "zg" on {"zhong","guo"} gives 1.
        if (j + keyword.length() > ss.length)
            return -1;
        for (int k = 1; k < keyword.length(); k++) {
            char c = keyword.charAt(k);
            if (c != ss[j + k].charAt(0)) {
                return -1;
            }
            if (k == keyword.length() - 1)
                return j + k;
        }

        return j;
    }
}
