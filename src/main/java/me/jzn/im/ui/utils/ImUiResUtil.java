package me.jzn.im.ui.utils;

import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.ui.R;

/**
 * Resources of the chat UI chosen by data.
 */
public class ImUiResUtil {
    /**
     * The avatar shown for a chat target without its own picture.
     */
    public static int getDefaultAvatar(ChatType chatType) {
        if (chatType == ChatType.GROUP || chatType == ChatType.DISCUSSION) {
            return R.drawable.rc_default_group_portrait;
        }
        return R.drawable.rc_default_portrait;
    }
}
