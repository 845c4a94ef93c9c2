package me.jzn.im.beans.messages.content;

/**
 * 未知body
 */
public class UnkownMessageBody extends BaseChatMessageBody {
}
