/*
 * Checks user ids against the configured customer-service uid, the IM friend list and the
 * logged-in account from AccManager.
 */
package com.zalrelin.telocate.lib.util;

import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.beans.User;

import me.jzn.im.beans.ImFriendInfo;

/**
 * 用户工具
 */
public class UserUtil {
    /**
     * 判断用户是否为客服
     *
     * @param uid
     * @return
     */
    public static boolean isKefu(final long uid) {
        return uid == GlobalDi.conf().kefuUid;
    }

    /**
     * 是否为好友
     *
     * @param user
     * @return
     */
    public static boolean isFriend(User user) {
        return isFriend(user.getId().longValue());
    }

    /**
     * 是否为好友
     *
     * @param uid
     * @return
     */
    public static boolean isFriend(long uid) {
        // The IM layer keys friends by the uid as a decimal string; an unknown uid yields null and
        // so false, and only friend status 20 counts.
        ImFriendInfo imInfo = GlobalDi.imManager().getFriendInfo(Long.toString(uid));
        return imInfo != null && imInfo.getFriendStatus() == 20;
    }

    /**
     * 判断是否为当前登录用户
     *
     * @param user
     * @return
     */
    public static boolean isSelf(User user) {
        // Compares boxed ids with equals, while the long overload below unboxes instead.
        return GlobalDi.accManager().getSelf().getId().equals(user.getId());
    }

    /**
     * 判断是否为自己
     *
     * @param uid
     * @return
     */
    public static boolean isSelf(final long uid) {
        return GlobalDi.accManager().getSelf().getId().longValue() == uid;
    }
}
