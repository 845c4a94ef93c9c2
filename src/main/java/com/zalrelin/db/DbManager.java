/*
 * Keeps at most one Room database open at a time, one file per user id, and hands out its DAOs.
 * openDb must run before the DAO getters, which return null while no database is open. Opening a
 * different uid closes the current database first, and reopening the current uid keeps it.
 */
package com.zalrelin.db;

import androidx.room.Room;

import com.zalrelin.db.dao.DbConversationDao;
import com.zalrelin.db.dao.DbMsgDao;
import com.zalrelin.db.dao.DbUserDao;
import com.zalrelin.db.inner.MyDatabase;

import me.jzn.alib.ALib;

public class DbManager {
    private String uid;
    /**
     * Filled with the uid, so uid "42" opens the file user_42.db.
     */
    private final String DB_NAME_FORMAT = "user_%s.db";
    private MyDatabase database;
    private static volatile DbManager instance;


    public void openDb(String uid) {
        // A repeat call with the open uid returns early instead of building a second database on
        // the same file.
        if (this.uid != null) {
            if (this.uid.equals(uid)) {
                return;
            } else {
                closeDb();
            }
        }
        this.uid = uid;
        database = Room.databaseBuilder(ALib.app(), MyDatabase.class,
                String.format(DB_NAME_FORMAT, this.uid))
                .build();
    }

    public String getCurUid() {
        return uid;
    }

    public void closeDb() {
        if (database != null) {
            database.close();
            database = null;
        }
        // Clearing uid as well lets a later openDb with the same id build a fresh database.
        uid = null;
    }

    /**
     * Returns null until openDb has been called, and again after closeDb.
     */
    public DbUserDao getUserDao() {
        if (database == null) return null;
        return database.getUserDao();
    }

    public DbMsgDao getMsgDao() {
        if (database == null) return null;
        return database.getMsgDao();
    }
    public DbConversationDao getConversationDao() {
        if (database == null) return null;
        return database.getConversationDao();
    }
}
