/*
 * Maps rows of the `topics` table to and from TopicEntity objects through Room, with full reads,
 * id lookups, inserts, updates, deletes and single-column updates. Id and title go to their
 * columns as plain strings, while topic type, last message and participants pass through one
 * ChatTypeConverters instance that turns them into strings on the way in and parses them back on
 * the way out. Compiled statements come from adapters and shared statements built once in the
 * constructor. Each write binds its arguments and runs inside a transaction that is marked
 * successful only after the statement returns, so an exception rolls the write back.
 * insertOrUpdate builds an upsert from the ignoring insert followed by a full-row update.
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
import chat.db.entity.TopicEntity;

import com.draviria.joyride.cache.db.dao.TopicDao;
import com.draviria.joyride.chat.model.UserChatProfile;
import com.draviria.joyride.chat.model.message.ChatMessage;
import com.draviria.joyride.chat.model.topic.TopicType;

import java.util.ArrayList;
import java.util.List;

public final class RoomTopicDao implements TopicDao {
    private final RoomDatabase database;
    /**
     * One converter serves every adapter and query here, so the string form written for type, last
     * message and participants is the same form the read paths parse back.
     */
    private final ChatTypeConverters converter = new ChatTypeConverters();
    /**
     * The adapters and shared statements below are created once per DAO and reused on every call.
     */
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    private final SharedSQLiteStatement updateParticipantsStatement;
    private final SharedSQLiteStatement updateLastMessageStatement;
    private final SharedSQLiteStatement updateLastSeenTsStatement;

    public RoomTopicDao(RoomDatabase __db) {
        super();
        this.database = __db;
        // On a constraint conflict, such as a row that is already present, OR IGNORE skips the
        // insert and the returned row id is -1, which insertOrUpdate relies on to fall back to an
        // update.
        this.insertionAdapter = new EntityInsertionAdapter<TopicEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `topics`(`id`,`title`,`type`,`last_seen_ts`,`last_message`,`participants`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TopicEntity value) {
                // Placeholder positions follow the column order in the INSERT text: 1 id, 2 title,
                // 3 type, 4 last_seen_ts, 5 last_message, 6 participants; each nullable value
                // binds NULL rather than a string.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }

                if (value.title == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.title);
                }

                // The type is stored as the converter's string, and a null result becomes SQL
                // NULL.
                String _tmp = RoomTopicDao.this.converter.topicTypeToString(value.type);
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }

                // The timestamp is bound as a number with no null branch.
                stmt.bindLong(4, value.lastSeenTs);
                String _tmp_1 = RoomTopicDao.this.converter.chatMessageToString(value.lastMessage);
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_1);
                }

                String _tmp_2 = RoomTopicDao.this.converter.chatProfilesToString(value.participants);
                if (_tmp_2 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_2);
                }

            }
        };
        // Deletion matches on id only, so the entity's other fields do not affect which row is
        // removed.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<TopicEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `topics` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TopicEntity value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }

            }
        };
        // Rewrites every column of the row whose id matches, and OR ABORT makes a constraint
        // failure stop this statement and raise an error instead of skipping the row.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<TopicEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `topics` SET `id` = ?,`title` = ?,`type` = ?,`last_seen_ts` = ?,`last_message` = ?,`participants` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TopicEntity value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }

                if (value.title == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.title);
                }

                String _tmp = RoomTopicDao.this.converter.topicTypeToString(value.type);
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }

                stmt.bindLong(4, value.lastSeenTs);
                String _tmp_1 = RoomTopicDao.this.converter.chatMessageToString(value.lastMessage);
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_1);
                }

                String _tmp_2 = RoomTopicDao.this.converter.chatProfilesToString(value.participants);
                if (_tmp_2 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_2);
                }

                // Position 7 is the WHERE key, bound from the same id as position 1, so the row
                // keeps its id; a null id binds NULL here and matches no row.
                if (value.id == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.id);
                }

            }
        };
        // Shared statements are compiled on first use and reused between calls; a caller acquires
        // one, binds it, and must release it afterward so the next caller can reuse it.
        this.updateParticipantsStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameter 1 is the new column value and parameter 2 is the topic id, the order
                // in which the update methods below bind them.
                String _query = "UPDATE topics SET  participants = ? where id = ?";
                return _query;
            }
        };
        this.updateLastMessageStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE topics SET  last_message = ? where id = ?";
                return _query;
            }
        };
        this.updateLastSeenTsStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE topics SET  last_seen_ts = ? where id = ?";
                return _query;
            }
        };
    }

    @Override
    public void delete(TopicEntity obj) {
        TopicEntity entity = obj;
        // Room rejects this blocking call while a suspending transaction is open; the transaction
        // wraps the adapter's delete so it commits only when handle returns normally.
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
    public List<TopicEntity> findAll() {
        String _sql = "SELECT * FROM topics";
        // The query has no arguments, so nothing is bound.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false);
        try {
            // Column indexes are looked up by name once before the loop, and a missing column
            // throws rather than reading the wrong position.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfLastSeenTs = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen_ts");
            int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
            int _cursorIndexOfParticipants = CursorUtil.getColumnIndexOrThrow(_cursor, "participants");
            // Sized from the row count, so an empty table yields an empty list rather than null.
            List<TopicEntity> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _tmpId = _cursor.getString(_cursorIndexOfId);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmp_3 = _cursor.getString(_cursorIndexOfType);
                TopicType _tmpType = this.converter.stringToTopicType(_tmp_3);
                String _tmp_1 = _cursor.getString(_cursorIndexOfParticipants);
                List<UserChatProfile> _tmpParticipants = this.converter.stringToChatProfiles(_tmp_1);
                // The constructor takes only id, title, type and participants, so lastSeenTs and
                // lastMessage are assigned afterward from their own columns.
                TopicEntity _item = new TopicEntity(_tmpId, _tmpTitle, _tmpType, _tmpParticipants);
                _item.lastSeenTs = _cursor.getLong(_cursorIndexOfLastSeenTs);
                String _tmp_4 = _cursor.getString(_cursorIndexOfLastMessage);
                _item.lastMessage = this.converter.stringToChatMessage(_tmp_4);
                _result.add(_item);
            }

            return _result;
        } finally {
            // The cursor is closed and the query object goes back to Room's pool even if
            // converting a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> findAllTopicIds() {
        String _sql = "SELECT id FROM topics";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false);
        try {
            List<String> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                // Only one column is selected, so index 0 is the id; a null id appears as null in
                // the list.
                String _tmpId = _cursor.getString(0);
                _result.add(_tmpId);
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TopicEntity findById(String id) {
        TopicEntity _item;
        // The id is bound as the left operand; a null id binds NULL, and NULL = id is never true,
        // so the lookup returns null.
        String _sql = "SELECT * FROM topics where ? = id";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }

        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfLastSeenTs = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen_ts");
            int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message");
            int _cursorIndexOfParticipants = CursorUtil.getColumnIndexOrThrow(_cursor, "participants");
            // Only the first matching row is read, and with no match the method returns null
            // instead of throwing.
            if (_cursor.moveToFirst()) {
                String _tmpId = _cursor.getString(_cursorIndexOfId);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmp_3 = _cursor.getString(_cursorIndexOfType);
                TopicType _tmpType = this.converter.stringToTopicType(_tmp_3);
                String _tmp = _cursor.getString(_cursorIndexOfParticipants);
                List<UserChatProfile> _tmpParticipants = this.converter.stringToChatProfiles(_tmp);
                _item = new TopicEntity(_tmpId, _tmpTitle, _tmpType, _tmpParticipants);
                _item.lastSeenTs = _cursor.getLong(_cursorIndexOfLastSeenTs);
                String _tmp_4 = _cursor.getString(_cursorIndexOfLastMessage);
                _item.lastMessage = this.converter.stringToChatMessage(_tmp_4);
            } else {
                _item = null;
            }

            return _item;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insert(TopicEntity obj) {
        TopicEntity entity = obj;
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
    public void insertOrUpdate(TopicEntity chatEntity) {
        // The outer transaction makes the insert and the fallback update one unit; the
        // transactions opened inside insert and update nest within it, and nothing commits until
        // this outer one ends successfully.
        this.database.beginTransaction();
        long res;
        try {
            res = this.insert(chatEntity);
            // The insert is ignored when the row already exists, so update it instead.
            if (res == -1L) {
                // For an existing id the whole row is overwritten with this entity's values,
                // including lastSeenTs and lastMessage.
                this.update(chatEntity);
            }

            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void removeTopic(List<String> idsList) {
        this.database.assertNotSuspendingTransaction();
        // The statement is built on each call because the placeholder count follows the list size:
        // three ids produce DELETE FROM topics where id IN(?,?,?).
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM topics where id IN(");
        StringUtil.appendPlaceholders(_stringBuilder, idsList.size());
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        // SQLite placeholders are 1-based, so binding starts at 1 and advances once per item in
        // iteration order; a null entry binds NULL, which matches no row.
        int _argIndex = 1;

        for (String _item : idsList) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }

            _argIndex++;
        }

        // Binding happens before the transaction opens, so only execution and commit are inside
        // it.
        this.database.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void update(TopicEntity obj) {
        TopicEntity entity = obj;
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
    public void updateLastMessage(String topicId, ChatMessage lastMessage) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired before binding and released in finally after the
        // transaction ends, so an exception still hands it back.
        SupportSQLiteStatement _stmt = this.updateLastMessageStatement.acquire();
        // The message passes through the same converter as the insert path, so the read paths can
        // parse it back with stringToChatMessage; a null conversion stores NULL.
        String _tmp = this.converter.chatMessageToString(lastMessage);
        if (_tmp == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, _tmp);
        }

        if (topicId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, topicId);
        }

        this.database.beginTransaction();

        try {
            // Changes every row with this id; when no row matches, nothing changes and no error is
            // raised.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateLastMessageStatement.release(_stmt);
        }
    }

    @Override
    public void updateLastSeenTS(String topicId, long lastSeenTs) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.updateLastSeenTsStatement.acquire();
        // The timestamp is written as given, with no check that it is newer than the stored value.
        _stmt.bindLong(1, lastSeenTs);
        if (topicId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, topicId);
        }

        this.database.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateLastSeenTsStatement.release(_stmt);
        }
    }

    @Override
    public void updateParticipantsOfTopic(String topicId, List<? extends UserChatProfile> participants) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.updateParticipantsStatement.acquire();
        // The whole participant list is serialized into one string that replaces the stored list
        // rather than merging with it.
        String _tmp = this.converter.chatProfilesToString(participants);
        if (_tmp == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, _tmp);
        }

        if (topicId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, topicId);
        }

        this.database.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateParticipantsStatement.release(_stmt);
        }
    }

    @Override
    public List<Long> insert(List<? extends TopicEntity> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        List insertedIds;
        try {
            // Entities are inserted in list order within one transaction, and the result holds one
            // id per entity, with -1 for any that OR IGNORE skipped.
            insertedIds = this.insertionAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return insertedIds;
    }

    @Override
    public void update(List<? extends TopicEntity> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All rows are updated in one transaction, each matched by its own id; an OR ABORT
            // failure on any row throws before setTransactionSuccessful, so the whole batch rolls
            // back.
            this.updateAdapter.handleMultiple(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
