package com.norrelio.mygohomecommunity.data.mqtt;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class MqttDatabase_Impl extends MqttDatabase {
  private volatile MqttMessageDao _messageDao;

  private volatile MqttTopicDao _topicDao;

  @Override
  protected android.arch.b.a.c_2 b(android.arch.b.b.a_2 configuration) {
    // The hash written into room_master_table below must equal the first hash passed to this
    // helper; change both with any schema change.
    final android.arch.b.b.g _openHelper = new android.arch.b.b.g(configuration, new android.arch.b.b.g.a_2() {
      @Override
      public void b(android.arch.b.a.b_2 _db) {
        // Columns declared NOT NULL here must appear with true in the expected column list checked
        // below, or every open fails.
        _db.c("CREATE TABLE IF NOT EXISTS `MqttMessage` (`id` TEXT NOT NULL, `topic` TEXT, `title` TEXT, `category` TEXT NOT NULL, `subcategory` TEXT, `publisher` TEXT, `publishDate` INTEGER, `note` TEXT, `message_type` TEXT, `action` TEXT, `timestamp` INTEGER, `message` TEXT, `uuid` TEXT, `isShow` INTEGER NOT NULL, `isPersonal` INTEGER NOT NULL, `isImportant` INTEGER NOT NULL, `read` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `images` TEXT, `downloads` TEXT, PRIMARY KEY(`id`))");
        // Non-unique index on category; it must also appear in the expected indices checked below.
        _db.c("CREATE  INDEX `index_MqttMessage_category` ON `MqttMessage` (`category`)");
        _db.c("CREATE TABLE IF NOT EXISTS `MqttTopic` (`topic` TEXT NOT NULL, `description` TEXT, `mandatory` INTEGER NOT NULL, `subscribed` INTEGER NOT NULL, `timestamp` INTEGER, PRIMARY KEY(`topic`))");
        // Row 42 holds the identity hash of the current schema; INSERT OR REPLACE keeps only one
        // such row.
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1618a89ed6252f359fe56bdad075ed26\")");
      }

      @Override
      public void a(android.arch.b.a.b_2 _db) {
        // Drops both tables outright, so every stored message and topic is lost.
        _db.c("DROP TABLE IF EXISTS `MqttMessage`");
        _db.c("DROP TABLE IF EXISTS `MqttTopic`");
      }

      @Override
      protected void a() {
        // Registered callbacks are visited but have nothing to do here
        if (MqttDatabase_Impl.this.e_3 != null) {
          for (int _i = 0, _size = MqttDatabase_Impl.this.e_3.size(); _i < _size; _i++) {
            MqttDatabase_Impl.this.e_3.get(_i);
          }
        }
      }

      @Override
      public void c(android.arch.b.a.b_2 _db) {
        // The open database is stored before the invalidation tracker is set up on it.
        MqttDatabase_Impl.this.a = _db;
        MqttDatabase_Impl.initInvalidationTracker(MqttDatabase_Impl.this, _db);
        // Registered callbacks are visited but have nothing to do here
        if (MqttDatabase_Impl.this.e_3 != null) {
          for (int _i = 0, _size = MqttDatabase_Impl.this.e_3.size(); _i < _size; _i++) {
            MqttDatabase_Impl.this.e_3.get(_i);
          }
        }
      }

      @Override
      protected void d(android.arch.b.a.b_2 _db) {
        // Capacity 20 matches the twenty columns of MqttMessage. Each entry mirrors the CREATE
        // TABLE statement: NOT NULL columns carry true, and the primary key column id carries 1.
        final HashMap<String, android.arch.b.b.a.b_2.a_2> _columnsMqttMessage = new HashMap<String, android.arch.b.b.a.b_2.a_2>(20);
        _columnsMqttMessage.put("id", new android.arch.b.b.a.b_2.a_2("id", "TEXT", true, 1));
        _columnsMqttMessage.put("topic", new android.arch.b.b.a.b_2.a_2("topic", "TEXT", false, 0));
        _columnsMqttMessage.put("title", new android.arch.b.b.a.b_2.a_2("title", "TEXT", false, 0));
        _columnsMqttMessage.put("category", new android.arch.b.b.a.b_2.a_2("category", "TEXT", true, 0));
        _columnsMqttMessage.put("subcategory", new android.arch.b.b.a.b_2.a_2("subcategory", "TEXT", false, 0));
        _columnsMqttMessage.put("publisher", new android.arch.b.b.a.b_2.a_2("publisher", "TEXT", false, 0));
        _columnsMqttMessage.put("publishDate", new android.arch.b.b.a.b_2.a_2("publishDate", "INTEGER", false, 0));
        _columnsMqttMessage.put("note", new android.arch.b.b.a.b_2.a_2("note", "TEXT", false, 0));
        _columnsMqttMessage.put("message_type", new android.arch.b.b.a.b_2.a_2("message_type", "TEXT", false, 0));
        _columnsMqttMessage.put("action", new android.arch.b.b.a.b_2.a_2("action", "TEXT", false, 0));
        _columnsMqttMessage.put("timestamp", new android.arch.b.b.a.b_2.a_2("timestamp", "INTEGER", false, 0));
        _columnsMqttMessage.put("message", new android.arch.b.b.a.b_2.a_2("message", "TEXT", false, 0));
        _columnsMqttMessage.put("uuid", new android.arch.b.b.a.b_2.a_2("uuid", "TEXT", false, 0));
        _columnsMqttMessage.put("isShow", new android.arch.b.b.a.b_2.a_2("isShow", "INTEGER", true, 0));
        _columnsMqttMessage.put("isPersonal", new android.arch.b.b.a.b_2.a_2("isPersonal", "INTEGER", true, 0));
        _columnsMqttMessage.put("isImportant", new android.arch.b.b.a.b_2.a_2("isImportant", "INTEGER", true, 0));
        _columnsMqttMessage.put("read", new android.arch.b.b.a.b_2.a_2("read", "INTEGER", true, 0));
        _columnsMqttMessage.put("favorite", new android.arch.b.b.a.b_2.a_2("favorite", "INTEGER", true, 0));
        _columnsMqttMessage.put("images", new android.arch.b.b.a.b_2.a_2("images", "TEXT", false, 0));
        _columnsMqttMessage.put("downloads", new android.arch.b.b.a.b_2.a_2("downloads", "TEXT", false, 0));
        final HashSet<android.arch.b.b.a.b_2.b_3> _foreignKeysMqttMessage = new HashSet<android.arch.b.b.a.b_2.b_3>(0);
        final HashSet<android.arch.b.b.a.b_2.d> _indicesMqttMessage = new HashSet<android.arch.b.b.a.b_2.d>(1);
        _indicesMqttMessage.add(new android.arch.b.b.a.b_2.d("index_MqttMessage_category", false, Arrays.asList("category")));
        final android.arch.b.b.a.b_2 _infoMqttMessage = new android.arch.b.b.a.b_2("MqttMessage", _columnsMqttMessage, _foreignKeysMqttMessage, _indicesMqttMessage);
        final android.arch.b.b.a.b_2 _existingMqttMessage = android.arch.b.b.a.b_2.a(_db, "MqttMessage");
        // Any difference in columns, types, nullability or indices between the expected and the
        // found table throws, and the message prints both.
        if (!_infoMqttMessage.equals(_existingMqttMessage)) {
          throw new IllegalStateException("Migration didn't properly handle MqttMessage(com.norrelio.mygohomecommunity.data.mqtt.MqttMessage).\n"
                  + " Expected:\n" + _infoMqttMessage + "\n"
                  + " Found:\n" + _existingMqttMessage);
        }
        // MqttTopic has five columns and no indices; topic is its primary key.
        final HashMap<String, android.arch.b.b.a.b_2.a_2> _columnsMqttTopic = new HashMap<String, android.arch.b.b.a.b_2.a_2>(5);
        _columnsMqttTopic.put("topic", new android.arch.b.b.a.b_2.a_2("topic", "TEXT", true, 1));
        _columnsMqttTopic.put("description", new android.arch.b.b.a.b_2.a_2("description", "TEXT", false, 0));
        _columnsMqttTopic.put("mandatory", new android.arch.b.b.a.b_2.a_2("mandatory", "INTEGER", true, 0));
        _columnsMqttTopic.put("subscribed", new android.arch.b.b.a.b_2.a_2("subscribed", "INTEGER", true, 0));
        _columnsMqttTopic.put("timestamp", new android.arch.b.b.a.b_2.a_2("timestamp", "INTEGER", false, 0));
        final HashSet<android.arch.b.b.a.b_2.b_3> _foreignKeysMqttTopic = new HashSet<android.arch.b.b.a.b_2.b_3>(0);
        final HashSet<android.arch.b.b.a.b_2.d> _indicesMqttTopic = new HashSet<android.arch.b.b.a.b_2.d>(0);
        final android.arch.b.b.a.b_2 _infoMqttTopic = new android.arch.b.b.a.b_2("MqttTopic", _columnsMqttTopic, _foreignKeysMqttTopic, _indicesMqttTopic);
        final android.arch.b.b.a.b_2 _existingMqttTopic = android.arch.b.b.a.b_2.a(_db, "MqttTopic");
        if (!_infoMqttTopic.equals(_existingMqttTopic)) {
          throw new IllegalStateException("Migration didn't properly handle MqttTopic(com.norrelio.mygohomecommunity.data.mqtt.MqttTopic).\n"
                  + " Expected:\n" + _infoMqttTopic + "\n"
                  + " Found:\n" + _existingMqttTopic);
        }
      }
    }, "1618a89ed6252f359fe56bdad075ed26", "4b268cb7994ee232c44affcf377eca4d");
    final Context _context = configuration.b;
    final android.arch.b.a.c_2.b_2.a_2 _configBuilder = new android.arch.b.a.c_2.b_2.a_2(_context);
    _configBuilder.b = configuration.c;
    _configBuilder.c = _openHelper;
    // _openHelper was just assigned, so only a null context can make these checks throw.
    if (_configBuilder.c == null) {
      throw new IllegalArgumentException("Must set a callback to create the configuration.");
    }
    if (_configBuilder.a == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final android.arch.b.a.c_2.b_2 _sqliteConfig = new android.arch.b.a.c_2.b_2(_configBuilder.a, _configBuilder.b, _configBuilder.c);
    final android.arch.b.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected android.arch.b.b.d a() {
    // Both table names are registered; a new table must be added here to be tracked.
    return new android.arch.b.b.d(this, "MqttMessage","MqttTopic");
  }

  @Override
  public MqttMessageDao messageDao() {
    // Double-checked lazy creation: the volatile field is read without the lock, and only the
    // first caller under the lock builds the DAO.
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
    // Same lazy, single-creation pattern as messageDao().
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

  // Sets up, once per tracker, the temporary table in which table changes are logged
  static void initInvalidationTracker(MqttDatabase_Impl impl, android.arch.b.a.b_2 _db) {
    // The tracker's own lock guards the flag, so concurrent opens run the setup only once.
    android.arch.b.b.d tracker = impl.c;
    synchronized (tracker) {
      if (tracker.d_3) {
        return;
      }
      // The finally block reaches _db.b() even when a statement throws.
      _db.a();
      try {
        _db.c("PRAGMA temp_store = MEMORY;");
        _db.c("PRAGMA recursive_triggers='ON';");
        // AUTOINCREMENT makes version strictly increase and never be reused, so the highest
        // version per table_id is its newest entry.
        _db.c("CREATE TEMP TABLE room_table_modification_log(version INTEGER PRIMARY KEY AUTOINCREMENT, table_id INTEGER)");
        _db.c();
      } finally {
        _db.b();
      }
      tracker.a(_db);
      // Keeps only the newest row per table_id; rows (version 1, table 0), (2, 0), (3, 1) leave
      // versions 2 and 3.
      tracker.e = _db.a("DELETE FROM room_table_modification_log WHERE version NOT IN( SELECT MAX(version) FROM room_table_modification_log GROUP BY table_id)");
      // Set last, so if any step above throws, the next open repeats the setup.
      tracker.d_3 = true;
    }
  }
}
