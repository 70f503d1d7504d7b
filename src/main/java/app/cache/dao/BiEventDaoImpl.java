/*
 * Implements BiEventDao over a RoomDatabase for the BI_EVENT_ENTITY table, whose rows pair an
 * `_id` with an EVENT string map stored as JSON. The constructor prepares insert, delete and
 * update adapters that bind a BiEventEntity's fields, converting the map through
 * ChatTypeConverters.mapToString. The single and list write methods run one adapter inside a
 * transaction, while deleteByIds and getAllBiEvents build their SQL directly. Reads turn the EVENT
 * text back into a map with stringToMap. Writes follow the same order: assert not inside a
 * suspending transaction, begin, run, mark successful, and end in finally.
 */
package app.cache.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cache.converter.ChatTypeConverters;
import app.cache.entity.BiEventEntity;

import com.draviria.joyride.cache.db.dao.BiEventDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The type Bi event dao.
 */
public final class BiEventDaoImpl implements BiEventDao {
    /**
     * Compiles every statement and owns the transactions that each method begins and ends.
     */
    public final RoomDatabase database;

    /**
     * Adds rows with INSERT OR IGNORE, so a row rejected by a constraint reports -1 instead of
     * throwing.
     */
    public final EntityInsertionAdapter insertionAdapter;

    /**
     * Removes the row whose `_id` equals the entity's id; the EVENT value plays no part.
     */
    public final EntityDeletionOrUpdateAdapter deletionAdapter;

    /**
     * Rewrites both columns of the row that has the entity's `_id`.
     */
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Field initializers run before the constructor body, so this converter already exists when
     * the adapters built there bind values.
     */
    public final ChatTypeConverters converters = new ChatTypeConverters();

    /**
     * Instantiates a new Bi event dao.
     *
     * @param database the database
     */
    public BiEventDaoImpl(RoomDatabase database) {
        this.database = database;

        this.insertionAdapter = new EntityInsertionAdapter<BiEventEntity>(database) {
            @Override
            public String createQuery() {
                // Bound positions: 1 is `_id`, 2 is the EVENT map as JSON text.
                return "INSERT OR IGNORE INTO `BI_EVENT_ENTITY`(`_id`,`EVENT`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BiEventEntity value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }

                String _tmp = converters.mapToString(value.event);
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
            }
        };

        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<BiEventEntity>(database) {
            @Override
            public String createQuery() {
                // A null id binds NULL, and `_id` = NULL is never true in SQL, so such an entity
                // deletes nothing.
                return "DELETE FROM `BI_EVENT_ENTITY` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BiEventEntity value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }
            }
        };

        this.updateAdapter = new EntityDeletionOrUpdateAdapter<BiEventEntity>(database) {
            @Override
            public String createQuery() {
                // Parameters 1 and 2 are the new values, and parameter 3 repeats the id for the
                // WHERE clause, so the key itself stays the same. OR ABORT makes a constraint
                // failure throw and undo this statement.
                return "UPDATE OR ABORT `BI_EVENT_ENTITY` SET `_id` = ?,`EVENT` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BiEventEntity value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }

                String _tmp = converters.mapToString(value.event);
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }

                // This third binding is the WHERE key; a null id matches no row, so nothing is
                // updated.
                if (value.id == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.id);
                }
            }
        };
    }

    /**
     * Insert long.
     *
     * @param entity the entity
     * @return the long
     */
    @Override
    public long insert(final BiEventEntity entity) {
        // Room rejects this blocking call when the current thread is inside a suspending
        // transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the new row ID, or -1 when INSERT OR IGNORE skips the row. If binding
            // throws, setTransactionSuccessful is skipped and endTransaction rolls back.
            long result = this.insertionAdapter.insertAndReturnId(entity);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Insert List.
     *
     * @param entity the entity
     * @return the List
     */
    @Override
    public List<Long> insert(final List<? extends BiEventEntity> entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns one ID per entity in list order, with -1 for each ignored one. All rows
            // share one transaction, so an exception rolls back the whole batch.
            List result = this.insertionAdapter.insertAndReturnIdsList(entity);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Delete void.
     *
     * @param entity the entity
     */
    @Override
    public void delete(final BiEventEntity entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle returns the number of rows deleted, and that count is dropped here.
            this.deletionAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Update void.
     *
     * @param entity the entity
     */
    @Override
    public void update(final BiEventEntity entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Update void.
     *
     * @param entity the entity
     */
    @Override
    public void update(final List<? extends BiEventEntity> entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Runs the update once per entity, in iteration order, inside one transaction. An OR
            // ABORT failure on any entity also rolls back the ones already updated.
            this.updateAdapter.handleMultiple(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Delete by ids void.
     *
     * @param ids the ids
     */
    @Override
    public void deleteByIds(final HashSet<Long> ids) {
        this.database.assertNotSuspendingTransaction();
        // The IN list needs one placeholder per id, so the SQL is built on each call. For example,
        // ids {4, 9} give "... WHERE _id IN (?,?)", bound with the ids in the set's iteration
        // order.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM BI_EVENT_ENTITY WHERE _id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled and bound before the transaction begins; only its execution
        // runs inside the transaction.
        final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : ids) {
            // A null element binds NULL, which matches no row.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        this.database.beginTransaction();
        try {
            // The affected-row count returned here is discarded.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Gets all bi events.
     *
     * @return the all bi events
     */
    @Override
    public List<BiEventEntity> getAllBiEvents() {
        final String _sql = "SELECT * FROM BI_EVENT_ENTITY";
        // Takes a query object with zero arguments from Room's pool; the release in the finally
        // block returns it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false);
        try {
            // Column indices are looked up by name once, so a missing column throws before any row
            // is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "EVENT");
            // The list is presized to the row count; an empty table gives an empty list, never
            // null.
            final List<BiEventEntity> _result = new ArrayList<BiEventEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BiEventEntity _item;
                final Long _tmpId;
                // A NULL `_id` stays null rather than being read through getLong.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                final Map<String, String> _tmpEvent;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfEvent);
                // stringToMap throws on null, so if the EVENT text comes back null the whole read
                // fails.
                _tmpEvent = converters.stringToMap(_tmp);
                _item = new BiEventEntity(_tmpId, _tmpEvent);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
