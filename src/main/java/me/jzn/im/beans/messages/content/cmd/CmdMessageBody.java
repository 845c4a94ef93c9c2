/*
 * Chat body carrying a CmdType command; the no-args constructor leaves cmdType null until
 * setCmdType is called, and as chat content it is persisted and unread-counted.
 */
package me.jzn.im.beans.messages.content.cmd;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import me.jzn.im.beans.enums.CmdType;
import me.jzn.im.beans.messages.content.BaseChatMessageBody;

@NoArgsConstructor
@AllArgsConstructor
public class CmdMessageBody extends BaseChatMessageBody {
    @Getter
    @Setter
    protected CmdType cmdType;

}
