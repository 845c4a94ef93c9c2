/*
 * Wraps a Friend as a search result. It keeps the alias and nick with blanks removed and the phone
 * as given. It also records, for each of the three fields, the character range where the current
 * keyword was found. match(keyword) fills those ranges and reports whether any field hit. The
 * friend view holder then highlights every range whose start is above -1. The alias and nick
 * ranges index into the stripped copies held here, not into the Friend's own values.
 */
package com.zalrelin.telocate.ui.adapters.search.sub;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.pojo.beans.Friend;
import com.zalrelin.telocate.ui.adapters.search.SearchModel;
import com.zalrelin.telocate.utils.ExtStrUtil;
import com.zalrelin.telocate.utils.SearchPinyinUtil;

public class SearchFriendModel extends SearchModel<Friend> {
    /**
     * -1 marks "no hit"; the holder only highlights when a start is above -1.
     */
    private int phoneSpanStart = -1;
    private int phoneSpanEnd = -1;
    private int aliasSpanStart = -1;
    private int aliasSpanEnd = -1;
    private int nickSpanStart = -1;
    private int nickSpanEnd = -1;
    private String alias;
    private String nick;
    private String phone;

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAliasSpanEnd(int aliasSpanEnd) {
        this.aliasSpanEnd = aliasSpanEnd;
    }

    public void setAliasSpanStart(int aliasSpanStart) {
        this.aliasSpanStart = aliasSpanStart;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNickSpanEnd(int nickSpanEnd) {
        this.nickSpanEnd = nickSpanEnd;
    }

    public void setNickSpanStart(int nickSpanStart) {
        this.nickSpanStart = nickSpanStart;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneSpanEnd(int phoneSpanEnd) {
        this.phoneSpanEnd = phoneSpanEnd;
    }

    public void setPhoneSpanStart(int phoneSpanStart) {
        this.phoneSpanStart = phoneSpanStart;
    }

    public String getPhone() {
        return phone;
    }

    public SearchFriendModel(Friend friend) {
        super(R.layout.rv_item_search_friend, friend);
        // Blanks are stripped before matching, so a keyword without spaces can still hit a name
        // that contains spaces; the spans found later refer to these stripped strings.
        this.alias=ExtStrUtil.removeBlank(friend.getAlias());
        this.nick=ExtStrUtil.removeBlank(friend.getNick());
        this.phone = friend.getPhone();
    }

    public int getPhoneSpanStart() {
        return phoneSpanStart;
    }

    public int getPhoneSpanEnd() {
        return phoneSpanEnd;
    }

    public String getAlias() {
        return alias;
    }

    public int getAliasSpanStart() {
        return aliasSpanStart;
    }

    public int getAliasSpanEnd() {
        return aliasSpanEnd;
    }

    public String getNick() {
        return nick;
    }

    public int getNickSpanStart() {
        return nickSpanStart;
    }

    public int getNickSpanEnd() {
        return nickSpanEnd;
    }

    /**
     * Alias, nick and phone are each tested on their own, without stopping at the first hit, so
     * one keyword can highlight several fields in the same row.
     */
    public boolean match(String keyword) {
        boolean result = false;

        // A null range from rangeOfKeyword means no hit; the span fields then keep their earlier
        // values.
        SearchPinyinUtil.Range aliasRange = SearchPinyinUtil.rangeOfKeyword(this.alias, keyword);/*name跟key匹配*/
        if (aliasRange != null) {
            this.aliasSpanStart = aliasRange.getStart();
            this.aliasSpanEnd = aliasRange.getEnd();
            result = true;
        }
        SearchPinyinUtil.Range nickRange = SearchPinyinUtil.rangeOfKeyword(this.nick, keyword);/*name跟key匹配*/
        if (nickRange != null) {
            this.nickSpanStart = nickRange.getStart();
            this.nickSpanEnd = nickRange.getEnd();
            result = true;
        }
        // Phone matching runs only for a keyword that looks like the start of a mobile number: 1,
        // then a digit 3–9, then up to nine more digits (2 to 11 digits in all). For example "138"
        // qualifies and "12" does not.
        if (keyword.matches("^1[3456789]\\d{0,9}$") && keyword.length() > 1) {
            int idx = this.phone.indexOf(keyword);
            if (idx > -1) {
                this.phoneSpanStart = idx;
                // The end is one past the last matched digit: keyword "1380" in phone
                // "13800001111" gives idx 0 and the span 0..4.
                this.phoneSpanEnd = idx + keyword.length();
                result = true;
            }

        }

        return result;
    }
}
