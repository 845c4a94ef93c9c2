/*
 * A User seen as a contact. It adds a friendship status and an alias, and the alias takes
 * precedence in the display name.
 */
package com.zalrelin.telocate.lib.pojo.beans;

public class Friend extends User {
    private static final long serialVersionUID = 1L;
    protected Integer friendStatus;//    	1：连接建立或请求已同意（Y）
//    	0：拒绝(N)
//    	-1：等待处理或验证(W)
    protected String alias;//    	别名

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setFriendStatus(Integer friendStatus) {
        this.friendStatus = friendStatus;
    }

    public Integer getFriendStatus() {
        return friendStatus;
    }

    public String getAlias() {
        return alias;
    }

    @Override
    public String buildDisplayName() {
        // Any non-null alias wins, even an empty string. Otherwise the nick, name, phone order
        // from User applies.
        if (alias != null){
            return alias;
        }else {
            return super.buildDisplayName();
        }
    }
}
