/*
 * Online or offline presence notification that is never stored and never counted as unread.
 */
package me.jzn.im.beans.messages.ntf;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
public class PresenceMessageBody extends BaseNtfMessageBody {

    /**
     * equals and hashCode compare only this field, so two bodies with the same presence type are
     * equal.
     */
    private PresenceNtfType presenceType;

    /**
     * 是否该持久化
     */
    @Override
    public boolean needPersisted() {
        return false;
    }

    /**
     * 是否该计数
     */
    @Override
    public boolean needUnreadCount() {
        return false;
    }


    public enum PresenceNtfType {
        RCV_Online, RCV_Offline,
    }

}
