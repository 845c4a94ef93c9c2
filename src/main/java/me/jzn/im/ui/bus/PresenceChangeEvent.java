/*
 * Bus event reporting that the user with the given uid changed presence, with the kind of change
 * given as a presence notification type; both fields are fixed at construction.
 */
package me.jzn.im.ui.bus;

import me.jzn.framework.interfaces.BusEvent;
import me.jzn.im.beans.messages.ntf.PresenceMessageBody;

/**
 * 人员状态发生变化 ：上线、下线
 */
public class PresenceChangeEvent implements BusEvent {
    private String uid;
    private PresenceMessageBody.PresenceNtfType presenceType;

    public PresenceChangeEvent(String uid,
                               PresenceMessageBody.PresenceNtfType presenceType) {
        this.uid = uid;
        this.presenceType = presenceType;
    }

    public String getUid() {
        return uid;
    }

    public PresenceMessageBody.PresenceNtfType getPresenceType() {
        return presenceType;
    }
}
