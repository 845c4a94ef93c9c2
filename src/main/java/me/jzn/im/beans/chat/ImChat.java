/*
 * Contract for one conversation keyed by chat type and target id; both send overloads may throw
 * ImNetException.
 */
package me.jzn.im.beans.chat;

import me.jzn.im.beans.ImMessageBody;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.exeptions.ImNetException;

public interface ImChat {

    ChatType getChatType();

    String getTargetId();

    void sendMessage(ImMessageBody messageBody) throws ImNetException;

    void sendMessage(CharSequence message) throws ImNetException;
}
