package me.jzn.im.ui.enums;

/**
 * Encoding of recorded voice messages: Ordinary is AMR narrow band, HighQuality AAC.
 */
public enum VoiceQualityType {
    Ordinary,
    HighQuality
}
