package com.zalrelin.db.inner;

import androidx.room.Insert;
import androidx.room.Update;

/**
 * Insert keeps Room's default ABORT strategy: a row whose key exists already throws
 * SQLiteConstraintException, which callers use to drop duplicate messages.
 */
public interface BaseDao<T> {
    @Insert
    void insert(T item);

    @Update
    void updateItem(T item);
}
