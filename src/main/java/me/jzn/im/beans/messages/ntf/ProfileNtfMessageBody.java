/*
 * Notification body wrapping a JSON string that is set only through the constructor and has no
 * setter.
 */
package me.jzn.im.beans.messages.ntf;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public class ProfileNtfMessageBody extends BaseNtfMessageBody {

    @Getter
    private String jsonData;

}
