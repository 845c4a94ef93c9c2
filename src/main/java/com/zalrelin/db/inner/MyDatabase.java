/*
 * Room database holding the user, msg and conversation tables at schema version 1. Room implements
 * the three abstract DAO getters. The DateConverter registered on the class lets any Date field,
 * such as DbUser.birth, be stored as a nullable long column.
 */
package com.zalrelin.db.inner;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.zalrelin.db.beans.DbConversation;
import com.zalrelin.db.beans.DbMsg;
import com.zalrelin.db.beans.DbUser;
import com.zalrelin.db.dao.DbConversationDao;
import com.zalrelin.db.dao.DbMsgDao;
import com.zalrelin.db.dao.DbUserDao;

import java.util.Date;

/**
 * 每个用户一个库 (see DbManager).
 */
@Database(entities = {DbUser.class, DbMsg.class, DbConversation.class}, version = 1, exportSchema = false)
@TypeConverters(MyDatabase.DateConverter.class)
public abstract class MyDatabase extends RoomDatabase {
    public abstract DbUserDao getUserDao();

    public abstract DbMsgDao getMsgDao();

    public abstract DbConversationDao getConversationDao();

    /**
     * Dates are stored as epoch milliseconds; null stays null.
     */
    public static class DateConverter {
        @TypeConverter
        public static Date fromLong(Long value) {
            // For example, 1000L becomes a Date one second after the epoch.
            return value == null ? null : new Date(value);
        }

        @TypeConverter
        public static Long toLong(Date date) {
            return date == null ? null : date.getTime();
        }
    }
}
