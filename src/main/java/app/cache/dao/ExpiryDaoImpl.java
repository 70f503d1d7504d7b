/*
 * Records, for each preference key, when it was last updated and when it expires, in the
 * preferences_expiry table. Insert, delete and update each run one prepared adapter inside their
 * own transaction, and the string key is the match column for both delete and update.
 * insertOrUpdate joins insert and update under one outer transaction to act as an upsert.
 * getAllExpiredPreferences reads back every row whose expiry lies strictly before a given time.
 */
package app.cache.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cache.entity.ExpiryEntity;

import com.draviria.joyride.cache.db.dao.ExpiryDao;

import java.util.ArrayList;
import java.util.List;

public final class ExpiryDaoImpl implements ExpiryDao {
    public final RoomDatabase __db;
    public final EntityDeletionOrUpdateAdapter<ExpiryEntity> __deletionAdapterOfExpiryEntity;
    public final EntityInsertionAdapter<ExpiryEntity> __insertionAdapterOfExpiryEntity;
    public final EntityDeletionOrUpdateAdapter<ExpiryEntity> __updateAdapterOfExpiryEntity;

    public ExpiryDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // Binds the key, the update time and the expiry time in that order. Only the key can be
        // NULL; the two times are bound as plain longs.
        this.__insertionAdapterOfExpiryEntity = new EntityInsertionAdapter<ExpiryEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ExpiryEntity expiryEntity) {
                if (expiryEntity.key == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, expiryEntity.key);
                }
                supportSQLiteStatement.bindLong(2, expiryEntity.getUpdatedAt());
                supportSQLiteStatement.bindLong(3, expiryEntity.getExpiryTimestamp());
            }

            @Override
            public String createQuery() {
                // OR IGNORE turns an existing key into a no-op that reports id -1, which is what
                // insertOrUpdate checks for.
                return "INSERT OR IGNORE INTO `preferences_expiry`(`preference_key`,`updated_at`,`expiry_timestamp`) VALUES (?,?,?)";
            }
        };
        // Matches on the key alone; a null key binds NULL and matches no row.
        this.__deletionAdapterOfExpiryEntity = new EntityDeletionOrUpdateAdapter<ExpiryEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ExpiryEntity expiryEntity) {
                if (expiryEntity.key == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, expiryEntity.key);
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `preferences_expiry` WHERE `preference_key` = ?";
            }
        };
        this.__updateAdapterOfExpiryEntity = new EntityDeletionOrUpdateAdapter<ExpiryEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ExpiryEntity expiryEntity) {
                if (expiryEntity.key == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, expiryEntity.key);
                }
                supportSQLiteStatement.bindLong(2, expiryEntity.getUpdatedAt());
                supportSQLiteStatement.bindLong(3, expiryEntity.getExpiryTimestamp());
                // Slot 4 is the WHERE key and gets the same key as slot 1, so the row keeps its
                // key and receives the new times; for key k, slots 1 and 4 both get k.
                if (expiryEntity.key == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, expiryEntity.key);
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT raises an exception on a constraint conflict, so the transaction ends
                // without success and rolls back.
                return "UPDATE OR ABORT `preferences_expiry` SET `preference_key` = ?,`updated_at` = ?,`expiry_timestamp` = ? WHERE `preference_key` = ?";
            }
        };
    }

    @Override
    public long insert(ExpiryEntity expiryEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the new row id, or -1 when the key already exists.
            long insertAndReturnId = this.__insertionAdapterOfExpiryEntity.insertAndReturnId(expiryEntity);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(ExpiryEntity expiryEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // A key with no matching row deletes nothing and raises no error.
            this.__deletionAdapterOfExpiryEntity.handle(expiryEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(ExpiryEntity expiryEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfExpiryEntity.handle(expiryEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<Long> insert(List<? extends ExpiryEntity> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns one id per entity in input order, with -1 for each key that was already
            // present.
            List<Long> insertAndReturnIdsList = this.__insertionAdapterOfExpiryEntity.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(List<? extends ExpiryEntity> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All updates share one transaction, so a single failure rolls back the whole batch.
            this.__updateAdapterOfExpiryEntity.handleMultiple(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insertOrUpdate(ExpiryEntity expiryEntity) {
        // The outer transaction makes the insert and the follow-up update one unit, and the
        // transactions begun inside insert and update nest within it.
        this.__db.beginTransaction();
        try {
            // an ignored insert (id -1) means the row exists, so update it
            if (insert(expiryEntity) == -1L) {
                update(expiryEntity);
            }
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<ExpiryEntity> getAllExpiredPreferences(long j) {
        // The comparison is strict: when 1000 is passed, a row expiring at 999 is returned and a
        // row expiring at 1000 is not.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM preferences_expiry where ? > expiry_timestamp", 1);
        acquire.bindLong(1, j);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false);
        try {
            // Columns are looked up by name and a missing one throws; each row maps straight to
            // the three-argument constructor.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "preference_key");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "updated_at");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "expiry_timestamp");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(new ExpiryEntity(query.getString(columnIndexOrThrow), query.getLong(columnIndexOrThrow2), query.getLong(columnIndexOrThrow3)));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the pooled query released even if mapping a row throws.
            query.close();
            acquire.release();
        }
    }
}
