/*
 * Adapts an app User to ImUser by copying its id as a string, its display name and its avatar at
 * construction, and keeps the User for getRealData.
 */
package com.zalrelin.telocate.lib.inner.xmpp;

import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.util.AvatarUtil;

import me.jzn.im.beans.ImUser;

public class ImUserWrap extends ImUser {
    private User realData;

    public User getRealData() {
        return realData;
    }

    public ImUserWrap(User realData) {
        setId(realData.getId().toString());
        setNick(realData.buildDisplayName());
        setAvatarImg(AvatarUtil.getAvatar(realData));
        this.realData = realData;
    }
}
