/*
 * Reads every stored BI event row and deletes rows by a set of _id values, on top of the inherited
 * BaseDao operations.
 */
package com.draviria.joyride.cache.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.HashSet;
import java.util.List;

import app.cache.entity.BiEventEntity;

@Dao
public interface BiEventDao extends BaseDao<BiEventEntity> {

    @Query("SELECT * FROM BI_EVENT_ENTITY")
    List<BiEventEntity> getAllBiEvents();

    @Query("DELETE FROM BI_EVENT_ENTITY WHERE _id IN (:ids)")
    void deleteByIds(HashSet<Long> ids);
}
