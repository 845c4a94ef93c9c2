package me.jzn.im.beans.enums;

/**
 * Kind of conversation. The name is what gets stored (chat_type column) and put in routes.
 */
public enum ChatType {
    PRIVATE, GROUP, DISCUSSION, SYSTEM
}
