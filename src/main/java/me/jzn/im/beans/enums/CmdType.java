/*
 * Command kinds carried by CmdMessageBody's cmdType; the enum declares only alarm.
 */
package me.jzn.im.beans.enums;

public enum CmdType {
    alarm
}
