/*
 * Notification of a friend relationship change, typed by FriendStatusChangeType with optional
 * extra text; @Data supplies accessors, equals and hashCode, while toString is written by hand.
 */
package me.jzn.im.beans.messages.ntf;

import lombok.Data;
import me.jzn.core.utils.CommUtil;

@Data
public class FriendStatusChangeMessageBody extends BaseNtfMessageBody {
    private FriendStatusChangeType notifyType;
    private String extraMessage;


    /**
     * 是否该持久化
     */
    @Override
    public boolean needPersisted() {
        // Every type except SHOULD_Delete is persisted: RCV_Delete returns true, SHOULD_Delete
        // returns false.
        return !CommUtil.eqAny(notifyType, new FriendStatusChangeType[]{FriendStatusChangeType.SHOULD_Delete});
    }

    /**
     * 是否该计数
     */
    @Override
    public boolean needUnreadCount() {
        // Only RCV_Request raises the unread count; SND_Request or RCV_Accept, for example, return
        // false.
        if (CommUtil.eqAny(notifyType, new FriendStatusChangeType[]{FriendStatusChangeType.RCV_Request})) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Prints only the type, e.g. "friendStatusChange:RCV_Accept", leaving extraMessage out.
        return "friendStatusChange:" + notifyType;
    }


    public enum FriendStatusChangeType {
        RCV_Request, SND_Request,
        RCV_Accept, SND_Accept,
        RCV_Reject, SND_Reject,
        RCV_Delete, SND_Delete,
        SHOULD_Delete,
    }

}
