package me.jzn.im.utils;

/**
 * Readable forms of message fields for logs.
 */
public class ImDebugAuxUtil {

    /**
     * 0 sending, 1 sent, 2 failed, 10 unread, 11 read, 12 done; any other value as its number.
     */
    public static String msgStatus2String(int status) {
        switch (status) {
            case 0:
                return "sending";
            case 1:
                return "sent";
            case 2:
                return "failed";
            case 10:
                return "unread";
            case 11:
                return "read";
            case 12:
                return "done";
            default:
                return String.valueOf(status);
        }
    }
}
