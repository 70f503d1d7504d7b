/*
 * Stores UserTaskDetailsEntity rows in the `user_task_details` table through Room, keyed by a
 * numeric `_id` and looked up by the combination of dsi, game type, venue and status. The
 * constructor compiles the insert, delete and update adapters and one shared delete statement, and
 * each write method wraps its statement in a transaction that commits only after the statement
 * returns. Reads build an entity from the dsi, game type, venue, status and count columns and then
 * copy `_id` in. deleteOldData prunes rows whose dsi falls below a cutoff.
 */
package app.cache.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cache.entity.UserTaskDetailsEntity;

import com.draviria.joyride.cache.db.dao.UserTaskDetailsDao;

import java.util.List;

public final class RoomUserTaskDetailsDao implements UserTaskDetailsDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    private final SharedSQLiteStatement deleteOldDataStatement;

    public RoomUserTaskDetailsDao(RoomDatabase __db) {
        super();
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<UserTaskDetailsEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so an entity whose id is 0 sends NULL
                // for _id, while any other id, such as 42, is inserted as is.
                return "INSERT OR IGNORE INTO `user_task_details`(`_id`,`dsi`,`game_type`,`venue`,`status`,`count`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserTaskDetailsEntity value) {
                // id and dsi have no NULL branch, and count is cast to long for binding.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.getDsi());
                if (value.gameType == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.gameType);
                }

                if (value.venue == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.venue);
                }

                if (value.status == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.status);
                }

                stmt.bindLong(6, (long) value.count);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<UserTaskDetailsEntity>(__db) {
            @Override
            public String createQuery() {
                // Deletion matches on _id only, so the entity must carry the stored row's id, as
                // entities returned by findOne do.
                return "DELETE FROM `user_task_details` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserTaskDetailsEntity value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<UserTaskDetailsEntity>(__db) {
            @Override
            public String createQuery() {
                // Overwrites every column of the row whose _id matches position 7; unlike insert,
                // an id of 0 is not turned into NULL here, so it targets only a row whose _id is
                // 0.
                return "UPDATE OR ABORT `user_task_details` SET `_id` = ?,`dsi` = ?,`game_type` = ?,`venue` = ?,`status` = ?,`count` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserTaskDetailsEntity value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.getDsi());
                if (value.gameType == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.gameType);
                }

                if (value.venue == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.venue);
                }

                if (value.status == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.status);
                }

                stmt.bindLong(6, (long) value.count);
                stmt.bindLong(7, value.id);
            }
        };
        this.deleteOldDataStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes rows whose dsi is strictly below the cutoff: with before = 10, a row
                // with dsi 9 is removed and one with dsi 10 stays.
                String _query = "DELETE FROM user_task_details where dsi < ?";
                return _query;
            }
        };
    }

    @Override
    public void delete(UserTaskDetailsEntity obj) {
        UserTaskDetailsEntity entity = obj;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.deleteAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteOldData(long before) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is handed back in finally after the transaction ends, even when
        // execution throws.
        SupportSQLiteStatement _stmt = this.deleteOldDataStatement.acquire();
        _stmt.bindLong(1, before);
        this.database.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteOldDataStatement.release(_stmt);
        }
    }

    @Override
    public UserTaskDetailsEntity findOne(long dsi, String game, String venue, String status) {
        UserTaskDetailsEntity _entity;
        long _tmpDsi;
        String _tmpGameType;
        String _tmpVenue;
        String _tmpStatus;
        int _tmpCount;
        // All four conditions use =, so a null game, venue or status binds NULL and can never
        // match; a row is found only when all three strings are non-null.
        String _sql = "SELECT * FROM user_task_details WHERE dsi = ? AND game_type = ? AND venue = ? AND status = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        _statement.bindLong(1, dsi);
        if (game == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, game);
        }

        if (venue == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, venue);
        }

        if (status == null) {
            _statement.bindNull(4);
        } else {
            _statement.bindString(4, status);
        }

        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfDsi = CursorUtil.getColumnIndexOrThrow(_cursor, "dsi");
            int _cursorIndexOfGameType = CursorUtil.getColumnIndexOrThrow(_cursor, "game_type");
            int _cursorIndexOfVenue = CursorUtil.getColumnIndexOrThrow(_cursor, "venue");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            // When several rows match, only the first one SQLite returns is used; with none the
            // method returns null.
            if (_cursor.moveToFirst()) {
                _tmpDsi = _cursor.getLong(_cursorIndexOfDsi);
                _tmpGameType = _cursor.getString(_cursorIndexOfGameType);
                _tmpVenue = _cursor.getString(_cursorIndexOfVenue);
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                // The constructor has no id parameter, so _id is copied in afterward so that
                // update and delete can match this row.
                UserTaskDetailsEntity _result = new UserTaskDetailsEntity(_tmpDsi, _tmpGameType, _tmpVenue, _tmpStatus, _tmpCount);
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _entity = _result;
            } else {
                _entity = null;
            }

            return _entity;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insert(UserTaskDetailsEntity obj) {
        UserTaskDetailsEntity entity = obj;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        long insertedId;
        try {
            // Returns the new row id, or -1 when OR IGNORE skipped a conflicting row.
            insertedId = this.insertionAdapter.insertAndReturnId(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return insertedId;
    }

    @Override
    public void update(UserTaskDetailsEntity obj) {
        UserTaskDetailsEntity entity = obj;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<Long> insert(List<? extends UserTaskDetailsEntity> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        List insertedIds;
        try {
            // Entities are inserted in list order within one transaction, and the result holds one
            // id per entity, with -1 for any that were skipped.
            insertedIds = this.insertionAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return insertedIds;
    }

    @Override
    public void update(List<? extends UserTaskDetailsEntity> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Each entity is updated by its own _id in one transaction; if any update throws,
            // setTransactionSuccessful is skipped and the earlier updates roll back.
            this.updateAdapter.handleMultiple(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
