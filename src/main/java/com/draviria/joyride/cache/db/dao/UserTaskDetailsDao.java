/*
 * Finds one user task row by dsi, game type, venue and status, and prunes rows older than a given
 * dsi.
 */
package com.draviria.joyride.cache.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import app.cache.entity.UserTaskDetailsEntity;

@Dao
public interface UserTaskDetailsDao extends BaseDao<UserTaskDetailsEntity> {

    @Query("SELECT * FROM user_task_details WHERE dsi = :dsi AND game_type = :gameType AND venue = :venue AND status = :status")
    UserTaskDetailsEntity findOne(long dsi, String gameType, String venue, String status);

    /**
     * The comparison is strict, so rows whose dsi equals the argument are kept.
     */
    @Query("DELETE FROM user_task_details where dsi < :dsi")
    void deleteOldData(long dsi);
}
