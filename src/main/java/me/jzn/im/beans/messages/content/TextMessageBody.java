/*
 * Plain text chat body whose content string is its only searchable word.
 */
package me.jzn.im.beans.messages.content;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@AllArgsConstructor
public class TextMessageBody extends BaseChatMessageBody {
    @Getter
    @Setter
    private String content;

    @Override
    public List<String> getSearchableWord() {
        // Builds a fresh single-element list on each call; a null content yields a list that holds
        // null.
        List<String> list = new ArrayList<>();
        list.add(this.content);
        return list;
    }
}
