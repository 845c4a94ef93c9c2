/*
 * Base for message bodies, with defaults that subclasses override: no unread counting, no
 * persistence, and null rather than an empty list for searchable words.
 */
package me.jzn.im.beans;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ImMessageBody extends ImBaseBean {
    private static final Logger log = LoggerFactory.getLogger(ImMessageBody.class);

    public boolean needUnreadCount() {
        return false;
    }

    public List<String> getSearchableWord() {
        return null;
    }

    /***
     * @return true: 需要持久化
     */
    public boolean needPersisted() {
        return false;
    }
}
