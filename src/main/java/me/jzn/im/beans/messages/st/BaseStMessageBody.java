package me.jzn.im.beans.messages.st;

import me.jzn.im.beans.ImMessageBody;

/*
 * Status 即时消息体
 **/

public abstract class BaseStMessageBody extends ImMessageBody {
}
