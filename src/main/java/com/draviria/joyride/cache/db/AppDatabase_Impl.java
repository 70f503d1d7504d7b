/*
 * Implements the app's Room database over six tables: preferences_expiry, CONTACT_ENTITY,
 * BI_EVENT_ENTITY, topics, chat_messages and user_task_details. createOpenHelper gives
 * RoomOpenHelper a delegate that builds the schema for a new file, checks the schema after
 * migrations and sets up the invalidation tracker in onOpen. createInvalidationTracker registers
 * the same six tables so observers hear of writes to them, and clearAllTables empties all of them
 * in one transaction. Each DAO getter builds its implementation on first use, bound to this
 * database, and caches it in a volatile field so later callers share that instance.
 */
package com.draviria.joyride.cache.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.draviria.joyride.cache.db.dao.BiEventDao;
import com.draviria.joyride.cache.db.dao.ChatMessageDao;
import com.draviria.joyride.cache.db.dao.ContactDao;
import com.draviria.joyride.cache.db.dao.ExpiryDao;
import com.draviria.joyride.cache.db.dao.TopicDao;
import com.draviria.joyride.cache.db.dao.UserTaskDetailsDao;

import app.cache.dao.BiEventDaoImpl;
import app.cache.dao.ChatMessageDaoImpl;
import app.cache.dao.ContactDaoImpl;
import app.cache.dao.ExpiryDaoImpl;
import app.cache.dao.RoomTopicDao;
import app.cache.dao.RoomUserTaskDetailsDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is set once by its getter below; volatile lets the unlocked
   * first read in a getter see an instance another thread published under the lock.
   */
  public volatile ChatMessageDao _chatMessageDao;

  public volatile ContactDao _contactDao;

  public volatile TopicDao _topicDao;

  public volatile BiEventDao _biEventDao;

  public volatile ExpiryDao _expiryDao;

  public volatile UserTaskDetailsDao _userTaskDetailsDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs only when the database file is new, so these statements define the version 1 layout;
      // validateMigration below must describe exactly the same columns, keys and indices, or a
      // migrated database will be rejected.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `preferences_expiry` (`preference_key` TEXT NOT NULL, `updated_at` INTEGER NOT NULL, `expiry_timestamp` INTEGER NOT NULL, PRIMARY KEY(`preference_key`))");
        // preference_key is already the primary key; this unique index still has to stay, because
        // validateMigration expects it by this exact name.
        _db.execSQL("CREATE UNIQUE INDEX `index_preferences_expiry_preference_key` ON `preferences_expiry` (`preference_key`)");
        // _id is a nullable INTEGER PRIMARY KEY, which SQLite treats as the rowid, so a row
        // inserted with a null _id is given a new id, normally one above the largest existing id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CONTACT_ENTITY` (`_id` INTEGER, `PHONE_NUMBER` TEXT, `FIRST_NAME` TEXT, `LAST_NAME` TEXT, `EMAIL` TEXT, `CONTACT_MODEL` TEXT, `LAST_UPDATED` INTEGER, `IS_NOT_JOYRIDE` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE  INDEX `IDX_CONTACT_ENTITY_PHONE_NUMBER` ON `CONTACT_ENTITY` (`PHONE_NUMBER`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BI_EVENT_ENTITY` (`_id` INTEGER, `EVENT` TEXT, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `topics` (`id` TEXT NOT NULL, `title` TEXT, `type` TEXT, `last_seen_ts` INTEGER NOT NULL, `last_message` TEXT, `participants` TEXT, PRIMARY KEY(`id`))");
        // A message is keyed by sender, timestamp and topic together, so two rows with the same
        // three values collide. The separate timeStamp index lets SQLite filter or sort on
        // timeStamp alone, which the composite key, led by senderId, cannot serve.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_messages` (`data` TEXT, `senderId` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `topicId` TEXT NOT NULL, PRIMARY KEY(`senderId`, `timeStamp`, `topicId`))");
        _db.execSQL("CREATE  INDEX `index_chat_messages_timeStamp` ON `chat_messages` (`timeStamp`)");
        // With AUTOINCREMENT, SQLite never reuses an id, even after the row holding the highest id
        // is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_task_details` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dsi` INTEGER NOT NULL, `game_type` TEXT NOT NULL, `venue` TEXT NOT NULL, `status` TEXT NOT NULL, `count` INTEGER NOT NULL)");
        // room_master_table holds a single row with id 42; INSERT OR REPLACE overwrites that row
        // instead of adding another, so only one identity hash is ever stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'be80ca0155c7fea8c87567feacd29b2a')");
      }

      // Lists the same six tables as createAllTables; room_master_table is not dropped here, and
      // its row is replaced when createAllTables runs again.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `preferences_expiry`");
        _db.execSQL("DROP TABLE IF EXISTS `CONTACT_ENTITY`");
        _db.execSQL("DROP TABLE IF EXISTS `BI_EVENT_ENTITY`");
        _db.execSQL("DROP TABLE IF EXISTS `topics`");
        _db.execSQL("DROP TABLE IF EXISTS `chat_messages`");
        _db.execSQL("DROP TABLE IF EXISTS `user_task_details`");
      }

      // Forwards to the callbacks registered on the database builder, in registration order;
      // mCallbacks is null when none were added, so the loop is skipped.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before the tracker is initialised so the base class holds this connection by the
        // time the tracker prepares its tracking state on it and the user callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes any FTS sync triggers before migration statements run; this schema declares no FTS
      // tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // For each table, builds the expected TableInfo, reads the live one with TableInfo.read and
      // compares them. The first mismatch throws IllegalStateException, with both descriptions in
      // the message, and the open fails. In each TableInfo.Column the arguments are name, type,
      // not-null flag and position in the primary key, where 0 means the column is not part of the
      // key.
      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPreferencesExpiry = new HashMap<String, TableInfo.Column>(3);
        _columnsPreferencesExpiry.put("preference_key", new TableInfo.Column("preference_key", "TEXT", true, 1));
        _columnsPreferencesExpiry.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0));
        _columnsPreferencesExpiry.put("expiry_timestamp", new TableInfo.Column("expiry_timestamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPreferencesExpiry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPreferencesExpiry = new HashSet<TableInfo.Index>(1);
        _indicesPreferencesExpiry.add(new TableInfo.Index("index_preferences_expiry_preference_key", true, Arrays.asList("preference_key")));
        final TableInfo _infoPreferencesExpiry = new TableInfo("preferences_expiry", _columnsPreferencesExpiry, _foreignKeysPreferencesExpiry, _indicesPreferencesExpiry);
        final TableInfo _existingPreferencesExpiry = TableInfo.read(_db, "preferences_expiry");
        if (! _infoPreferencesExpiry.equals(_existingPreferencesExpiry)) {
          throw new IllegalStateException("Migration didn't properly handle preferences_expiry(com.draviria.joyride.cache.db.entity.ExpiryEntity).\n"
                  + " Expected:\n" + _infoPreferencesExpiry + "\n"
                  + " Found:\n" + _existingPreferencesExpiry);
        }
        final HashMap<String, TableInfo.Column> _columnsContactEntity = new HashMap<String, TableInfo.Column>(8);
        _columnsContactEntity.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
        _columnsContactEntity.put("PHONE_NUMBER", new TableInfo.Column("PHONE_NUMBER", "TEXT", false, 0));
        _columnsContactEntity.put("FIRST_NAME", new TableInfo.Column("FIRST_NAME", "TEXT", false, 0));
        _columnsContactEntity.put("LAST_NAME", new TableInfo.Column("LAST_NAME", "TEXT", false, 0));
        _columnsContactEntity.put("EMAIL", new TableInfo.Column("EMAIL", "TEXT", false, 0));
        _columnsContactEntity.put("CONTACT_MODEL", new TableInfo.Column("CONTACT_MODEL", "TEXT", false, 0));
        _columnsContactEntity.put("LAST_UPDATED", new TableInfo.Column("LAST_UPDATED", "INTEGER", false, 0));
        // IS_NOT_JOYRIDE is the only NOT NULL column in this table.
        _columnsContactEntity.put("IS_NOT_JOYRIDE", new TableInfo.Column("IS_NOT_JOYRIDE", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactEntity = new HashSet<TableInfo.Index>(1);
        _indicesContactEntity.add(new TableInfo.Index("IDX_CONTACT_ENTITY_PHONE_NUMBER", false, Arrays.asList("PHONE_NUMBER")));
        final TableInfo _infoContactEntity = new TableInfo("CONTACT_ENTITY", _columnsContactEntity, _foreignKeysContactEntity, _indicesContactEntity);
        final TableInfo _existingContactEntity = TableInfo.read(_db, "CONTACT_ENTITY");
        if (! _infoContactEntity.equals(_existingContactEntity)) {
          throw new IllegalStateException("Migration didn't properly handle CONTACT_ENTITY(com.draviria.joyride.cache.db.entity.ContactEntity).\n"
                  + " Expected:\n" + _infoContactEntity + "\n"
                  + " Found:\n" + _existingContactEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsBiEventEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsBiEventEntity.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
        _columnsBiEventEntity.put("EVENT", new TableInfo.Column("EVENT", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBiEventEntity = new HashSet<TableInfo.ForeignKey>(0);
        // BI_EVENT_ENTITY has no index, so this set stays empty and the live table must have no
        // index either.
        final HashSet<TableInfo.Index> _indicesBiEventEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBiEventEntity = new TableInfo("BI_EVENT_ENTITY", _columnsBiEventEntity, _foreignKeysBiEventEntity, _indicesBiEventEntity);
        final TableInfo _existingBiEventEntity = TableInfo.read(_db, "BI_EVENT_ENTITY");
        if (! _infoBiEventEntity.equals(_existingBiEventEntity)) {
          throw new IllegalStateException("Migration didn't properly handle BI_EVENT_ENTITY(com.draviria.joyride.cache.db.entity.BiEventEntity).\n"
                  + " Expected:\n" + _infoBiEventEntity + "\n"
                  + " Found:\n" + _existingBiEventEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsTopics = new HashMap<String, TableInfo.Column>(6);
        _columnsTopics.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsTopics.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTopics.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsTopics.put("last_seen_ts", new TableInfo.Column("last_seen_ts", "INTEGER", true, 0));
        _columnsTopics.put("last_message", new TableInfo.Column("last_message", "TEXT", false, 0));
        _columnsTopics.put("participants", new TableInfo.Column("participants", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTopics = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTopics = new TableInfo("topics", _columnsTopics, _foreignKeysTopics, _indicesTopics);
        final TableInfo _existingTopics = TableInfo.read(_db, "topics");
        if (! _infoTopics.equals(_existingTopics)) {
          throw new IllegalStateException("Migration didn't properly handle topics(com.draviria.joyride.chat.entities.TopicEntity).\n"
                  + " Expected:\n" + _infoTopics + "\n"
                  + " Found:\n" + _existingTopics);
        }
        final HashMap<String, TableInfo.Column> _columnsChatMessages = new HashMap<String, TableInfo.Column>(4);
        _columnsChatMessages.put("data", new TableInfo.Column("data", "TEXT", false, 0));
        _columnsChatMessages.put("senderId", new TableInfo.Column("senderId", "INTEGER", true, 1));
        _columnsChatMessages.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 2));
        _columnsChatMessages.put("topicId", new TableInfo.Column("topicId", "TEXT", true, 3));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatMessages = new HashSet<TableInfo.Index>(1);
        _indicesChatMessages.add(new TableInfo.Index("index_chat_messages_timeStamp", false, Arrays.asList("timeStamp")));
        final TableInfo _infoChatMessages = new TableInfo("chat_messages", _columnsChatMessages, _foreignKeysChatMessages, _indicesChatMessages);
        final TableInfo _existingChatMessages = TableInfo.read(_db, "chat_messages");
        if (! _infoChatMessages.equals(_existingChatMessages)) {
          throw new IllegalStateException("Migration didn't properly handle chat_messages(com.draviria.joyride.chat.entities.ChatMessageEntity).\n"
                  + " Expected:\n" + _infoChatMessages + "\n"
                  + " Found:\n" + _existingChatMessages);
        }
        final HashMap<String, TableInfo.Column> _columnsUserTaskDetails = new HashMap<String, TableInfo.Column>(6);
        _columnsUserTaskDetails.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsUserTaskDetails.put("dsi", new TableInfo.Column("dsi", "INTEGER", true, 0));
        _columnsUserTaskDetails.put("game_type", new TableInfo.Column("game_type", "TEXT", true, 0));
        _columnsUserTaskDetails.put("venue", new TableInfo.Column("venue", "TEXT", true, 0));
        _columnsUserTaskDetails.put("status", new TableInfo.Column("status", "TEXT", true, 0));
        _columnsUserTaskDetails.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserTaskDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserTaskDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserTaskDetails = new TableInfo("user_task_details", _columnsUserTaskDetails, _foreignKeysUserTaskDetails, _indicesUserTaskDetails);
        final TableInfo _existingUserTaskDetails = TableInfo.read(_db, "user_task_details");
        if (! _infoUserTaskDetails.equals(_existingUserTaskDetails)) {
          throw new IllegalStateException("Migration didn't properly handle user_task_details(com.draviria.joyride.cache.db.entity.UserTaskDetailsEntity).\n"
                  + " Expected:\n" + _infoUserTaskDetails + "\n"
                  + " Found:\n" + _existingUserTaskDetails);
        }
      }
    }, "be80ca0155c7fea8c87567feacd29b2a", "cabab2c9c056fbcf318d1c6c2ae25f23");
    // Passes the Room configuration's name and the RoomOpenHelper callback to the SQLite helper;
    // per SupportSQLiteOpenHelper, a null name opens an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room configuration, so the helper's SQLite implementation is
    // chosen by whoever built that configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The table names must match the schema exactly; a table left out of this list would not
    // notify observers when it changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "preferences_expiry","CONTACT_ENTITY","BI_EVENT_ENTITY","topics","chat_messages","user_task_details");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction: if any of them throws, setTransactionSuccessful is
      // not reached and endTransaction rolls back every delete.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `preferences_expiry`");
      _db.execSQL("DELETE FROM `CONTACT_ENTITY`");
      _db.execSQL("DELETE FROM `BI_EVENT_ENTITY`");
      _db.execSQL("DELETE FROM `topics`");
      _db.execSQL("DELETE FROM `chat_messages`");
      _db.execSQL("DELETE FROM `user_task_details`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoints the write-ahead log into the main file; the returned cursor is closed at once
      // because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so when clearAllTables runs inside a caller's
      // outer transaction the deletes still happen but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ExpiryDao expiryDao() {
    // Double-checked locking: the unlocked read returns the cached DAO fast, and the second null
    // check under the lock stops two threads that both saw null from each building an instance.
    if (_expiryDao != null) {
      return _expiryDao;
    } else {
      synchronized(this) {
        if(_expiryDao == null) {
          _expiryDao = new ExpiryDaoImpl(this);
        }
        return _expiryDao;
      }
    }
  }

  @Override
  public ChatMessageDao messageDao() {
    // Same lazy, locked creation as expiryDao; this getter's name differs from the DAO's type
    // name, so callers must use messageDao.
    if (_chatMessageDao != null) {
      return _chatMessageDao;
    } else {
      synchronized(this) {
        if(_chatMessageDao == null) {
          _chatMessageDao = new ChatMessageDaoImpl(this);
        }
        return _chatMessageDao;
      }
    }
  }

  @Override
  public TopicDao topicDao() {
    if (_topicDao != null) {
      return _topicDao;
    } else {
      synchronized(this) {
        if(_topicDao == null) {
          // Unlike the other getters, which each build their type's Impl class, this one builds
          // RoomTopicDao.
          _topicDao = new RoomTopicDao(this);
        }
        return _topicDao;
      }
    }
  }

  @Override
  public ContactDao contactDao() {
    if (_contactDao != null) {
      return _contactDao;
    } else {
      synchronized(this) {
        if(_contactDao == null) {
          // Built once per database instance and bound to it, like the other DAOs.
          _contactDao = new ContactDaoImpl(this);
        }
        return _contactDao;
      }
    }
  }

  @Override
  public BiEventDao biEventDao() {
    if (_biEventDao != null) {
      return _biEventDao;
    } else {
      synchronized(this) {
        if(_biEventDao == null) {
          // Uses the same lock object, this, as every other getter, so first-time creation of
          // different DAOs is serialised.
          _biEventDao = new BiEventDaoImpl(this);
        }
        return _biEventDao;
      }
    }
  }

  @Override
  public UserTaskDetailsDao userTaskDetailsDao() {
    if (_userTaskDetailsDao != null) {
      return _userTaskDetailsDao;
    } else {
      synchronized(this) {
        if(_userTaskDetailsDao == null) {
          // Like topicDao, this getter builds a Room-prefixed class rather than an Impl class.
          _userTaskDetailsDao = new RoomUserTaskDetailsDao(this);
        }
        return _userTaskDetailsDao;
      }
    }
  }
}
