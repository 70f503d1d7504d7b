/*
 * Implements ChatMessageDao over a RoomDatabase for the chat_messages table. Each MessageEntity is
 * stored as its data payload in JSON plus a three-part key of senderId, timeStamp and topicId,
 * taken from MessageEntity.MessageKey. The constructor builds insert, delete and update adapters
 * whose bind methods flatten that key into the three columns. Write methods run an adapter inside
 * a transaction, and insertOrUpdate combines insert and update under one outer transaction. Query
 * methods bind their arguments, read a cursor and rebuild key and data through ChatTypeConverters,
 * always closing the cursor and releasing the pooled query in finally.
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

import app.cache.converter.ChatTypeConverters;
import chat.db.entity.MessageEntity;

import com.draviria.joyride.cache.db.dao.ChatMessageDao;
import com.draviria.joyride.chat.model.message.data.BaseChatMessageData;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * The type Chat message dao.
 */
public final class ChatMessageDaoImpl implements ChatMessageDao {
    /**
     * Compiles the statements and owns every transaction started in this class.
     */
    public final RoomDatabase database;

    /**
     * An INSERT OR IGNORE adapter: a skipped row yields -1, which insertOrUpdate uses to fall back
     * to an update.
     */
    public final EntityInsertionAdapter insertionAdapter;

    /**
     * Finds the row to remove by matching all three key columns.
     */
    public final EntityDeletionOrUpdateAdapter deletionAdapter;

    /**
     * Rewrites the data and key of the row that matches the entity's current key.
     */
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Converts data to and from JSON. It is initialized before the constructor body runs, so the
     * adapters' bind methods can use it.
     */
    public final ChatTypeConverters converters = new ChatTypeConverters();

    /**
     * Instantiates a new Chat message dao.
     *
     */
    public ChatMessageDaoImpl(RoomDatabase database) {
        this.database = database;

        this.insertionAdapter = new EntityInsertionAdapter<MessageEntity>(database) {
            @Override
            public String createQuery() {
                // Bound positions: 1 is the data JSON, 2 senderId, 3 timeStamp, 4 topicId. No row
                // ID column is listed, so insertAndReturnId reports SQLite's rowid for the new
                // row.
                return "INSERT OR IGNORE INTO `chat_messages`(`data`,`senderId`,`timeStamp`,`topicId`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
                String _tmp = converters.baseChatMessageDataToString(value.data);
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }

                // A null key writes NULL into all three key columns. Otherwise the values go in as
                // stored, with fromUserId landing in senderId; e.g. key (7, 1000, "t1") binds 7,
                // 1000 and "t1".
                MessageEntity.MessageKey _tmpKey = value.key;
                if (_tmpKey != null) {
                    stmt.bindLong(2, _tmpKey.fromUserId);
                    stmt.bindLong(3, _tmpKey.timeStamp);
                    if (_tmpKey.topicId == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, _tmpKey.topicId);
                    }
                } else {
                    stmt.bindNull(2);
                    stmt.bindNull(3);
                    stmt.bindNull(4);
                }

            }
        };

        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<MessageEntity>(database) {
            @Override
            public String createQuery() {
                // With a null key or a null topicId, the matching parameter is NULL, and `= NULL`
                // is never true, so no row is deleted.
                return "DELETE FROM `chat_messages` WHERE `senderId` = ? AND `timeStamp` = ? AND `topicId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
                MessageEntity.MessageKey _tmpKey = value.key;
                if (_tmpKey != null) {
                    stmt.bindLong(1, _tmpKey.fromUserId);
                    stmt.bindLong(2, _tmpKey.timeStamp);
                    if (_tmpKey.topicId == null) {
                        stmt.bindNull(3);
                    } else {
                        stmt.bindString(3, _tmpKey.topicId);
                    }
                } else {
                    stmt.bindNull(1);
                    stmt.bindNull(2);
                    stmt.bindNull(3);
                }

            }
        };

        this.updateAdapter = new EntityDeletionOrUpdateAdapter<MessageEntity>(database) {
            @Override
            public String createQuery() {
                // There are seven parameters: 1 to 4 are the new values, and 5 to 7 repeat the
                // same key for the WHERE clause. So for an existing row only data actually
                // changes. OR ABORT makes a constraint failure throw and undo this statement.
                return "UPDATE OR ABORT `chat_messages` SET `data` = ?,`senderId` = ?,`timeStamp` = ?,`topicId` = ? WHERE `senderId` = ? AND `timeStamp` = ? AND `topicId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
                String _tmp = converters.baseChatMessageDataToString(value.data);
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }

                MessageEntity.MessageKey _tmpKey = value.key;
                if (_tmpKey != null) {
                    stmt.bindLong(2, _tmpKey.fromUserId);
                    stmt.bindLong(3, _tmpKey.timeStamp);
                    if (_tmpKey.topicId == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, _tmpKey.topicId);
                    }
                } else {
                    stmt.bindNull(2);
                    stmt.bindNull(3);
                    stmt.bindNull(4);
                }

                // value.key is read again to bind the WHERE key. It is the same object as above,
                // so the row is located by the key it is rewritten with.
                MessageEntity.MessageKey _tmpKey_1 = value.key;
                if (_tmpKey_1 != null) {
                    stmt.bindLong(5, _tmpKey_1.fromUserId);
                    stmt.bindLong(6, _tmpKey_1.timeStamp);
                    if (_tmpKey_1.topicId == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, _tmpKey_1.topicId);
                    }
                } else {
                    stmt.bindNull(5);
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                }

            }
        };
    }

    /**
     * Insert long.
     *
     * @param messageEntity the entity
     * @return the long
     */
    @Override
    public long insert(final MessageEntity messageEntity) {
        // Room rejects this blocking call when the thread is inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the new rowid, or -1 when INSERT OR IGNORE skips the row. If binding or
            // insertion throws, the transaction ends without success and rolls back.
            long result = this.insertionAdapter.insertAndReturnId(messageEntity);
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
    public void delete(final MessageEntity entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The deleted-row count returned by handle is dropped.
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
    public void update(final MessageEntity entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Changes only rows whose three key columns equal the entity's key, and none if the
            // key or its topicId is null.
            this.updateAdapter.handle(entity);
            this.database.setTransactionSuccessful();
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
    public List<Long> insert(final List<? extends MessageEntity> entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns one ID per entity in list order, with -1 for each skipped one. One
            // transaction covers the batch, so an exception leaves none of it inserted.
            List result = this.insertionAdapter.insertAndReturnIdsList(entity);
            this.database.setTransactionSuccessful();
            return result;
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
    public void update(final List<? extends MessageEntity> entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Applies the update once per entity inside one transaction. An OR ABORT failure on
            // any entity rolls back those already updated.
            this.updateAdapter.handleMultiple(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Gets all messages of chat.
     *
     * @param chatId the chat id
     * @return the all messages of chat
     */
    @Override
    public List<MessageEntity> getAllMessagesOfChat(String chatId) {
        // Messages come back oldest first by timeStamp; rows with an equal timeStamp come back in
        // no set order.
        final String _sql = "SELECT * FROM chat_messages where topicId = ? order by timeStamp";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null chatId binds NULL, and `topicId = NULL` matches nothing, so the result is an
        // empty list.
        if (chatId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, chatId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false);
        try {
            // Indices are resolved by column name once. The key field fromUserId is read from the
            // senderId column.
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
            final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
            final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MessageEntity _item;
                final MessageEntity.MessageKey _tmpKey;
                // The key is left null only when all three key columns are NULL. If any of them
                // has a value, a MessageKey is built from all three.
                if (! ((_cursor.isNull(_cursorIndexOfFromUserId)) && (_cursor.isNull(_cursorIndexOfTimeStamp)) && (_cursor.isNull(_cursorIndexOfTopicId)))) {
                    _tmpKey = new MessageEntity.MessageKey();
                    _tmpKey.fromUserId = _cursor.getLong(_cursorIndexOfFromUserId);
                    _tmpKey.timeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                    _tmpKey.topicId = _cursor.getString(_cursorIndexOfTopicId);
                } else {
                    _tmpKey = null;
                }
                final BaseChatMessageData _tmpData;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfData);
                // stringToBaseChatMessageData throws on null, so a row whose data comes back null
                // fails the whole read.
                _tmpData = converters.stringToBaseChatMessageData(_tmp);
                // Fields are assigned directly after the no-arg constructor, mirroring how the
                // insert adapter flattened them.
                _item = new MessageEntity();
                _item.data = _tmpData;
                _item.key = _tmpKey;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Gets unseen count of topic.
     *
     * @param topicId  the topic id
     * @param senderId the time stamp after which messages are counted
     * @return the unseen count of topic
     */
    @Override
    public long getUnseenCountOfTopic(String topicId, long senderId) {
        // Counts the topic's messages whose timeStamp is strictly greater than the second
        // argument, named senderId. For example, with timestamps 100, 200 and 300 and senderId
        // 150, the result is 2.
        final String _sql = "SELECT count(*) FROM chat_messages where topicId = ? and timeStamp > ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null topicId binds NULL, which matches no row, so the count is 0.
        if (topicId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, topicId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, senderId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false);
        try {
            final long _result;
            // count(*) yields exactly one row, so the 0L branch applies only to a cursor with no
            // rows.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0L;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Gets last message ts.
     *
     * @return the last message ts
     */
    @Override
    public long getLastMessageTS() {
        // Takes the maximum over the whole table, across all topics, not per chat.
        final String _sql = "SELECT max(timeStamp) FROM chat_messages";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false);
        try {
            final long _result;
            // An aggregate query returns one row even for an empty table; the 0L fallback covers a
            // cursor without rows.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0L;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Gets last message of chat.
     *
     * @param chatId the chat id
     * @return the last message of chat
     */
    @Override
    public MessageEntity getLastMessageOfChat(String chatId) {
        // Selects the topic's newest message: timeStamp in descending order, limited to one row.
        final String _sql = "SELECT * FROM chat_messages where topicId = ? order by timeStamp DESC limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (chatId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, chatId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false);
        try {
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
            final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
            final MessageEntity _result;
            // No row for the topic, or a null chatId, gives null instead of an entity.
            if(_cursor.moveToFirst()) {
                final MessageEntity _item;
                final MessageEntity.MessageKey _tmpKey;
                // Same key rule as getAllMessagesOfChat: the key is null only when all three key
                // columns are NULL.
                if (!((_cursor.isNull(_cursorIndexOfFromUserId)) && (_cursor.isNull(_cursorIndexOfTimeStamp)) && (_cursor.isNull(_cursorIndexOfTopicId)))) {
                    _tmpKey = new MessageEntity.MessageKey();
                    _tmpKey.fromUserId = _cursor.getLong(_cursorIndexOfFromUserId);
                    _tmpKey.timeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                    _tmpKey.topicId = _cursor.getString(_cursorIndexOfTopicId);
                } else {
                    _tmpKey = null;
                }
                final BaseChatMessageData _tmpData;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfData);
                _tmpData = converters.stringToBaseChatMessageData(_tmp);
                _item = new MessageEntity();
                _item.data = _tmpData;
                _item.key = _tmpKey;
                _result = _item;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Insert or update void.
     *
     * @param entity the entity
     */
    @Override
    public void insertOrUpdate(MessageEntity entity) {
        // The outer transaction wraps both insert and update, and each of those begins and ends
        // its own nested transaction. Nothing commits until this outer one ends successfully, and
        // a nested one ending without success makes the outer one roll back.
        this.database.beginTransaction();
        try {
            // The null check sits inside the try, so the transaction still ends, without success,
            // when it throws.
            if (entity == null) {
                Intrinsics.checkParameterIsNotNull(null, "entity");
                throw null;
            }

            // -1 means INSERT OR IGNORE skipped the row because a constraint rejected it. The
            // entity is then written through update, which matches on its key.
            if (this.insert(entity) == -1L) {
                this.update(entity);
            }

            // The outer transaction is marked successful only after insert, and update if it was
            // needed, returned without throwing.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
