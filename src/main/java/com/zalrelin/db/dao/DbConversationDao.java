/*
 * Room DAO for the conversation table, extending BaseDao<DbConversation>, with Room generating the
 * SQL-backed implementation. Most methods address a conversation by the pair (chat_type,
 * target_id). Updates and deletes that match no row change nothing and raise no error.
 */
package com.zalrelin.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.zalrelin.db.beans.DbConversation;
import com.zalrelin.db.inner.BaseDao;

import java.util.List;

@Dao
public interface DbConversationDao extends BaseDao<DbConversation> {
    @Query("select * from conversation where id=:id")
    DbConversation load(long id);

    /**
     * Returns null when no row matches. Because no unique constraint covers the pair, duplicates
     * are possible, and Room then returns only the first row.
     */
    @Query("select * from conversation where chat_type=:chatType and target_id=:targetId")
    DbConversation getChatConversation(String chatType, String targetId);

    @Query("select * from conversation")
    List<DbConversation> loadAll();


    /**
     * Room binds one variable per vararg: the conversations of the given chat types.
     */
    @Query("select * from conversation where chat_type in (:chatTypes)")
    List<DbConversation> getConversations(String... chatTypes);

    /**
     * Matches target_id alone, so a private and a group conversation with the same id are both
     * deleted.
     */
    @Query("delete from conversation where target_id in (:targetIds)")
    void deleteConversations(String... targetIds);
    @Query("delete from conversation where chat_type=:chatType and subtype=:subtype")
    void deleteSysConversations(String chatType, String subtype);
    @Query("delete from conversation where chat_type = :chatType and target_id = :targetId")
    void deleteChatConversations(String chatType, String targetId);

    @Query("delete from conversation where id=:id")
    void delete(long id);

    /**
     * Affects zero rows when the conversation row hasn't been inserted yet, and the draft is then
     * dropped silently.
     */
    @Query("update conversation set draft=:draft where chat_type=:chatType and target_id=:targetId")
    void saveDraft(String chatType, String targetId, String draft);

    @Query("update conversation set is_top=:isTop where chat_type=:chatType and target_id=:targetId")
    void setTop(String chatType, String targetId, boolean isTop);
}
