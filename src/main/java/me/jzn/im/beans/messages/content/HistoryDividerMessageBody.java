/*
 * Chat body with a single content string; it inherits the persisted and unread-counted flags from
 * BaseChatMessageBody.
 */
package me.jzn.im.beans.messages.content;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@AllArgsConstructor
public class HistoryDividerMessageBody extends BaseChatMessageBody {
    @Getter
    @Setter
    private String content;
}
