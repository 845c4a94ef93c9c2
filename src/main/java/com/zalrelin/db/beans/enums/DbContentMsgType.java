package com.zalrelin.db.beans.enums;

/**
 * 内容消息类型
 *  TXT: 文本;
 *  IMG: 图片
 *  AD: 语音
 *  VD: 视频
 *  FILE: 文件
 *  ALARM: 告警类型
 */
public enum DbContentMsgType {
    /**
     * Adding constants at the end leaves the ordinal() of existing ones unchanged.
     */
    TXT,
    IMG,
    AD,
    VD,
    FILE,
    ALARM
}
