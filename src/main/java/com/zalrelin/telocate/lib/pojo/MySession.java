package com.zalrelin.telocate.lib.pojo;

import com.zalrelin.telocate.lib.pojo.beans.User;

import me.jzn.framework.func.session.Session;

/**
 * 登录会话: uid and token come from the HTTP login; the user is set once the profile is loaded.
 */
public class MySession extends Session {
    private final long uid;
    private final String token;
    private User user;

    public MySession(long uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public long getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    /**
     * Null until setUser is called.
     */
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
