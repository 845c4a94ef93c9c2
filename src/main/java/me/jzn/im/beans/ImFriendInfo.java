/*
 * Mutable record of one friend: uid, an int friend status and an alias. It has no no-argument
 * constructor and, unlike the other beans, does not extend ImBaseBean, so it keeps Object's
 * toString.
 */
package me.jzn.im.beans;

public class ImFriendInfo {
    private String uid;
    private int friendStatus;
    private String alias;

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public ImFriendInfo(String uid, int friendStatus, String alias) {
        this.uid = uid;
        this.friendStatus = friendStatus;
        this.alias = alias;
    }

    public String getUid() {
        return uid;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public String getAlias() {
        return alias;
    }
}
