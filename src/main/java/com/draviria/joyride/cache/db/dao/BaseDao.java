/*
 * Declares the Room insert, update and delete operations that the typed DAOs inherit; inserts skip
 * conflicting rows and report -1 for them instead of failing.
 */
package com.draviria.joyride.cache.db.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import java.util.List;

public interface BaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(T t);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insert(List<? extends T> t);

    @Update
    void update(T t);

    @Update
    void update(List<? extends T> t);

    @Delete
    void delete(T t);
}
