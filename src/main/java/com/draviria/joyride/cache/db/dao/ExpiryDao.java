package com.draviria.joyride.cache.db.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

import app.cache.entity.ExpiryEntity;

@Dao
public interface ExpiryDao extends BaseDao<ExpiryEntity> {

    /**
     * Uses a strict comparison, so an entry whose expiry equals currentTimestamp is not returned
     * yet. Both values must use the same units.
     */
    @Query("SELECT * FROM preferences_expiry where :currentTimestamp > expiry_timestamp")
    List<ExpiryEntity> getAllExpiredPreferences(long currentTimestamp);

    @Transaction
    default void insertOrUpdate(ExpiryEntity entity){
        // Inserts are ignored on conflict, so an existing row is updated instead.
        if (insert(entity) == -1L) {
            update(entity);
        }
    }
}
