/*
 * Room DAO for the msg table, adding queries to BaseDao's insert and update. The raw queries take
 * the chat type as a string. The default methods fill it in from DbChatType's name() for private,
 * group and system chats, so callers choose the chat kind by method rather than by spelling it.
 * Status codes are plain ints. STATUS_UNREAD is the only one named here, and it serves both for
 * counting unread messages and as the status a private read-mark changes from.
 */
package com.zalrelin.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.zalrelin.db.beans.DbMsg;
import com.zalrelin.db.beans.enums.DbChatType;
import com.zalrelin.db.inner.BaseDao;

import java.util.List;

/**
 * Message status: 0 sending, 1 sent, 2 failed, 10 unread, 11 read, 12 done. Lists are ordered by
 * time, oldest first.
 */
@Dao
public interface DbMsgDao extends BaseDao<DbMsg> {
    /**
     * Interface fields are implicitly public static final, so callers can read
     * DbMsgDao.STATUS_UNREAD.
     */
    int STATUS_UNREAD = 10;

    /**
     * Returns null when no row matches.
     */
    @Query("select * from msg where id=:id")
    DbMsg load(long id);

    @Query("delete from msg where id=:id")
    void delete(long id);

    /**
     * chat_type holds the enum's name() string, e.g. "PRIVATE", so a chatType spelled any other
     * way matches no rows.
     */
    @Query("select * from msg where chat_type=:chatType and uid=:uid order by time")
    List<DbMsg> getMessagesByUid(String chatType, String uid);

    @Query("select * from msg where chat_type=:chatType and groupid=:groupid order by time")
    List<DbMsg> getMessagesByGroupid(String chatType, String groupid);

    @Query("select * from msg where chat_type=:chatType order by time")
    List<DbMsg> getMessages(String chatType);

    @Query("select count(*) from msg where status=:status")
    int countByStatus(int status);

    @Query("update msg set status=:status where id=:id")
    void updateStatus(long id, int status);

    @Query("update msg set status=:status where chat_type=:chatType and id=:id")
    void updateTypedStatus(String chatType, String id, int status);

    /**
     * Changes only the rows still at oldStatus. For example, with oldStatus 10 and status 11, a
     * failed message at 2 stays at 2.
     */
    @Query("update msg set status=:status where chat_type=:chatType and uid=:uid and status=:oldStatus")
    void updateStatusByUid(String chatType, String uid, int oldStatus, int status);

    @Query("delete from msg where chat_type=:chatType and uid=:uid")
    void deleteByUid(String chatType, String uid);

    default List<DbMsg> getPrivateMessages(String uid) {
        return getMessagesByUid(DbChatType.PRIVATE.name(), uid);
    }

    default List<DbMsg> getGroupMessages(String groupid) {
        return getMessagesByGroupid(DbChatType.GROUP.name(), groupid);
    }

    /**
     * Returns every system message, whatever its uid or groupid.
     */
    default List<DbMsg> getSystemMessages() {
        return getMessages(DbChatType.SYSTEM.name());
    }

    default List<DbMsg> getSystemMessagesByUid(String uid) {
        return getMessagesByUid(DbChatType.SYSTEM.name(), uid);
    }

    /**
     * 未读消息数 (status 10, every chat type)
     */
    default int getUnreadMsg() {
        return countByStatus(STATUS_UNREAD);
    }

    default void updateSystemStatus(String id, int status) {
        updateTypedStatus(DbChatType.SYSTEM.name(), id, status);
    }

    /**
     * Only unread received messages of the chat with uid change, so sent messages keep their
     * status.
     */
    default void updatePrivateStatus(String uid, int status) {
        updateStatusByUid(DbChatType.PRIVATE.name(), uid, STATUS_UNREAD, status);
    }

    default void deletePrivate(String uid) {
        deleteByUid(DbChatType.PRIVATE.name(), uid);
    }

    /**
     * Group messages sent by uid.
     */
    default void deleteGroupMsgByUid(String uid) {
        deleteByUid(DbChatType.GROUP.name(), uid);
    }
}
