/*
 * Notification body with no fields or overrides; its persistence and unread flags come from
 * ImMessageBody.
 */
package me.jzn.im.beans.messages.ntf;

public class InfoNtfMessageBody extends BaseNtfMessageBody {
}
