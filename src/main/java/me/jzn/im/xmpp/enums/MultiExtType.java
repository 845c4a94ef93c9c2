package me.jzn.im.xmpp.enums;

/**
 * Kind of file a MultimediaExt carries: image, audio, video or any other file.
 */
public enum MultiExtType {
    IMG, AD, VD, FILE
}
