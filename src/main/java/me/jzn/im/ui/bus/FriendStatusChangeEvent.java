/*
 * Bus event naming a user by uid together with the kind of friend status change; both values are
 * fixed at construction and read through getters.
 */
package me.jzn.im.ui.bus;

import me.jzn.framework.interfaces.BusEvent;
import me.jzn.im.beans.messages.ntf.FriendStatusChangeMessageBody;

/**
 * 人员状态发生变化 ：被删除
 */
public class FriendStatusChangeEvent implements BusEvent {
    private String uid;
    private FriendStatusChangeMessageBody.FriendStatusChangeType changeType;

    public FriendStatusChangeEvent(String uid,
                                   FriendStatusChangeMessageBody.FriendStatusChangeType changeType) {
        this.uid = uid;
        this.changeType = changeType;
    }

    public String getUid() {
        return uid;
    }

    public FriendStatusChangeMessageBody.FriendStatusChangeType getChangeType() {
        return changeType;
    }

    @Override
    public String toString() {
        // Output has the form FriendStatusChangeEvent{uid='u1', changeType=X}. A null uid prints
        // as the text null inside the quotes, giving uid='null'.
        final StringBuffer sb = new StringBuffer("FriendStatusChangeEvent{");
        sb.append("uid='").append(uid).append('\'');
        sb.append(", changeType=").append(changeType);
        sb.append('}');
        return sb.toString();
    }
}
