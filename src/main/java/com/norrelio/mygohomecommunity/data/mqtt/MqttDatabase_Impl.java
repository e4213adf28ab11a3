/*
 * Room database for the two tables MqttMessage and MqttTopic. createOpenHelper supplies a
 * RoomOpenHelper whose delegate creates, drops and checks the schema at version 1, while the
 * identity strings let Room notice a stored schema that no longer matches. onOpen hands the opened
 * database to the base class and starts the invalidation tracker over the tables named in
 * createInvalidationTracker. The two DAO accessors build their objects lazily, once per database,
 * and clearAllTables empties both tables in one transaction away from the main thread.
 */
package com.norrelio.mygohomecommunity.data.mqtt;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class MqttDatabase_Impl extends MqttDatabase {
  /**
   * Cached DAO, created on the first call to messageDao; volatile so that the unlocked null check
   * sees a fully published instance.
   */
  private volatile MqttMessageDao _messageDao;

  private volatile MqttTopicDao _topicDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version, and the two strings after it are the
    // identity hashes RoomOpenHelper checks against room_master_table when the file is opened.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Boolean flags are INTEGER NOT NULL holding 0 or 1, while date columns are nullable
        // INTEGER, so a missing date stays NULL; id is the TEXT primary key, so each message id
        // can appear only once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MqttMessage` (`id` TEXT NOT NULL, `topic` TEXT, `title` TEXT, `category` TEXT NOT NULL, `subcategory` TEXT, `publisher` TEXT, `publishDate` INTEGER, `note` TEXT, `message_type` TEXT, `action` TEXT, `timestamp` INTEGER, `message` TEXT, `uuid` TEXT, `isShow` INTEGER NOT NULL, `isPersonal` INTEGER NOT NULL, `isImportant` INTEGER NOT NULL, `read` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `images` TEXT, `downloads` TEXT, PRIMARY KEY(`id`))");
        // Non-unique index on category; validateMigration expects it under this exact name.
        _db.execSQL("CREATE  INDEX `index_MqttMessage_category` ON `MqttMessage` (`category`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MqttTopic` (`topic` TEXT NOT NULL, `description` TEXT, `mandatory` INTEGER NOT NULL, `subscribed` INTEGER NOT NULL, `timestamp` INTEGER, PRIMARY KEY(`topic`))");
        // The identity row is written with INSERT OR REPLACE because this method runs again after
        // dropAllTables, which leaves room_master_table in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1618a89ed6252f359fe56bdad075ed26\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used by the destructive migration that MqttDatabase enables, so every stored message and
        // topic is lost before the tables are recreated.
        _db.execSQL("DROP TABLE IF EXISTS `MqttMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `MqttTopic`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Registered callbacks are visited but have nothing to do here
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is kept in the base class, and the invalidation tracker is then set
        // up on this same connection to watch the two tables listed in createInvalidationTracker.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        // Registered callbacks are visited but have nothing to do here
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // on disk; Column takes the name, SQL type, not-null flag and primary key position (1 for
        // id, 0 otherwise). Example: if a migration left category nullable, the comparison fails
        // and the exception prints both descriptions.
        final HashMap<String, TableInfo.Column> _columnsMqttMessage = new HashMap<String, TableInfo.Column>(20);
        _columnsMqttMessage.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsMqttMessage.put("topic", new TableInfo.Column("topic", "TEXT", false, 0));
        _columnsMqttMessage.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsMqttMessage.put("category", new TableInfo.Column("category", "TEXT", true, 0));
        _columnsMqttMessage.put("subcategory", new TableInfo.Column("subcategory", "TEXT", false, 0));
        _columnsMqttMessage.put("publisher", new TableInfo.Column("publisher", "TEXT", false, 0));
        _columnsMqttMessage.put("publishDate", new TableInfo.Column("publishDate", "INTEGER", false, 0));
        _columnsMqttMessage.put("note", new TableInfo.Column("note", "TEXT", false, 0));
        _columnsMqttMessage.put("message_type", new TableInfo.Column("message_type", "TEXT", false, 0));
        _columnsMqttMessage.put("action", new TableInfo.Column("action", "TEXT", false, 0));
        _columnsMqttMessage.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0));
        _columnsMqttMessage.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsMqttMessage.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsMqttMessage.put("isShow", new TableInfo.Column("isShow", "INTEGER", true, 0));
        _columnsMqttMessage.put("isPersonal", new TableInfo.Column("isPersonal", "INTEGER", true, 0));
        _columnsMqttMessage.put("isImportant", new TableInfo.Column("isImportant", "INTEGER", true, 0));
        _columnsMqttMessage.put("read", new TableInfo.Column("read", "INTEGER", true, 0));
        _columnsMqttMessage.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0));
        _columnsMqttMessage.put("images", new TableInfo.Column("images", "TEXT", false, 0));
        _columnsMqttMessage.put("downloads", new TableInfo.Column("downloads", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMqttMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMqttMessage = new HashSet<TableInfo.Index>(1);
        // The index has to be listed as well, because TableInfo equality also compares indices.
        _indicesMqttMessage.add(new TableInfo.Index("index_MqttMessage_category", false, Arrays.asList("category")));
        final TableInfo _infoMqttMessage = new TableInfo("MqttMessage", _columnsMqttMessage, _foreignKeysMqttMessage, _indicesMqttMessage);
        final TableInfo _existingMqttMessage = TableInfo.read(_db, "MqttMessage");
        if (!_infoMqttMessage.equals(_existingMqttMessage)) {
          throw new IllegalStateException("Migration didn't properly handle MqttMessage(com.norrelio.mygohomecommunity.data.mqtt.MqttMessage).\n"
                  + " Expected:\n" + _infoMqttMessage + "\n"
                  + " Found:\n" + _existingMqttMessage);
        }
        // Same check for MqttTopic, with topic as the only primary key column and no indices.
        final HashMap<String, TableInfo.Column> _columnsMqttTopic = new HashMap<String, TableInfo.Column>(5);
        _columnsMqttTopic.put("topic", new TableInfo.Column("topic", "TEXT", true, 1));
        _columnsMqttTopic.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsMqttTopic.put("mandatory", new TableInfo.Column("mandatory", "INTEGER", true, 0));
        _columnsMqttTopic.put("subscribed", new TableInfo.Column("subscribed", "INTEGER", true, 0));
        _columnsMqttTopic.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMqttTopic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMqttTopic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMqttTopic = new TableInfo("MqttTopic", _columnsMqttTopic, _foreignKeysMqttTopic, _indicesMqttTopic);
        final TableInfo _existingMqttTopic = TableInfo.read(_db, "MqttTopic");
        if (!_infoMqttTopic.equals(_existingMqttTopic)) {
          throw new IllegalStateException("Migration didn't properly handle MqttTopic(com.norrelio.mygohomecommunity.data.mqtt.MqttTopic).\n"
                  + " Expected:\n" + _infoMqttTopic + "\n"
                  + " Found:\n" + _existingMqttTopic);
        }
      }
    }, "1618a89ed6252f359fe56bdad075ed26", "4b268cb7994ee232c44affcf377eca4d");
    // The RoomOpenHelper becomes the callback of the platform helper, so its create, upgrade and
    // open hooks run whenever the file named in the configuration is opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name).callback(_openHelper).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the created tables for change notifications to reach observers.
    return new InvalidationTracker(this, "MqttMessage","MqttTopic");
  }

  @Override
  public void clearAllTables() {
    // Unless main-thread queries were allowed, this throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction; if either throws, endTransaction runs without
      // setTransactionSuccessful and both are rolled back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MqttMessage`");
      _db.execSQL("DELETE FROM `MqttTopic`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public MqttMessageDao messageDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check
    // inside the lock stops two threads from each building a DAO.
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MqttMessageDaoImpl(this);
        }
        return _messageDao;
      }
    }
  }

  @Override
  public MqttTopicDao topicDao() {
    // Same lazy, single-instance pattern as messageDao.
    if (_topicDao != null) {
      return _topicDao;
    } else {
      synchronized(this) {
        if(_topicDao == null) {
          _topicDao = new MqttTopicDao_Impl(this);
        }
        return _topicDao;
      }
    }
  }
}
