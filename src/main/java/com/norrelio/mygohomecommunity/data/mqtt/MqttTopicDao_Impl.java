/*
 * Runs SQL against the MqttTopic table through the RoomDatabase passed in. Writes go through a
 * prepared insert adapter or a shared delete statement, each wrapped in a transaction, while reads
 * acquire a RoomSQLiteQuery, bind their arguments, walk the cursor and release both in finally.
 * The statements are built once in the constructor and reused across calls.
 */
package com.norrelio.mygohomecommunity.data.mqtt;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class MqttTopicDao_Impl implements MqttTopicDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<MqttTopic> insertionAdapter;

  private final SharedSQLiteStatement deleteByTopicAdapter;

  private final SharedSQLiteStatement deleteAllAdapter;

  public MqttTopicDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<MqttTopic>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE makes topic, the primary key, act as an upsert: inserting an existing topic
        // replaces its description, flags and timestamp. A null topic fails the NOT NULL
        // constraint.
        return "INSERT OR REPLACE INTO `MqttTopic`(`topic`,`description`,`mandatory`,`subscribed`,`timestamp`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MqttTopic value) {
        if (value.topic == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.topic);
        }
        if (value.description == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.description);
        }
        // Booleans are stored as 1 or 0 and the Date as epoch milliseconds from getTime, so new
        // Date(0) is stored as 0 and a null Date as NULL.
        stmt.bindLong(3, (long) (value.mandatory ? 1 : 0));
        stmt.bindLong(4, (long) (value.subscribed ? 1 : 0));
        if (value.timestamp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.timestamp.getTime());
        }
      }
    };

    // The shared statement is compiled once and handed out by acquire, so every caller must
    // release it after use.
    this.deleteByTopicAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final StringBuilder query = new StringBuilder();
        query.append("DELETE FROM MqttTopic WHERE topic = ?");
        return query.toString();
      }
    };

    this.deleteAllAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final StringBuilder query = new StringBuilder();
        query.append("DELETE FROM MqttTopic");
        return query.toString();
      }
    };
  }

  @Override
  public void insert(MqttTopic topic) {
    // The transaction makes the insert atomic; if insert throws before setTransactionSuccessful,
    // endTransaction in finally rolls it back.
    database.beginTransaction();
    try {
      insertionAdapter.insert(topic);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteByTopic(String topic) {
    // The statement is acquired before the transaction and released only after it ends, in
    // finally, so it returns to the shared adapter even when the delete fails.
    final SupportSQLiteStatement stmt = deleteByTopicAdapter.acquire();
    database.beginTransaction();
    try {
      // A null topic is bound as NULL, and topic = NULL is never true in SQL, so nothing is
      // deleted.
      if (topic == null) {
        stmt.bindNull(1);
      } else {
        stmt.bindString(1, topic);
      }
      stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByTopicAdapter.release(stmt);
    }
  }

  @Override
  public boolean existsByTopic(String topic) {
    // SELECT 1 returns a row holding 1 when the topic exists, so the result is true only if the
    // cursor has a first row; with no match, or with a null topic, it is false.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT 1 FROM MqttTopic WHERE topic = ?", 1);
    int _argIndex = 1;
    if (topic == null) {
      _statement.bindNull(_argIndex);
    } else  {
      _statement.bindString(_argIndex, topic);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getTopicsNotIn(String[] topics) {
    // The IN list needs one placeholder per element, so the SQL is built on each call. Example:
    // topics {a, b} gives NOT IN(?,?) with a bound at index 1 and b at index 2, returning every
    // stored topic except those two. A null array throws at topics.length, an empty one gives NOT
    // IN(), which SQLite treats as true for every row, and a null element makes NOT IN match no
    // rows.
    StringBuilder stringBuilder = StringUtil.newStringBuilder();
    stringBuilder.append("SELECT topic FROM MqttTopic WHERE topic NOT IN(");
    final int _inputSize = topics.length;
    StringUtil.appendPlaceholders(stringBuilder, _inputSize);
    stringBuilder.append(")");
    final String _sql = stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    for (String _item : topics) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = database.query(_statement);
    try {
      // The list is presized from the row count, and each row's single column is read at index 0.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item_1;
        _item_1 = _cursor.getString(0);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
