/*
 * Stores, updates and queries MQTT message rows in a Room-managed SQLite table through one DAO
 * implementation. The constructor prepares reusable statement objects for writes. insert and
 * updateMessage run those writes inside a transaction on the shared RoomDatabase. Each list query
 * builds SQL, binds arguments by position, runs it, and maps every cursor row back into an
 * MqttMessage. Many filters are three-state: a null Boolean disables the filter, and a non-null
 * one restricts the column to 1 or 0. Every query closes its cursor and releases its pooled
 * statement in a finally block, so a failure while reading a row still frees both.
 */
package com.norrelio.mygohomecommunity.data.mqtt;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements MqttMessageDao against the MqttMessage table. All queries and writes go through the
 * single RoomDatabase passed to the constructor. Column names in the SQL strings, the bind
 * positions and the cursor column lookups must stay in step with one another and with the table's
 * schema.
 */
public final class MqttMessageDaoImpl implements MqttMessageDao {
  /**
   * The database that every adapter, shared statement and query in this class runs against. The
   * transactions in insert and updateMessage are opened and ended on this object.
   */
  private final RoomDatabase __db;

  /**
   * Writes one MqttMessage row with INSERT OR REPLACE, so a row that clashes with an existing key
   * replaces it instead of failing. Its bind method fills positions 1 to 20 in the same column
   * order as the SQL.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMqttMessage;

  /**
   * Rewrites every column of the row whose id equals the message's id. The WHERE placeholder is
   * bound as a 21st argument after the twenty SET values.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMqttMessage;

  /**
   * Reusable statement that flags every row in the table as read by setting read to 1. It has no
   * arguments and no WHERE clause, so it affects all users' rows alike.
   */
  private final SharedSQLiteStatement __markAllReadStatement;

  /**
   * Reusable statement that removes every row whose topic equals its single bound argument.
   */
  private final SharedSQLiteStatement __deleteByTopicStatement;

  /**
   * Reusable statement that empties the whole MqttMessage table.
   */
  private final SharedSQLiteStatement __deleteAllStatement;

  /**
   * Converter instance used when reading rows, to turn the stored images and downloads strings
   * back into objects. Writing uses static MqttConverters methods instead.
   */
  private final MqttConverters __mqttConverters = new MqttConverters();

  /**
   * Builds all five statement holders up front, each tied to the given database. A
   * SharedSQLiteStatement compiles its SQL on first use and then reuses it, so this object is
   * meant to live as long as the database does.
   */
  public MqttMessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMqttMessage = new EntityInsertionAdapter<MqttMessage>(__db) {
      @Override
      public String createQuery() {
        // Lists twenty columns with twenty placeholders. The Nth column named here is filled by
        // bind position N below, so adding or reordering a column means changing both places
        // together.
        return "INSERT OR REPLACE INTO `MqttMessage`(`id`,`topic`,`title`,`category`,`subcategory`,`publisher`,`publishDate`,`note`,`message_type`,`action`,`timestamp`,`message`,`uuid`,`isShow`,`isPersonal`,`isImportant`,`read`,`favorite`,`images`,`downloads`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MqttMessage value) {
        // Each nullable string follows this pattern: a null field is bound as SQL NULL and any
        // other value as text. Position 1 is id.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.topic == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.topic);
        }
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.category == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.category);
        }
        if (value.subcategory == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.subcategory);
        }
        if (value.publisher == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.publisher);
        }
        // publishDate is stored as milliseconds from Date.getTime(). The field must not be null,
        // because getTime() on a null reference throws NullPointerException and the insert fails
        // before it runs.
        stmt.bindLong(7, value.publishDate.getTime());
        if (value.note == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.note);
        }
        if (value.messageType == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.messageType);
        }
        if (value.action == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.action);
        }
        // timestamp is stored as epoch milliseconds, like publishDate, and must be non-null for
        // the same reason. The queries below sort on this column to put the newest messages first.
        stmt.bindLong(11, value.timestamp.getTime());
        if (value.message == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.message);
        }
        if (value.uuid == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.uuid);
        }
        final int _tmp;
        // Flags are stored as integers: true becomes 1 and false becomes 0. The filter queries
        // compare against these exact values, and the reading code treats any nonzero value as
        // true.
        _tmp = value.isShow ? 1 : 0;
        stmt.bindLong(14, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isPersonal ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isImportant ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.read ? 1 : 0;
        stmt.bindLong(17, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.favorite ? 1 : 0;
        stmt.bindLong(18, _tmp_4);
        final String _tmp_5;
        // The images field goes through the static converter to become a single string. A null
        // result from the converter is stored as SQL NULL in column 19.
        _tmp_5 = MqttConverters.fromImages(value.images);
        if (_tmp_5 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_5);
        }
        final String _tmp_6;
        // downloads is turned into a string the same way as images and stored in column 20. A null
        // conversion result becomes SQL NULL.
        _tmp_6 = MqttConverters.fromDownloads(value.downloads);
        if (_tmp_6 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_6);
        }
      }
    };
    this.__updateAdapterOfMqttMessage = new EntityDeletionOrUpdateAdapter<MqttMessage>(__db) {
      @Override
      public String createQuery() {
        // SET lists the same twenty columns in the same order as the insert, followed by a 21st
        // placeholder for the WHERE id. UPDATE OR ABORT makes a constraint violation fail the
        // statement rather than silently skip or replace rows.
        return "UPDATE OR ABORT `MqttMessage` SET `id` = ?,`topic` = ?,`title` = ?,`category` = ?,`subcategory` = ?,`publisher` = ?,`publishDate` = ?,`note` = ?,`message_type` = ?,`action` = ?,`timestamp` = ?,`message` = ?,`uuid` = ?,`isShow` = ?,`isPersonal` = ?,`isImportant` = ?,`read` = ?,`favorite` = ?,`images` = ?,`downloads` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MqttMessage value) {
        // Positions 1 to 20 are bound exactly as in the insertion adapter. This keeps the stored
        // form of each field the same whether a row was inserted or updated.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.topic == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.topic);
        }
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.category == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.category);
        }
        if (value.subcategory == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.subcategory);
        }
        if (value.publisher == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.publisher);
        }
        stmt.bindLong(7, value.publishDate.getTime());
        if (value.note == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.note);
        }
        if (value.messageType == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.messageType);
        }
        if (value.action == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.action);
        }
        stmt.bindLong(11, value.timestamp.getTime());
        if (value.message == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.message);
        }
        if (value.uuid == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.uuid);
        }
        final int _tmp;
        _tmp = value.isShow ? 1 : 0;
        stmt.bindLong(14, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isPersonal ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isImportant ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.read ? 1 : 0;
        stmt.bindLong(17, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.favorite ? 1 : 0;
        stmt.bindLong(18, _tmp_4);
        final String _tmp_5;
        _tmp_5 = MqttConverters.fromImages(value.images);
        if (_tmp_5 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = MqttConverters.fromDownloads(value.downloads);
        if (_tmp_6 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_6);
        }
        // Position 21 is the WHERE key. For a message with id "m1", both SET id and WHERE id
        // receive "m1", so the row keeps its key. A null id binds NULL here, and id = NULL matches
        // no row.
        if (value.id == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.id);
        }
      }
    };
    this.__markAllReadStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Marks every stored message as read in one statement. The uuid column is not part of this
        // filter.
        final String _query = "UPDATE MqttMessage SET read = 1";
        return _query;
      }
    };
    this.__deleteByTopicStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by the topic column, which is separate from the category column that
        // filterByCategory matches on.
        final String _query = "DELETE FROM MqttMessage WHERE topic = ?";
        return _query;
      }
    };
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row without any condition.
        final String _query = "DELETE FROM MqttMessage";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MqttMessage msg) {
    // Opens a transaction so that the insert either commits as a whole or rolls back.
    __db.beginTransaction();
    try {
      // The adapter takes its compiled statement, binds this message through bind() and executes
      // the insert. A null publishDate or timestamp throws here, and the commit mark below is then
      // skipped.
      __insertionAdapterOfMqttMessage.insert(msg);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when the insert throws. Without a prior setTransactionSuccessful the transaction
      // rolls back, so no partial write remains.
      __db.endTransaction();
    }
  }

  @Override
  public void updateMessage(final MqttMessage i) {
    __db.beginTransaction();
    try {
      // handle binds the message and runs the UPDATE. The count of changed rows is not used, so an
      // id with no matching row changes nothing and reports nothing.
      __updateAdapterOfMqttMessage.handle(i);
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction. It commits only if handle returned normally and the success mark was
      // set.
      __db.endTransaction();
    }
  }

  @Override
  public List<MqttMessage> getMessages(final String uuid, final Boolean isShow, final int page,
      final int itemCount) {
    // LIMIT ?, ? in SQLite means offset first, then row count. The page argument is therefore the
    // number of rows skipped. For example, page 20 and itemCount 10 return the 21st to 30th newest
    // rows for that uuid, and page 0 returns the newest 10.
    final String _sql = "select * FROM MqttMessage WHERE  uuid IN (?)  AND  CASE       WHEN ? IS NULL THEN 1 = 1       ELSE isShow = ?  END  ORDER BY timestamp DESC LIMIT ?, ?";
    // Takes a pooled query object sized for five arguments. It must be handed back with release()
    // in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // A null uuid binds NULL, and uuid IN (NULL) is never true in SQL, so such a call returns an
    // empty list.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    // isShow is three-state and feeds two placeholders. With null, the CASE takes its 1 = 1 branch
    // and visibility does not filter. With TRUE, both slots get 1 and only rows with isShow = 1
    // match.
    Integer _tmp;
    if (isShow == null) {
      _tmp = null;
    } else {
      _tmp = isShow ? 1 : 0;
    }
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    final Integer _tmp_1;
    if (isShow == null) {
      _tmp_1 = null;
    } else {
      _tmp_1 = isShow ? 1 : 0;
    }
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 4;
    // Binds the offset. A negative itemCount in the next slot means no upper limit in SQLite.
    _statement.bindLong(_argIndex, page);
    _argIndex = 5;
    _statement.bindLong(_argIndex, itemCount);
    // The query runs here, on the calling thread, without any transaction of its own.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the loop. A missing column name throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfSubcategory = _cursor.getColumnIndexOrThrow("subcategory");
      final int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("publisher");
      final int _cursorIndexOfPublishDate = _cursor.getColumnIndexOrThrow("publishDate");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfMessageContent = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsShow = _cursor.getColumnIndexOrThrow("isShow");
      final int _cursorIndexOfIsPersonal = _cursor.getColumnIndexOrThrow("isPersonal");
      final int _cursorIndexOfIsImportant = _cursor.getColumnIndexOrThrow("isImportant");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
      final int _cursorIndexOfDownloads = _cursor.getColumnIndexOrThrow("downloads");
      // The list is sized to the cursor's row count, so filling it never grows the backing array.
      final List<MqttMessage> _result = new ArrayList<MqttMessage>(_cursor.getCount());
      // Each step maps one row into one new MqttMessage, in the ORDER BY order.
      while(_cursor.moveToNext()) {
        final MqttMessage _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTopic;
        _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpSubcategory;
        _tmpSubcategory = _cursor.getString(_cursorIndexOfSubcategory);
        final String _tmpPublisher;
        _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher);
        final Date _tmpPublishDate;
        final long _tmp_2;
        // Stored milliseconds are read as a long and turned back into a Date by DateConverter.
        _tmp_2 = _cursor.getLong(_cursorIndexOfPublishDate);
        _tmpPublishDate = DateConverter.toDate(_tmp_2);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        final String _tmpMessageType;
        _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        final Date _tmpTimestamp;
        final long _tmp_3;
        _tmp_3 = _cursor.getLong(_cursorIndexOfTimestamp);
        _tmpTimestamp = DateConverter.toDate(_tmp_3);
        final String _tmpMessageContent;
        _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
        final boolean _tmpIsShow;
        final int _tmp_4;
        // Flags come back as integers, and any nonzero value is read as true.
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsShow);
        _tmpIsShow = _tmp_4 != 0;
        final boolean _tmpIsPersonal;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsPersonal);
        _tmpIsPersonal = _tmp_5 != 0;
        final boolean _tmpIsImportant;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsImportant);
        _tmpIsImportant = _tmp_6 != 0;
        // The first fifteen column values go into the constructor in the order listed here. uuid,
        // read, favorite, images and downloads are not constructor arguments and are assigned to
        // fields afterwards.
        _item = new MqttMessage(_tmpId,_tmpTopic,_tmpTitle,_tmpCategory,_tmpSubcategory,_tmpPublisher,_tmpPublishDate,_tmpNote,_tmpMessageType,_tmpAction,_tmpTimestamp,_tmpMessageContent,_tmpIsShow,_tmpIsPersonal,_tmpIsImportant);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        // uuid is set directly on the new object, after construction.
        _item.uuid = _tmpUuid;
        final boolean _tmpIsRead;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_7 != 0;
        _item.read = _tmpIsRead;
        final boolean _tmpFavorite;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_8 != 0;
        _item.favorite = _tmpFavorite;
        final String _tmpImages;
        _tmpImages = _cursor.getString(_cursorIndexOfImages);
        // The images text is parsed by the instance converter, while writing used the static
        // fromImages. The two must stay inverse to each other for a value to survive storage.
        _item.images = __mqttConverters.toImages(_tmpImages);
        final String _tmpDownloads;
        _tmpDownloads = _cursor.getString(_cursorIndexOfDownloads);
        // downloads text is turned back into its object form, mirroring fromDownloads on write.
        _item.downloads = __mqttConverters.toDownloads(_tmpDownloads);
        _result.add(_item);
      }
      // With no matching rows the loop does not run and an empty list is returned, never null.
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool. Both steps run even if
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Filters one user's messages by a category list, a list of read states, three optional flags, a
   * publishDate range and optional visibility. Results are unordered, because this SQL has no
   * ORDER BY. The SQL text is assembled at call time because the number of placeholders depends on
   * the two array lengths.
   */
  @Override
  public List<MqttMessage> filterByCategoryAndRead(final String uuid, final String[] topics,
      final Boolean isImportant, final Boolean isPersonal, final Boolean favorite,
      final Boolean[] msgTypes, final long startTime, final long endTime, final Boolean isShow) {
    int _argIndex = 1;
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The query is built piece by piece because the IN lists must hold exactly one placeholder per
    // array element.
    _stringBuilder.append("SELECT * FROM MqttMessage WHERE  uuid IN (");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    _stringBuilder.append("  AND  category IN (");
    // topics supplies the values for the category column. A null array throws NullPointerException
    // here, before any SQL runs.
    final int _inputSize = topics.length;
    // One placeholder is added per element, so two topics give "?,?". An empty array gives IN (),
    // which SQLite evaluates as false, and the result is an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("  AND  read IN (");
    // msgTypes supplies the allowed values of the read column. Passing {false} selects unread
    // rows, and {true, false} selects both.
    final int _inputSize_1 = msgTypes.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    // Each optional flag uses this CASE form: when its value is NULL the condition is 1 = 1,
    // otherwise the column must equal the value.
    _stringBuilder.append("  AND  CASE       WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" IS NULL THEN 1 = 1       ELSE isImportant = ");
    _stringBuilder.append("?");
    _stringBuilder.append("  END  AND  CASE       WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" IS NULL THEN 1 = 1       ELSE isPersonal = ");
    _stringBuilder.append("?");
    _stringBuilder.append("  END  AND  CASE       WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" IS NULL THEN 1 = 1       ELSE favorite = ");
    _stringBuilder.append("?");
    // BETWEEN includes both ends, and compares the stored epoch milliseconds against startTime and
    // endTime. If startTime is greater than endTime, no row matches.
    _stringBuilder.append("  END  AND  publishDate BETWEEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND ");
    _stringBuilder.append("?");
    _stringBuilder.append("  AND  CASE       WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" IS NULL THEN 1 = 1       ELSE isShow = ");
    _stringBuilder.append("?");
    _stringBuilder.append("  END ");
    final String _sql = _stringBuilder.toString();
    // Adds one uuid slot, one slot per array element, and ten fixed slots: two each for the four
    // optional flags, plus two for the time range. With 3 topics and 2 msgTypes, that is 1 + 3 + 2
    // + 10 = 16.
    final int _argCount = 1 + _inputSize + _inputSize_1 + 10;
    // The pooled query must hold exactly as many slots as the SQL has placeholders, or the binds
    // below would land in the wrong places.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    // Topics fill positions 2 through 1 + topics.length in array order. A null element binds NULL,
    // which never equals a category.
    for (String _item : topics) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Sets the index explicitly past the topics block, so the read values start at 2 +
    // topics.length. With 3 topics they start at position 5.
    _argIndex = 2 + _inputSize;
    // Each Boolean becomes 1, 0 or NULL. A NULL inside the read list matches no row, because read
    // IN (NULL) is never true.
    for (Boolean _item_1 : msgTypes) {
      final Integer _tmp;
      if (_item_1 == null) {
        _tmp = null;
      } else {
        _tmp = _item_1 ? 1 : 0;
      }
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _tmp);
      }
      _argIndex++;
    }
    // Each nullable filter is bound twice: for the IS NULL test and for the comparison.
    _argIndex = 2 + _inputSize + _inputSize_1;
    // First of the two isImportant slots: the IS NULL test. With 3 topics and 2 msgTypes this is
    // position 7.
    final Integer _tmp_1;
    if (isImportant == null) {
      _tmp_1 = null;
    } else {
      _tmp_1 = isImportant ? 1 : 0;
    }
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    // Second isImportant slot, used in the comparison. It receives the same converted value as the
    // first, so the CASE branch and the comparison agree.
    _argIndex = 3 + _inputSize + _inputSize_1;
    final Integer _tmp_2;
    if (isImportant == null) {
      _tmp_2 = null;
    } else {
      _tmp_2 = isImportant ? 1 : 0;
    }
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    // The isPersonal pair occupies the next two positions, 9 and 10 in the 3-topic, 2-msgType
    // example.
    _argIndex = 4 + _inputSize + _inputSize_1;
    final Integer _tmp_3;
    if (isPersonal == null) {
      _tmp_3 = null;
    } else {
      _tmp_3 = isPersonal ? 1 : 0;
    }
    if (_tmp_3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_3);
    }
    _argIndex = 5 + _inputSize + _inputSize_1;
    final Integer _tmp_4;
    if (isPersonal == null) {
      _tmp_4 = null;
    } else {
      _tmp_4 = isPersonal ? 1 : 0;
    }
    if (_tmp_4 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_4);
    }
    // The favorite pair follows, at positions 11 and 12 in the example.
    _argIndex = 6 + _inputSize + _inputSize_1;
    final Integer _tmp_5;
    if (favorite == null) {
      _tmp_5 = null;
    } else {
      _tmp_5 = favorite ? 1 : 0;
    }
    if (_tmp_5 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_5);
    }
    _argIndex = 7 + _inputSize + _inputSize_1;
    final Integer _tmp_6;
    if (favorite == null) {
      _tmp_6 = null;
    } else {
      _tmp_6 = favorite ? 1 : 0;
    }
    if (_tmp_6 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_6);
    }
    // The range bounds take the two slots after favorite, 13 and 14 in the example, and are bound
    // as raw epoch milliseconds.
    _argIndex = 8 + _inputSize + _inputSize_1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 9 + _inputSize + _inputSize_1;
    _statement.bindLong(_argIndex, endTime);
    // isShow takes the final pair. The last index, 11 + 3 + 2 = 16, equals _argCount in the
    // example, which confirms every slot is filled.
    _argIndex = 10 + _inputSize + _inputSize_1;
    final Integer _tmp_7;
    if (isShow == null) {
      _tmp_7 = null;
    } else {
      _tmp_7 = isShow ? 1 : 0;
    }
    if (_tmp_7 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_7);
    }
    _argIndex = 11 + _inputSize + _inputSize_1;
    final Integer _tmp_8;
    if (isShow == null) {
      _tmp_8 = null;
    } else {
      _tmp_8 = isShow ? 1 : 0;
    }
    if (_tmp_8 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_8);
    }
    // Runs the assembled query. Mapping below is identical to getMessages.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfSubcategory = _cursor.getColumnIndexOrThrow("subcategory");
      final int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("publisher");
      final int _cursorIndexOfPublishDate = _cursor.getColumnIndexOrThrow("publishDate");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfMessageContent = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsShow = _cursor.getColumnIndexOrThrow("isShow");
      final int _cursorIndexOfIsPersonal = _cursor.getColumnIndexOrThrow("isPersonal");
      final int _cursorIndexOfIsImportant = _cursor.getColumnIndexOrThrow("isImportant");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
      final int _cursorIndexOfDownloads = _cursor.getColumnIndexOrThrow("downloads");
      // Rows come back in whatever order SQLite produces, since this query has no ORDER BY.
      final List<MqttMessage> _result = new ArrayList<MqttMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MqttMessage _item_2;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTopic;
        _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpSubcategory;
        _tmpSubcategory = _cursor.getString(_cursorIndexOfSubcategory);
        final String _tmpPublisher;
        _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher);
        final Date _tmpPublishDate;
        final long _tmp_9;
        _tmp_9 = _cursor.getLong(_cursorIndexOfPublishDate);
        _tmpPublishDate = DateConverter.toDate(_tmp_9);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        final String _tmpMessageType;
        _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        final Date _tmpTimestamp;
        final long _tmp_10;
        _tmp_10 = _cursor.getLong(_cursorIndexOfTimestamp);
        _tmpTimestamp = DateConverter.toDate(_tmp_10);
        final String _tmpMessageContent;
        _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
        final boolean _tmpIsShow;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsShow);
        _tmpIsShow = _tmp_11 != 0;
        final boolean _tmpIsPersonal;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsPersonal);
        _tmpIsPersonal = _tmp_12 != 0;
        final boolean _tmpIsImportant;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsImportant);
        _tmpIsImportant = _tmp_13 != 0;
        // Same construction as in getMessages: fifteen constructor values, then the five field
        // assignments that follow.
        _item_2 = new MqttMessage(_tmpId,_tmpTopic,_tmpTitle,_tmpCategory,_tmpSubcategory,_tmpPublisher,_tmpPublishDate,_tmpNote,_tmpMessageType,_tmpAction,_tmpTimestamp,_tmpMessageContent,_tmpIsShow,_tmpIsPersonal,_tmpIsImportant);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item_2.uuid = _tmpUuid;
        final boolean _tmpIsRead;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_14 != 0;
        _item_2.read = _tmpIsRead;
        final boolean _tmpFavorite;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_15 != 0;
        _item_2.favorite = _tmpFavorite;
        final String _tmpImages;
        _tmpImages = _cursor.getString(_cursorIndexOfImages);
        _item_2.images = __mqttConverters.toImages(_tmpImages);
        final String _tmpDownloads;
        _tmpDownloads = _cursor.getString(_cursorIndexOfDownloads);
        _item_2.downloads = __mqttConverters.toDownloads(_tmpDownloads);
        _result.add(_item_2);
      }
      // Holds every matching row with no LIMIT, so the list size is bounded only by the data.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same filtering as filterByCategoryAndRead, except there is no condition on the read column.
   * Messages match whether read or unread.
   */
  @Override
  public List<MqttMessage> filterByCategory(final String uuid, final String[] topics,
      final Boolean isImportant, final Boolean isPersonal, final Boolean favorite,
      final long startTime, final long endTime, final Boolean isShow) {
    int _argIndex = 1;
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM MqttMessage WHERE  uuid IN (");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    _stringBuilder.append("  AND  category IN (");
    // topics must be non-null. Each element becomes one placeholder in the category IN list.
    final int _inputSize = topics.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("  AND  CASE       WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" IS NULL THEN 1 = 1       ELSE isImportant = ");
    _stringBuilder.append("?");
    _stringBuilder.append("  END  AND  CASE       WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" IS NULL THEN 1 = 1       ELSE isPersonal = ");
    _stringBuilder.append("?");
    _stringBuilder.append("  END  AND  CASE       WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" IS NULL THEN 1 = 1       ELSE favorite = ");
    _stringBuilder.append("?");
    _stringBuilder.append("  END  AND  publishDate BETWEEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND ");
    _stringBuilder.append("?");
    _stringBuilder.append("  AND  CASE       WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" IS NULL THEN 1 = 1       ELSE isShow = ");
    _stringBuilder.append("?");
    _stringBuilder.append("  END ");
    final String _sql = _stringBuilder.toString();
    // With no read list, the slot count is 1 + topics.length + 10. Two topics give 13 slots: uuid
    // at 1, topics at 2 and 3, and fixed slots at 4 to 13.
    final int _argCount = 1 + _inputSize + 10;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    for (String _item : topics) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The flag slots begin right after the topics. With 2 topics, the isImportant pair is at
    // positions 4 and 5.
    _argIndex = 2 + _inputSize;
    final Integer _tmp;
    if (isImportant == null) {
      _tmp = null;
    } else {
      _tmp = isImportant ? 1 : 0;
    }
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3 + _inputSize;
    final Integer _tmp_1;
    if (isImportant == null) {
      _tmp_1 = null;
    } else {
      _tmp_1 = isImportant ? 1 : 0;
    }
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 4 + _inputSize;
    final Integer _tmp_2;
    if (isPersonal == null) {
      _tmp_2 = null;
    } else {
      _tmp_2 = isPersonal ? 1 : 0;
    }
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    _argIndex = 5 + _inputSize;
    final Integer _tmp_3;
    if (isPersonal == null) {
      _tmp_3 = null;
    } else {
      _tmp_3 = isPersonal ? 1 : 0;
    }
    if (_tmp_3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_3);
    }
    _argIndex = 6 + _inputSize;
    final Integer _tmp_4;
    if (favorite == null) {
      _tmp_4 = null;
    } else {
      _tmp_4 = favorite ? 1 : 0;
    }
    if (_tmp_4 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_4);
    }
    _argIndex = 7 + _inputSize;
    final Integer _tmp_5;
    if (favorite == null) {
      _tmp_5 = null;
    } else {
      _tmp_5 = favorite ? 1 : 0;
    }
    if (_tmp_5 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_5);
    }
    // The time range sits at 8 + topics.length and 9 + topics.length, positions 10 and 11 with 2
    // topics.
    _argIndex = 8 + _inputSize;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 9 + _inputSize;
    _statement.bindLong(_argIndex, endTime);
    // The isShow pair ends at 11 + topics.length, the last slot.
    _argIndex = 10 + _inputSize;
    final Integer _tmp_6;
    if (isShow == null) {
      _tmp_6 = null;
    } else {
      _tmp_6 = isShow ? 1 : 0;
    }
    if (_tmp_6 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_6);
    }
    _argIndex = 11 + _inputSize;
    final Integer _tmp_7;
    if (isShow == null) {
      _tmp_7 = null;
    } else {
      _tmp_7 = isShow ? 1 : 0;
    }
    if (_tmp_7 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_7);
    }
    // Runs the query. Row mapping is the same as in the other list queries.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfSubcategory = _cursor.getColumnIndexOrThrow("subcategory");
      final int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("publisher");
      final int _cursorIndexOfPublishDate = _cursor.getColumnIndexOrThrow("publishDate");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfMessageContent = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsShow = _cursor.getColumnIndexOrThrow("isShow");
      final int _cursorIndexOfIsPersonal = _cursor.getColumnIndexOrThrow("isPersonal");
      final int _cursorIndexOfIsImportant = _cursor.getColumnIndexOrThrow("isImportant");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
      final int _cursorIndexOfDownloads = _cursor.getColumnIndexOrThrow("downloads");
      final List<MqttMessage> _result = new ArrayList<MqttMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MqttMessage _item_2;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTopic;
        _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpSubcategory;
        _tmpSubcategory = _cursor.getString(_cursorIndexOfSubcategory);
        final String _tmpPublisher;
        _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher);
        final Date _tmpPublishDate;
        final long _tmp_8;
        _tmp_8 = _cursor.getLong(_cursorIndexOfPublishDate);
        _tmpPublishDate = DateConverter.toDate(_tmp_8);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        final String _tmpMessageType;
        _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        final Date _tmpTimestamp;
        final long _tmp_9;
        _tmp_9 = _cursor.getLong(_cursorIndexOfTimestamp);
        _tmpTimestamp = DateConverter.toDate(_tmp_9);
        final String _tmpMessageContent;
        _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
        final boolean _tmpIsShow;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsShow);
        _tmpIsShow = _tmp_10 != 0;
        final boolean _tmpIsPersonal;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsPersonal);
        _tmpIsPersonal = _tmp_11 != 0;
        final boolean _tmpIsImportant;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsImportant);
        _tmpIsImportant = _tmp_12 != 0;
        _item_2 = new MqttMessage(_tmpId,_tmpTopic,_tmpTitle,_tmpCategory,_tmpSubcategory,_tmpPublisher,_tmpPublishDate,_tmpNote,_tmpMessageType,_tmpAction,_tmpTimestamp,_tmpMessageContent,_tmpIsShow,_tmpIsPersonal,_tmpIsImportant);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item_2.uuid = _tmpUuid;
        final boolean _tmpIsRead;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_13 != 0;
        _item_2.read = _tmpIsRead;
        final boolean _tmpFavorite;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_14 != 0;
        _item_2.favorite = _tmpFavorite;
        final String _tmpImages;
        _tmpImages = _cursor.getString(_cursorIndexOfImages);
        _item_2.images = __mqttConverters.toImages(_tmpImages);
        final String _tmpDownloads;
        _tmpDownloads = _cursor.getString(_cursorIndexOfDownloads);
        _item_2.downloads = __mqttConverters.toDownloads(_tmpDownloads);
        _result.add(_item_2);
      }
      // Unordered and unlimited, like filterByCategoryAndRead.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Filters one user's messages by a list of read states, the optional flags, a publishDate range
   * and visibility, without any category condition.
   */
  @Override
  public List<MqttMessage> filterByRead(final String uuid, final Boolean isImportant,
      final Boolean isPersonal, final Boolean favorite, final Boolean[] msgTypes,
      final long startTime, final long endTime, final Boolean isShow) {
    int _argIndex = 1;
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM MqttMessage WHERE  uuid IN (");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    _stringBuilder.append("  AND  read IN (");
    // msgTypes must be non-null. An empty array produces read IN (), which matches nothing.
    final int _inputSize = msgTypes.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("  AND  CASE       WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" IS NULL THEN 1 = 1       ELSE isImportant = ");
    _stringBuilder.append("?");
    _stringBuilder.append("  END  AND  CASE       WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" IS NULL THEN 1 = 1       ELSE isPersonal = ");
    _stringBuilder.append("?");
    _stringBuilder.append("  END  AND  CASE       WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" IS NULL THEN 1 = 1       ELSE favorite = ");
    _stringBuilder.append("?");
    _stringBuilder.append("  END  AND  publishDate BETWEEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND ");
    _stringBuilder.append("?");
    _stringBuilder.append("  AND  CASE       WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" IS NULL THEN 1 = 1       ELSE isShow = ");
    _stringBuilder.append("?");
    _stringBuilder.append("  END ");
    final String _sql = _stringBuilder.toString();
    // Two read values give 1 + 2 + 10 = 13 slots, laid out like filterByCategory with the read
    // list in place of the topics.
    final int _argCount = 1 + _inputSize + 10;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    // Read values fill positions 2 onward. TRUE binds 1, FALSE binds 0 and a null element binds
    // NULL, which matches no row.
    for (Boolean _item : msgTypes) {
      final Integer _tmp;
      if (_item == null) {
        _tmp = null;
      } else {
        _tmp = _item ? 1 : 0;
      }
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _tmp);
      }
      _argIndex++;
    }
    // Flag slots begin after the read list, at 2 + msgTypes.length.
    _argIndex = 2 + _inputSize;
    final Integer _tmp_1;
    if (isImportant == null) {
      _tmp_1 = null;
    } else {
      _tmp_1 = isImportant ? 1 : 0;
    }
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 3 + _inputSize;
    final Integer _tmp_2;
    if (isImportant == null) {
      _tmp_2 = null;
    } else {
      _tmp_2 = isImportant ? 1 : 0;
    }
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    _argIndex = 4 + _inputSize;
    final Integer _tmp_3;
    if (isPersonal == null) {
      _tmp_3 = null;
    } else {
      _tmp_3 = isPersonal ? 1 : 0;
    }
    if (_tmp_3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_3);
    }
    _argIndex = 5 + _inputSize;
    final Integer _tmp_4;
    if (isPersonal == null) {
      _tmp_4 = null;
    } else {
      _tmp_4 = isPersonal ? 1 : 0;
    }
    if (_tmp_4 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_4);
    }
    _argIndex = 6 + _inputSize;
    final Integer _tmp_5;
    if (favorite == null) {
      _tmp_5 = null;
    } else {
      _tmp_5 = favorite ? 1 : 0;
    }
    if (_tmp_5 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_5);
    }
    _argIndex = 7 + _inputSize;
    final Integer _tmp_6;
    if (favorite == null) {
      _tmp_6 = null;
    } else {
      _tmp_6 = favorite ? 1 : 0;
    }
    if (_tmp_6 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_6);
    }
    // Time bounds follow the favorite pair at 8 + n and 9 + n, where n is msgTypes.length.
    _argIndex = 8 + _inputSize;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 9 + _inputSize;
    _statement.bindLong(_argIndex, endTime);
    _argIndex = 10 + _inputSize;
    final Integer _tmp_7;
    if (isShow == null) {
      _tmp_7 = null;
    } else {
      _tmp_7 = isShow ? 1 : 0;
    }
    if (_tmp_7 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_7);
    }
    _argIndex = 11 + _inputSize;
    final Integer _tmp_8;
    if (isShow == null) {
      _tmp_8 = null;
    } else {
      _tmp_8 = isShow ? 1 : 0;
    }
    if (_tmp_8 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_8);
    }
    // Runs the query. Each resulting row is mapped as in getMessages.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfSubcategory = _cursor.getColumnIndexOrThrow("subcategory");
      final int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("publisher");
      final int _cursorIndexOfPublishDate = _cursor.getColumnIndexOrThrow("publishDate");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfMessageContent = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsShow = _cursor.getColumnIndexOrThrow("isShow");
      final int _cursorIndexOfIsPersonal = _cursor.getColumnIndexOrThrow("isPersonal");
      final int _cursorIndexOfIsImportant = _cursor.getColumnIndexOrThrow("isImportant");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
      final int _cursorIndexOfDownloads = _cursor.getColumnIndexOrThrow("downloads");
      final List<MqttMessage> _result = new ArrayList<MqttMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MqttMessage _item_2;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTopic;
        _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpSubcategory;
        _tmpSubcategory = _cursor.getString(_cursorIndexOfSubcategory);
        final String _tmpPublisher;
        _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher);
        final Date _tmpPublishDate;
        final long _tmp_9;
        _tmp_9 = _cursor.getLong(_cursorIndexOfPublishDate);
        _tmpPublishDate = DateConverter.toDate(_tmp_9);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        final String _tmpMessageType;
        _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        final Date _tmpTimestamp;
        final long _tmp_10;
        _tmp_10 = _cursor.getLong(_cursorIndexOfTimestamp);
        _tmpTimestamp = DateConverter.toDate(_tmp_10);
        final String _tmpMessageContent;
        _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
        final boolean _tmpIsShow;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsShow);
        _tmpIsShow = _tmp_11 != 0;
        final boolean _tmpIsPersonal;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsPersonal);
        _tmpIsPersonal = _tmp_12 != 0;
        final boolean _tmpIsImportant;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsImportant);
        _tmpIsImportant = _tmp_13 != 0;
        _item_2 = new MqttMessage(_tmpId,_tmpTopic,_tmpTitle,_tmpCategory,_tmpSubcategory,_tmpPublisher,_tmpPublishDate,_tmpNote,_tmpMessageType,_tmpAction,_tmpTimestamp,_tmpMessageContent,_tmpIsShow,_tmpIsPersonal,_tmpIsImportant);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item_2.uuid = _tmpUuid;
        final boolean _tmpIsRead;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_14 != 0;
        _item_2.read = _tmpIsRead;
        final boolean _tmpFavorite;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_15 != 0;
        _item_2.favorite = _tmpFavorite;
        final String _tmpImages;
        _tmpImages = _cursor.getString(_cursorIndexOfImages);
        _item_2.images = __mqttConverters.toImages(_tmpImages);
        final String _tmpDownloads;
        _tmpDownloads = _cursor.getString(_cursorIndexOfDownloads);
        _item_2.downloads = __mqttConverters.toDownloads(_tmpDownloads);
        _result.add(_item_2);
      }
      // The returned rows have no set order and no row limit.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Filters one user's messages by the optional flags, the publishDate range and visibility alone.
   * There are no list arguments, so the SQL is a fixed string.
   */
  @Override
  public List<MqttMessage> filterByFlags(final String uuid, final Boolean isImportant,
      final Boolean isPersonal, final Boolean favorite, final long startTime, final long endTime,
      final Boolean isShow) {
    // The eleven placeholders are: 1 uuid, 2–3 isImportant, 4–5 isPersonal, 6–7 favorite, 8–9 the
    // start and end times, 10–11 isShow. Passing null for all four flags leaves only the uuid and
    // the time range as filters.
    final String _sql = "SELECT * FROM MqttMessage WHERE  uuid IN (?)  AND  CASE       WHEN ? IS NULL THEN 1 = 1       ELSE isImportant = ?  END  AND  CASE       WHEN ? IS NULL THEN 1 = 1       ELSE isPersonal = ?  END  AND  CASE       WHEN ? IS NULL THEN 1 = 1       ELSE favorite = ?  END  AND  publishDate BETWEEN ? AND ?  AND  CASE       WHEN ? IS NULL THEN 1 = 1       ELSE isShow = ?  END ";
    // The fixed count of 11 must match the placeholders in the fixed SQL above.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 11);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    // The same Boolean-to-1/0/NULL conversion as the other filters. Both slots of a pair get the
    // same value.
    final Integer _tmp;
    if (isImportant == null) {
      _tmp = null;
    } else {
      _tmp = isImportant ? 1 : 0;
    }
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    final Integer _tmp_1;
    if (isImportant == null) {
      _tmp_1 = null;
    } else {
      _tmp_1 = isImportant ? 1 : 0;
    }
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 4;
    final Integer _tmp_2;
    if (isPersonal == null) {
      _tmp_2 = null;
    } else {
      _tmp_2 = isPersonal ? 1 : 0;
    }
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    _argIndex = 5;
    final Integer _tmp_3;
    if (isPersonal == null) {
      _tmp_3 = null;
    } else {
      _tmp_3 = isPersonal ? 1 : 0;
    }
    if (_tmp_3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_3);
    }
    _argIndex = 6;
    final Integer _tmp_4;
    if (favorite == null) {
      _tmp_4 = null;
    } else {
      _tmp_4 = favorite ? 1 : 0;
    }
    if (_tmp_4 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_4);
    }
    _argIndex = 7;
    final Integer _tmp_5;
    if (favorite == null) {
      _tmp_5 = null;
    } else {
      _tmp_5 = favorite ? 1 : 0;
    }
    if (_tmp_5 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_5);
    }
    // The time bounds are raw longs, so a caller passing Date values must use their millisecond
    // form to match the stored columns.
    _argIndex = 8;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 9;
    _statement.bindLong(_argIndex, endTime);
    _argIndex = 10;
    final Integer _tmp_6;
    if (isShow == null) {
      _tmp_6 = null;
    } else {
      _tmp_6 = isShow ? 1 : 0;
    }
    if (_tmp_6 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_6);
    }
    _argIndex = 11;
    final Integer _tmp_7;
    if (isShow == null) {
      _tmp_7 = null;
    } else {
      _tmp_7 = isShow ? 1 : 0;
    }
    if (_tmp_7 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_7);
    }
    // Runs the fixed query and maps rows with the shared layout.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfSubcategory = _cursor.getColumnIndexOrThrow("subcategory");
      final int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("publisher");
      final int _cursorIndexOfPublishDate = _cursor.getColumnIndexOrThrow("publishDate");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfMessageContent = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsShow = _cursor.getColumnIndexOrThrow("isShow");
      final int _cursorIndexOfIsPersonal = _cursor.getColumnIndexOrThrow("isPersonal");
      final int _cursorIndexOfIsImportant = _cursor.getColumnIndexOrThrow("isImportant");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
      final int _cursorIndexOfDownloads = _cursor.getColumnIndexOrThrow("downloads");
      final List<MqttMessage> _result = new ArrayList<MqttMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MqttMessage _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTopic;
        _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpSubcategory;
        _tmpSubcategory = _cursor.getString(_cursorIndexOfSubcategory);
        final String _tmpPublisher;
        _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher);
        final Date _tmpPublishDate;
        final long _tmp_8;
        _tmp_8 = _cursor.getLong(_cursorIndexOfPublishDate);
        _tmpPublishDate = DateConverter.toDate(_tmp_8);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        final String _tmpMessageType;
        _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        final Date _tmpTimestamp;
        final long _tmp_9;
        _tmp_9 = _cursor.getLong(_cursorIndexOfTimestamp);
        _tmpTimestamp = DateConverter.toDate(_tmp_9);
        final String _tmpMessageContent;
        _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
        final boolean _tmpIsShow;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsShow);
        _tmpIsShow = _tmp_10 != 0;
        final boolean _tmpIsPersonal;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsPersonal);
        _tmpIsPersonal = _tmp_11 != 0;
        final boolean _tmpIsImportant;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsImportant);
        _tmpIsImportant = _tmp_12 != 0;
        _item = new MqttMessage(_tmpId,_tmpTopic,_tmpTitle,_tmpCategory,_tmpSubcategory,_tmpPublisher,_tmpPublishDate,_tmpNote,_tmpMessageType,_tmpAction,_tmpTimestamp,_tmpMessageContent,_tmpIsShow,_tmpIsPersonal,_tmpIsImportant);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.uuid = _tmpUuid;
        final boolean _tmpIsRead;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_13 != 0;
        _item.read = _tmpIsRead;
        final boolean _tmpFavorite;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_14 != 0;
        _item.favorite = _tmpFavorite;
        final String _tmpImages;
        _tmpImages = _cursor.getString(_cursorIndexOfImages);
        _item.images = __mqttConverters.toImages(_tmpImages);
        final String _tmpDownloads;
        _tmpDownloads = _cursor.getString(_cursorIndexOfDownloads);
        _item.downloads = __mqttConverters.toDownloads(_tmpDownloads);
        _result.add(_item);
      }
      // Returns every match, in no guaranteed order.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns at most the single newest message for the user. The result is an empty list when there
   * is none, or when uuid is null.
   */
  @Override
  public List<MqttMessage> getMessagesByUuid(final String uuid) {
    // LIMIT is a placeholder here, but the call always binds 1 to it.
    final String _sql = "SELECT * FROM MqttMessage WHERE uuid IN (?) ORDER BY timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    // Binds the row limit of 1, so the list never holds more than one element.
    _statement.bindLong(_argIndex, 1);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfSubcategory = _cursor.getColumnIndexOrThrow("subcategory");
      final int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("publisher");
      final int _cursorIndexOfPublishDate = _cursor.getColumnIndexOrThrow("publishDate");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfMessageContent = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsShow = _cursor.getColumnIndexOrThrow("isShow");
      final int _cursorIndexOfIsPersonal = _cursor.getColumnIndexOrThrow("isPersonal");
      final int _cursorIndexOfIsImportant = _cursor.getColumnIndexOrThrow("isImportant");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
      final int _cursorIndexOfDownloads = _cursor.getColumnIndexOrThrow("downloads");
      // The capacity is at most one, since the query returns no more than one row.
      final List<MqttMessage> _result = new ArrayList<MqttMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MqttMessage _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTopic;
        _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpSubcategory;
        _tmpSubcategory = _cursor.getString(_cursorIndexOfSubcategory);
        final String _tmpPublisher;
        _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher);
        final Date _tmpPublishDate;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfPublishDate);
        _tmpPublishDate = DateConverter.toDate(_tmp);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        final String _tmpMessageType;
        _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        final Date _tmpTimestamp;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
        _tmpTimestamp = DateConverter.toDate(_tmp_1);
        final String _tmpMessageContent;
        _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
        final boolean _tmpIsShow;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsShow);
        _tmpIsShow = _tmp_2 != 0;
        final boolean _tmpIsPersonal;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPersonal);
        _tmpIsPersonal = _tmp_3 != 0;
        final boolean _tmpIsImportant;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsImportant);
        _tmpIsImportant = _tmp_4 != 0;
        _item = new MqttMessage(_tmpId,_tmpTopic,_tmpTitle,_tmpCategory,_tmpSubcategory,_tmpPublisher,_tmpPublishDate,_tmpNote,_tmpMessageType,_tmpAction,_tmpTimestamp,_tmpMessageContent,_tmpIsShow,_tmpIsPersonal,_tmpIsImportant);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.uuid = _tmpUuid;
        final boolean _tmpIsRead;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_5 != 0;
        _item.read = _tmpIsRead;
        final boolean _tmpFavorite;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_6 != 0;
        _item.favorite = _tmpFavorite;
        final String _tmpImages;
        _tmpImages = _cursor.getString(_cursorIndexOfImages);
        _item.images = __mqttConverters.toImages(_tmpImages);
        final String _tmpDownloads;
        _tmpDownloads = _cursor.getString(_cursorIndexOfDownloads);
        _item.downloads = __mqttConverters.toDownloads(_tmpDownloads);
        _result.add(_item);
      }
      // Callers get a list even though it holds zero or one message.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to nine of the user's newest messages whose id is not in the given array.
   */
  @Override
  public List<MqttMessage> getMessagesForIds(final String uuid, final String[] topics) {
    int _argIndex = 1;
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM MqttMessage WHERE uuid IN (");
    _stringBuilder.append("?");
    // Despite the parameter name, the array values are compared against the id column. An empty
    // array produces NOT IN (), which SQLite treats as true for every row. A null element makes
    // NOT IN evaluate to NULL, so no row matches.
    _stringBuilder.append(") AND id NOT IN (");
    // A null array throws NullPointerException here.
    final int _inputSize = topics.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY timestamp DESC LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // One uuid slot, one slot per excluded id, and one for the LIMIT. Four ids give 1 + 4 + 1 = 6
    // slots.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    for (String _item : topics) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The LIMIT placeholder is the last slot, directly after the id list: position 6 when four ids
    // are excluded.
    _argIndex = 1 + _inputSize + 1;
    // Caps the result at the nine newest rows remaining after the exclusions.
    _statement.bindLong(_argIndex, 9);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfSubcategory = _cursor.getColumnIndexOrThrow("subcategory");
      final int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("publisher");
      final int _cursorIndexOfPublishDate = _cursor.getColumnIndexOrThrow("publishDate");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfMessageContent = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsShow = _cursor.getColumnIndexOrThrow("isShow");
      final int _cursorIndexOfIsPersonal = _cursor.getColumnIndexOrThrow("isPersonal");
      final int _cursorIndexOfIsImportant = _cursor.getColumnIndexOrThrow("isImportant");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
      final int _cursorIndexOfDownloads = _cursor.getColumnIndexOrThrow("downloads");
      final List<MqttMessage> _result = new ArrayList<MqttMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MqttMessage _item_1;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTopic;
        _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpSubcategory;
        _tmpSubcategory = _cursor.getString(_cursorIndexOfSubcategory);
        final String _tmpPublisher;
        _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher);
        final Date _tmpPublishDate;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfPublishDate);
        _tmpPublishDate = DateConverter.toDate(_tmp);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        final String _tmpMessageType;
        _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        final Date _tmpTimestamp;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
        _tmpTimestamp = DateConverter.toDate(_tmp_1);
        final String _tmpMessageContent;
        _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
        final boolean _tmpIsShow;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsShow);
        _tmpIsShow = _tmp_2 != 0;
        final boolean _tmpIsPersonal;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPersonal);
        _tmpIsPersonal = _tmp_3 != 0;
        final boolean _tmpIsImportant;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsImportant);
        _tmpIsImportant = _tmp_4 != 0;
        _item_1 = new MqttMessage(_tmpId,_tmpTopic,_tmpTitle,_tmpCategory,_tmpSubcategory,_tmpPublisher,_tmpPublishDate,_tmpNote,_tmpMessageType,_tmpAction,_tmpTimestamp,_tmpMessageContent,_tmpIsShow,_tmpIsPersonal,_tmpIsImportant);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item_1.uuid = _tmpUuid;
        final boolean _tmpIsRead;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_5 != 0;
        _item_1.read = _tmpIsRead;
        final boolean _tmpFavorite;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_6 != 0;
        _item_1.favorite = _tmpFavorite;
        final String _tmpImages;
        _tmpImages = _cursor.getString(_cursorIndexOfImages);
        _item_1.images = __mqttConverters.toImages(_tmpImages);
        final String _tmpDownloads;
        _tmpDownloads = _cursor.getString(_cursorIndexOfDownloads);
        _item_1.downloads = __mqttConverters.toDownloads(_tmpDownloads);
        _result.add(_item_1);
      }
      // Newest first, with at most nine entries.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns at most the single newest message for the user whose subcategory equals the given
   * string.
   */
  @Override
  public List<MqttMessage> getMessagesByType(final String uuid, final String topic) {
    // The second argument is matched against subcategory, not against the topic column.
    final String _sql = "SELECT * FROM MqttMessage WHERE uuid IN (?) AND subcategory = ? ORDER BY timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    // A null value binds NULL, and subcategory = NULL is never true, so the result is empty.
    if (topic == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topic);
    }
    _argIndex = 3;
    // Binds the row limit of 1, as in getMessagesByUuid.
    _statement.bindLong(_argIndex, 1);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfSubcategory = _cursor.getColumnIndexOrThrow("subcategory");
      final int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("publisher");
      final int _cursorIndexOfPublishDate = _cursor.getColumnIndexOrThrow("publishDate");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfMessageContent = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsShow = _cursor.getColumnIndexOrThrow("isShow");
      final int _cursorIndexOfIsPersonal = _cursor.getColumnIndexOrThrow("isPersonal");
      final int _cursorIndexOfIsImportant = _cursor.getColumnIndexOrThrow("isImportant");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
      final int _cursorIndexOfDownloads = _cursor.getColumnIndexOrThrow("downloads");
      final List<MqttMessage> _result = new ArrayList<MqttMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MqttMessage _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTopic;
        _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpSubcategory;
        _tmpSubcategory = _cursor.getString(_cursorIndexOfSubcategory);
        final String _tmpPublisher;
        _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher);
        final Date _tmpPublishDate;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfPublishDate);
        _tmpPublishDate = DateConverter.toDate(_tmp);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        final String _tmpMessageType;
        _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        final Date _tmpTimestamp;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
        _tmpTimestamp = DateConverter.toDate(_tmp_1);
        final String _tmpMessageContent;
        _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
        final boolean _tmpIsShow;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsShow);
        _tmpIsShow = _tmp_2 != 0;
        final boolean _tmpIsPersonal;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPersonal);
        _tmpIsPersonal = _tmp_3 != 0;
        final boolean _tmpIsImportant;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsImportant);
        _tmpIsImportant = _tmp_4 != 0;
        _item = new MqttMessage(_tmpId,_tmpTopic,_tmpTitle,_tmpCategory,_tmpSubcategory,_tmpPublisher,_tmpPublishDate,_tmpNote,_tmpMessageType,_tmpAction,_tmpTimestamp,_tmpMessageContent,_tmpIsShow,_tmpIsPersonal,_tmpIsImportant);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.uuid = _tmpUuid;
        final boolean _tmpIsRead;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_5 != 0;
        _item.read = _tmpIsRead;
        final boolean _tmpFavorite;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_6 != 0;
        _item.favorite = _tmpFavorite;
        final String _tmpImages;
        _tmpImages = _cursor.getString(_cursorIndexOfImages);
        _item.images = __mqttConverters.toImages(_tmpImages);
        final String _tmpDownloads;
        _tmpDownloads = _cursor.getString(_cursorIndexOfDownloads);
        _item.downloads = __mqttConverters.toDownloads(_tmpDownloads);
        _result.add(_item);
      }
      // Holds zero or one message.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the user's unread messages, meaning rows with read = 0, regardless of category.
   */
  @Override
  public int countByCategory(final String uuid) {
    // COUNT(read) skips NULL values, but the read = 0 condition already excludes them, so this
    // equals the number of unread rows for the uuid.
    final String _sql = "SELECT COUNT(read) FROM MqttMessage WHERE uuid IN (?) AND read = 0";
    // A single slot, for uuid. A null uuid makes the count 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // An aggregate query returns one row even when nothing matches, so this normally reads a
      // count of 0 or more. The else branch still yields 0 if no row comes back.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Frees the cursor and returns the query object to the pool, as the list queries do.
      _cursor.close();
      _statement.release();
    }
  }
}
