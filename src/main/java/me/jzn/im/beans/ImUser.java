/*
 * Serializable user profile holding an id, a nickname and an avatar image.
 */
package me.jzn.im.beans;

import android.text.TextUtils;

import me.jzn.alib.compat.CompatImage;

public class ImUser extends ImBaseBean {
    private String id; //用户ID
    private String nick;//用户昵称
    private CompatImage avatarImg;//头像

    public void setAvatarImg(CompatImage imageObj) {
        this.avatarImg = imageObj;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * Leaves every field null; setId accepts any value, unlike the three-argument constructor.
     */
    public ImUser() {
    }

    public String getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public CompatImage getAvatarImg() {
        return avatarImg;
    }

    /**
     * TextUtils.isEmpty is true for null and for an empty string, so both are rejected with
     * NullPointerException before any field is set.
     */
    public ImUser(String id, String nick, CompatImage avatarImg) {
        //校验并初始化对象
        if (TextUtils.isEmpty(id)) {
            throw new NullPointerException("userId is null");
        }
        this.id = id;
        this.nick = nick;
        this.avatarImg = avatarImg;
    }
}
