package com.norrelio.mygohomecommunity.data.mqtt;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class MqttTopicDao_Impl implements MqttTopicDao {
  private final android.arch.b.b.f database;

  private final android.arch.b.b.c_2 insertionAdapter;

  private final android.arch.b.b.i deleteByTopicAdapter;

  private final android.arch.b.b.i deleteAllAdapter;

  public MqttTopicDao_Impl(android.arch.b.b.f database) {
    this.database = database;
    this.insertionAdapter = new android.arch.b.b.c_2(database) {
      @Override
      public String a() {
        // Placeholder order fixes the bind indices 1 to 5 below; reordering columns means
        // renumbering every bind.
        return "INSERT OR REPLACE INTO `MqttTopic`(`topic`,`description`,`mandatory`,`subscribed`,`timestamp`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void a(android.arch.b.a.f stmt, Object object) {
        MqttTopic value = (MqttTopic) object;
        if (value.topic == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.topic);
        }
        if (value.description == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.description);
        }
        // Booleans go in as 1 or 0 to fit the INTEGER NOT NULL columns.
        stmt.a(3, (long) (value.mandatory ? 1 : 0));
        stmt.a(4, (long) (value.subscribed ? 1 : 0));
        stmt.a(5, value.timestamp.getTime());
      }
    };

    this.deleteByTopicAdapter = new android.arch.b.b.i(database) {
      @Override
      public String a() {
        final StringBuilder query = new StringBuilder();
        query.append("DELETE FROM MqttTopic WHERE topic = ?");
        return query.toString();
      }
    };

    this.deleteAllAdapter = new android.arch.b.b.i(database) {
      @Override
      public String a() {
        final StringBuilder query = new StringBuilder();
        query.append("DELETE FROM MqttTopic");
        return query.toString();
      }
    };
  }

  @Override
  public void insert(MqttTopic topic) {
    // database.e() runs in finally whether or not the insert throws; database.f() is reached only
    // when it succeeds.
    database.d();
    try {
      insertionAdapter.a(topic);
      database.f();
    } finally {
      database.e();
    }
  }

  @Override
  public void deleteByTopic(String topic) {
    // The statement is handed back to the adapter in finally, after database.e(), even on failure.
    final android.arch.b.a.f stmt = deleteByTopicAdapter.b();
    database.d();
    try {
      if (topic == null) {
        stmt.a(1);
      } else {
        stmt.a(1, topic);
      }
      stmt.a();
      database.f();
    } finally {
      database.e();
      deleteByTopicAdapter.a(stmt);
    }
  }

  @Override
  public boolean existsByTopic(String topic) {
    // SELECT 1 yields the value 1 for a matching row, so no row at all means false.
    final android.arch.b.b.h _statement = android.arch.b.b.h.a("SELECT 1 FROM MqttTopic WHERE topic = ?", 1);
    int _argIndex = 1;
    if (topic == null) {
      _statement.e[_argIndex] = 1;
    } else  {
      _statement.a(_argIndex, topic);
    }
    final Cursor _cursor = database.a(_statement);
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
      _statement.b();
    }
  }

  @Override
  public List<String> getTopicsNotIn(String[] topics) {
    StringBuilder stringBuilder = android.arch.b.b.a.a_2.a();
    stringBuilder.append("SELECT topic FROM MqttTopic WHERE topic NOT IN(");
    // A null topics array throws NullPointerException here.
    final int _inputSize = topics.length;
    android.arch.b.b.a.a_2.a(stringBuilder, _inputSize);
    stringBuilder.append(")");
    final String _sql = stringBuilder.toString();
    // One argument per array element, bound at indices 1 to n; {"a","b"} uses 1 and 2.
    final android.arch.b.b.h _statement = android.arch.b.b.h.a(_sql, 0 + _inputSize);
    int _argIndex = 1;
    for (String _item : topics) {
      if (_item == null) {
        _statement.e[_argIndex] = 1;
      } else {
        _statement.a(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = database.a(_statement);
    try {
      // Presized from the row count so the list never grows while filling.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item_1;
        _item_1 = _cursor.getString(0);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Cursor and statement are released even if reading a row throws.
      _cursor.close();
      _statement.b();
    }
  }
}
