/*
 * Base for notification bodies, kept apart from chat content; it declares no members itself.
 */
package me.jzn.im.beans.messages.ntf;

import me.jzn.im.beans.ImMessageBody;

public abstract class BaseNtfMessageBody extends ImMessageBody {
}
