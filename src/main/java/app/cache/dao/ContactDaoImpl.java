/*
 * Maps rows of the CONTACT_ENTITY table to and from ContactEntity objects over a RoomDatabase. The
 * constructor builds one prepared adapter each for insert, delete-by-id and full-row update, plus
 * a shared delete-all statement. Each write method wraps its adapter call in its own transaction,
 * and insertOrUpdate nests those calls inside an outer transaction so a batch is written as one
 * unit. The contact model passes through the shared converter in both directions and is stored as
 * a string column. Both read methods run a query, map each cursor row by column name into a new
 * entity, and release the cursor and query in finally.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cache.converter.ChatTypeConverters;
import app.cache.entity.ContactEntity;

import com.draviria.joyride.cache.db.dao.ContactDao;
import com.draviria.joyride.contacts.model.ContactModel;

import java.util.ArrayList;
import java.util.List;

public final class ContactDaoImpl implements ContactDao {
    public final RoomDatabase __db;
    public final EntityDeletionOrUpdateAdapter<ContactEntity> __deletionAdapterOfContactEntity;
    public final EntityInsertionAdapter<ContactEntity> __insertionAdapterOfContactEntity;
    public final EntityDeletionOrUpdateAdapter<ContactEntity> __updateAdapterOfContactEntity;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    /**
     * One converter instance is shared by the insert and update binders and by both readers; it
     * turns the contact model into the text kept in CONTACT_MODEL and back again.
     */
    public final ChatTypeConverters converter = new ChatTypeConverters();

    public ContactDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // Binds the eight columns in the order listed in createQuery, so the parameter indexes
        // must stay aligned with that column list; each nullable field binds NULL instead of a
        // value.
        this.__insertionAdapterOfContactEntity = new EntityInsertionAdapter<ContactEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ContactEntity contactEntity) {
                if (contactEntity.id == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, contactEntity.id.longValue());
                }
                if (contactEntity.phoneNumber == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, contactEntity.phoneNumber);
                }
                if (contactEntity.firstName == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, contactEntity.firstName);
                }
                if (contactEntity.lastName == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, contactEntity.lastName);
                }
                if (contactEntity.email == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, contactEntity.email);
                }
                // The model is stored as its converted string, and a null result from the
                // converter becomes a NULL column.
                String contactToString = ContactDaoImpl.this.converter.contactToString(contactEntity.contactModel);
                if (contactToString == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, contactToString);
                }
                if (contactEntity.lastUpdated == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindLong(7, contactEntity.lastUpdated.longValue());
                }
                // The boolean is stored as 1 or 0, and the readers turn it back with getInt != 0.
                supportSQLiteStatement.bindLong(8, contactEntity.isNotJoyride() ? 1L : 0L);
            }

            @Override
            public String createQuery() {
                // OR IGNORE turns a conflicting row into a no-op instead of an error, and the
                // insert then reports id -1; insertOrUpdate relies on that -1 to find the rows to
                // update.
                return "INSERT OR IGNORE INTO `CONTACT_ENTITY`(`_id`,`PHONE_NUMBER`,`FIRST_NAME`,`LAST_NAME`,`EMAIL`,`CONTACT_MODEL`,`LAST_UPDATED`,`IS_NOT_JOYRIDE`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        // Deletion matches on the key alone, so only the id is bound; a null id binds NULL, and
        // `_id` = NULL matches no row.
        this.__deletionAdapterOfContactEntity = new EntityDeletionOrUpdateAdapter<ContactEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ContactEntity contactEntity) {
                if (contactEntity.id == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, contactEntity.id.longValue());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `CONTACT_ENTITY` WHERE `_id` = ?";
            }
        };
        // Rewrites every column of the row whose key equals the entity's id.
        this.__updateAdapterOfContactEntity = new EntityDeletionOrUpdateAdapter<ContactEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ContactEntity contactEntity) {
                if (contactEntity.id == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, contactEntity.id.longValue());
                }
                if (contactEntity.phoneNumber == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, contactEntity.phoneNumber);
                }
                if (contactEntity.firstName == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, contactEntity.firstName);
                }
                if (contactEntity.lastName == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, contactEntity.lastName);
                }
                if (contactEntity.email == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, contactEntity.email);
                }
                String contactToString = ContactDaoImpl.this.converter.contactToString(contactEntity.contactModel);
                if (contactToString == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, contactToString);
                }
                if (contactEntity.lastUpdated == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindLong(7, contactEntity.lastUpdated.longValue());
                }
                supportSQLiteStatement.bindLong(8, contactEntity.isNotJoyride() ? 1L : 0L);
                // Parameter 9 is the WHERE key. Because the id is bound twice, SET `_id` keeps the
                // same value while the row is matched by it; for id 42, slots 1 and 9 both get 42.
                if (contactEntity.id == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindLong(9, contactEntity.id.longValue());
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict fail the statement with an exception, so
                // setTransactionSuccessful is never reached and the surrounding transaction rolls
                // back.
                return "UPDATE OR ABORT `CONTACT_ENTITY` SET `_id` = ?,`PHONE_NUMBER` = ?,`FIRST_NAME` = ?,`LAST_NAME` = ?,`EMAIL` = ?,`CONTACT_MODEL` = ?,`LAST_UPDATED` = ?,`IS_NOT_JOYRIDE` = ? WHERE `_id` = ?";
            }
        };
        // This statement is compiled once and reused by deleteAll through acquire and release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM CONTACT_ENTITY";
            }
        };
    }

    @Override
    public long insert(ContactEntity contactEntity) {
        // Returns the new row id, or -1 when OR IGNORE skipped a conflicting row. The transaction
        // commits only if setTransactionSuccessful runs before endTransaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long insertAndReturnId = this.__insertionAdapterOfContactEntity.insertAndReturnId(contactEntity);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(ContactEntity contactEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle runs the bound delete for this one entity; if no row has that id, nothing is
            // deleted and no error is raised.
            this.__deletionAdapterOfContactEntity.handle(contactEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(ContactEntity contactEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // An entity whose id matches no row changes nothing.
            this.__updateAdapterOfContactEntity.handle(contactEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<Long> insert(List<? extends ContactEntity> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns one id per entity in input order, with -1 for each ignored conflict;
            // insertOrUpdate pairs these ids with the list by index.
            List<Long> insertAndReturnIdsList = this.__insertionAdapterOfContactEntity.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(List<? extends ContactEntity> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Each entity is updated in turn inside one transaction, so a conflict on any of them
            // rolls back the whole batch.
            this.__updateAdapterOfContactEntity.handleMultiple(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insertOrUpdate(List<ContactEntity> list) {
        // The outer transaction spans the insert and update calls, whose own begin and end pairs
        // nest inside it, so the batch commits together and nothing is kept if either call throws.
        this.__db.beginTransaction();
        try {
            List<Long> ids = insert(list);
            // rows ignored on insert (id -1) already exist and are updated instead
            List<ContactEntity> toUpdate = new ArrayList<>();
            // For inputs A, B and C returning ids 7, -1 and 9, only B goes to the update list.
            int size = ids.size();
            for (int i = 0; i < size; i++) {
                if (ids.get(i).longValue() == -1L) {
                    toUpdate.add(list.get(i));
                }
            }
            if (!toUpdate.isEmpty()) {
                update(toUpdate);
            }
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction starts and released after
        // endTransaction in finally, which returns it for reuse whether or not the delete
        // succeeds.
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(acquire);
        }
    }

    @Override
    public List<ContactEntity> getAllContactEntitiesOrderByFirstName() {
        // Rows come back sorted by first name, ascending. The query object is pooled and released
        // in finally, so it must not be used after the method returns.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM CONTACT_ENTITY ORDER BY FIRST_NAME ASC", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false);
        try {
            // Columns are found by name, so the column order of SELECT * does not matter; a
            // missing column throws.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "PHONE_NUMBER");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "FIRST_NAME");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "LAST_NAME");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "EMAIL");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "CONTACT_MODEL");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "LAST_UPDATED");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "IS_NOT_JOYRIDE");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                Long l = null;
                // The id and LAST_UPDATED are read as Long only when they are not NULL, so a NULL
                // column stays null instead of becoming a number.
                Long valueOf = query.isNull(columnIndexOrThrow) ? null : Long.valueOf(query.getLong(columnIndexOrThrow));
                String string = query.getString(columnIndexOrThrow2);
                String string2 = query.getString(columnIndexOrThrow3);
                String string3 = query.getString(columnIndexOrThrow4);
                String string4 = query.getString(columnIndexOrThrow5);
                ContactModel stringToContact = this.converter.stringToContact(query.getString(columnIndexOrThrow6));
                if (!query.isNull(columnIndexOrThrow7)) {
                    l = Long.valueOf(query.getLong(columnIndexOrThrow7));
                }
                // The flag column reads back as true for any nonzero value.
                arrayList.add(new ContactEntity(valueOf, string, string2, string3, string4, stringToContact, l, query.getInt(columnIndexOrThrow8) != 0));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public List<ContactEntity> getAllNotJoyRideContactsEntities(List<String> list) {
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("SELECT * FROM CONTACT_ENTITY WHERE PHONE_NUMBER NOT IN (");
        int size = list.size();
        // appendPlaceholders writes one ? per element, so three numbers give NOT IN (?,?,?) and a
        // query sized for three arguments.
        StringUtil.appendPlaceholders(newStringBuilder, size);
        // Only rows flagged 1 whose phone number is absent from the list are returned, sorted by
        // first name.
        newStringBuilder.append(") AND IS_NOT_JOYRIDE = 1 ORDER BY FIRST_NAME ASC");
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(newStringBuilder.toString(), size + 0);
        int i = 1;
        // Arguments bind from index 1 in list order. A null element binds NULL, and under SQL
        // rules NOT IN with a NULL member is never true, so such a list returns no rows.
        for (String str : list) {
            if (str == null) {
                acquire.bindNull(i);
            } else {
                acquire.bindString(i, str);
            }
            i++;
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false);
        try {
            // Rows map to entities by column name exactly as in
            // getAllContactEntitiesOrderByFirstName.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "PHONE_NUMBER");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "FIRST_NAME");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "LAST_NAME");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "EMAIL");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "CONTACT_MODEL");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "LAST_UPDATED");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "IS_NOT_JOYRIDE");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                Long l = null;
                Long valueOf = query.isNull(columnIndexOrThrow) ? null : Long.valueOf(query.getLong(columnIndexOrThrow));
                String string = query.getString(columnIndexOrThrow2);
                String string2 = query.getString(columnIndexOrThrow3);
                String string3 = query.getString(columnIndexOrThrow4);
                String string4 = query.getString(columnIndexOrThrow5);
                ContactModel stringToContact = this.converter.stringToContact(query.getString(columnIndexOrThrow6));
                if (!query.isNull(columnIndexOrThrow7)) {
                    l = Long.valueOf(query.getLong(columnIndexOrThrow7));
                }
                arrayList.add(new ContactEntity(valueOf, string, string2, string3, string4, stringToContact, l, query.getInt(columnIndexOrThrow8) != 0));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
