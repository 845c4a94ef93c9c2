/*
 * Room DAO for the cached user table. Friendship is not a separate flag but the set of
 * friend_status values in FRIEND_STATUSES. getFriends reads the rows in that set, and
 * deleteStrangers removes every other row, including rows whose status is null. Room expands the
 * int varargs into the SQL IN list.
 */
package com.zalrelin.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.zalrelin.db.beans.DbUser;
import com.zalrelin.db.inner.BaseDao;

import java.util.List;

/**
 * 本地缓存的用户(好友, 好友请求相关的用户). friend_status: 20 friend, 31 also a friend,
 * 11 request received, 10 request sent, 1 self, 0 none.
 */
@Dao
public interface DbUserDao extends BaseDao<DbUser> {
    /**
     * Both default methods pass this array, so a status added here changes friends and strangers
     * together.
     */
    int[] FRIEND_STATUSES = {20, 31};

    /**
     * Returns null when no row matches.
     */
    @Query("select * from user where id=:id")
    DbUser load(long id);

    @Query("select * from user where phone=:phone limit 1")
    DbUser getUserByPhone(String phone);

    @Query("select * from user where friend_status in (:statuses)")
    List<DbUser> getUsersByFriendStatus(int... statuses);

    /**
     * NOT IN alone would keep NULL rows, because a comparison with NULL is unknown in SQL; the
     * explicit is-null test deletes them as well.
     */
    @Query("delete from user where friend_status is null or friend_status not in (:statuses)")
    void deleteUsersNotInFriendStatus(int... statuses);

    /**
     * 好友 (never null).
     */
    default List<DbUser> getFriends() {
        return getUsersByFriendStatus(FRIEND_STATUSES);
    }

    /**
     * 删除非好友
     */
    default void deleteStrangers() {
        deleteUsersNotInFriendStatus(FRIEND_STATUSES);
    }

    @Query("update user set friend_status=:status where id=:uid")
    void updateFriendStatus(long uid, int status);

    @Query("delete from user where id=:id")
    void delete(long id);
}
