/*
 * Base for chat content bodies: all are persisted and counted as unread unless a subclass
 * overrides either flag.
 */
package me.jzn.im.beans.messages.content;

import me.jzn.im.beans.ImMessageBody;

public abstract class BaseChatMessageBody extends ImMessageBody {

    @Override
    public boolean needPersisted() {
        return true;
    }

    @Override
    public boolean needUnreadCount() {
        return true;
    }
}
