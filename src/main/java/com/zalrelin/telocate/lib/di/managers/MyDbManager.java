/*
 * Converts DbUser rows from the inherited user DAO into Friend objects. Users can be looked up by
 * numeric uid or by an account holding either a uid or a phone number, and a friends list can be
 * loaded. Lookups return null for a missing user instead of throwing.
 */
package com.zalrelin.telocate.lib.di.managers;

import com.zalrelin.db.DbManager;
import com.zalrelin.db.beans.DbUser;
import com.zalrelin.db.dao.DbUserDao;
import com.zalrelin.telocate.lib.pojo.beans.Friend;
import com.zalrelin.telocate.lib.util.DbConvertUtil;

import java.util.ArrayList;
import java.util.List;

import me.jzn.alib.beans.Acc;
import me.jzn.core.exceptions.ShouldNotRunHereException;

public class MyDbManager extends DbManager {
    public Friend getUser(long uid) {
        DbUserDao dao = super.getUserDao();
        DbUser dbUser = dao.load(uid);
        if(dbUser != null) {
            return DbConvertUtil.fromDbUser(dbUser);
        } else {
            return null;
        }
    }

    // @return null if not found
    public Friend getUser(Acc acc) {
        DbUserDao dao = super.getUserDao();
        DbUser user;
        // A uid account's value must parse as a long, or Long.parseLong throws
        // NumberFormatException; account types other than uid and phone throw.
        if(acc.type == Acc.AccType.uid) {
            user = dao.load(Long.parseLong(acc.value));
        } else if(acc.type == Acc.AccType.phone) {
            user = dao.getUserByPhone(acc.value);
        } else {
            throw new ShouldNotRunHereException("暂不支持的acctype:" + acc.type);
        }

        if(user != null) {
            return DbConvertUtil.fromDbUser(user);
        } else {
            return null;
        }
    }

    public final List<Friend> loadFriendsFromDb() {
        DbUserDao dbUserDao = super.getUserDao();
        List<DbUser> dbUsers = dbUserDao.getFriends();

        // Only rows with friend status 20 or 31 are converted and the other rows from getFriends
        // are dropped; no rows at all gives an empty list.
        List<Friend> friends = new ArrayList<>(dbUsers.size());
        if (dbUsers.size() > 0) {
            for (DbUser dbUser : dbUsers) {
                int status = dbUser.getFriendStatus();
                //区分好友和非好友
                if (status == 20
                        || status == 31) {   // 好友
                    Friend friend = DbConvertUtil.fromDbUser(dbUser);
                    friends.add(friend);
                }
            }
        }
        return friends;
    }
}
