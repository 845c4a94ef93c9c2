/*
 * Checks SearchFriendModel.match on friends built by model(). A keyword can hit the nick or the
 * alias as plain text, as full pinyin or as pinyin initials, or it can hit the start of the phone
 * number. Each hit records a start and end span over the characters it covers.
 */
package com.zalrelin.telocate.friends;

import com.zalrelin.telocate.lib.pojo.beans.Friend;
import com.zalrelin.telocate.ui.adapters.search.sub.SearchFriendModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** How a search keyword matches a friend: text, full pinyin, initials, phone prefix; and the ranges it marks. */
public class SearchMatchTest {
    /**
     * Every friend gets the same phone, so the phone cases depend only on the keyword.
     */
    private static SearchFriendModel model(String nick, String alias) {
        Friend f = new Friend();
        f.setNick(nick);
        f.setAlias(alias);
        f.setPhone("13912345678");
        return new SearchFriendModel(f);
    }

    @Test
    public void pinyinFullAndInitialsMarkTheCharacters() {
        // "zsf" gives the initials of the three Chinese characters at indexes 3 to 5, so the span
        // is [3, 6) with an exclusive end. Full pinyin "zhangsan" below covers only the first two
        // of them, giving [3, 5).
        SearchFriendModel m = model("Tom张三丰", null);
        assertTrue(m.match("zsf"));
        assertEquals(3, m.getNickSpanStart());
        assertEquals(6, m.getNickSpanEnd());

        m = model("Tom张三丰", null);
        assertTrue(m.match("zhangsan"));
        assertEquals(3, m.getNickSpanStart());
        assertEquals(5, m.getNickSpanEnd());

        // A hit in the alias leaves the nick span at -1, and the uppercase keyword still matches
        // the alias initials, so case does not matter.
        m = model("张三", "老王");
        assertTrue(m.match("LW"));
        assertEquals(0, m.getAliasSpanStart());
        assertEquals(2, m.getAliasSpanEnd());
        assertEquals(-1, m.getNickSpanStart());
    }

    @Test
    public void textAndPhoneMatch_othersDoNot() {
        SearchFriendModel m = model("Tom张三", null);
        assertTrue(m.match("om"));
        assertEquals(1, m.getNickSpanStart());

        m = model("张三", null);
        assertTrue(m.match("1391234"));
        assertEquals(0, m.getPhoneSpanStart());
        assertEquals(7, m.getPhoneSpanEnd());

        // None of these match: initials that differ, digits from the middle of the phone rather
        // than its start, and full pinyin that differs in one syllable.
        assertFalse(model("张三", null).match("zx"));
        assertFalse(model("张三", null).match("5678"));
        assertFalse(model("张三丰", null).match("zhangsifeng"));
    }
}
