/*
 * Stores and reads DeviceEvent records in the msgLog table through Room, and returns each
 * operation as an RxJava Completable or Single that does its database work only when subscribed.
 * The constructor builds one insertion adapter. Its bind step maps eleven DeviceEvent getters onto
 * the eleven placeholders of an INSERT OR REPLACE statement, and insertMessage runs that adapter
 * inside a transaction. The two queries map columns back by name through setters. One returns the
 * first row matching an id and fails when there is none; the other returns every row as a list.
 * All methods share the RoomDatabase passed to the constructor.
 */
package com.elrolix.peoplesafety.Tools.AppDatabase;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elrolix.peoplesafety.javabean.DeviceEvent;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class MessageLogDao_Impl implements MessageLogDao {
  /**
   * Shared by the insertion adapter, the transaction in insertMessage and both queries; every read
   * and write goes through it.
   */
  private final RoomDatabase db;

  /**
   * Built once in the constructor and reused for every insert; it holds both the INSERT text and
   * the rule for binding one DeviceEvent to it.
   */
  private final EntityInsertionAdapter<DeviceEvent> insertionAdapterOfDeviceEvent;

  public MessageLogDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfDeviceEvent = new EntityInsertionAdapter<DeviceEvent>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a new row that clashes with an existing row on a primary key or unique
        // constraint deletes that row instead of failing. Inserting the same event twice therefore
        // leaves one row holding the latest values. The order of the eleven column names fixes the
        // placeholder indexes that bind must use.
        return "INSERT OR REPLACE INTO `msgLog` (`msg_id`,`msg_type`,`msg_body`,`msg_from`,`msg_time`,`msg_receiver`,`notify_id`,`click_count`,`msg_origin`,`msg_subject`,`msg_text`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceEvent value) {
        // Each placeholder index matches the column's position in the statement above: 1 is
        // msg_id, 2 is msg_type, and so on up to 11 for msg_text. A null string field is bound as
        // SQL NULL rather than passed to bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getEvent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEvent());
        }
        if (value.getBody() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBody());
        }
        if (value.getFrom() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFrom());
        }
        if (value.getTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTime());
        }
        if (value.getReceiver() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReceiver());
        }
        // notify_id and click_count are bound straight from their getters with no null check, and
        // the queries read them back with getInt.
        stmt.bindLong(7, value.getNotifyId());
        stmt.bindLong(8, value.getClickCount());
        if (value.getOrigin() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOrigin());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSubject());
        }
        if (value.getText() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getText());
        }
      }
    };
  }

  @Override
  public Completable insertMessage(final DeviceEvent deviceEvent) {
    // Nothing touches the database until the Callable runs. Building the returned Completable alone does
    // not insert.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // block rolls the write back, so the Completable reports an error and no row is kept.
        db.beginTransaction();
        try {
          insertionAdapterOfDeviceEvent.insert(deviceEvent);
          db.setTransactionSuccessful();
          // Completable.fromCallable ignores the returned value; only a normal return versus a
          // thrown exception decides between completion and error.
          return null;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<DeviceEvent> queryMessage(final String msg_id) {
    // SQLite treats == like =. A null msg_id is bound as NULL, and a comparison with NULL is never
    // true, so such a call always ends in the empty-result error below.
    final String _sql = "SELECT * FROM msgLog WHERE msg_id == ?";
    // The statement is acquired and bound once, when queryMessage is called, not on each
    // subscription. The Callable reuses it for every subscription and returns it to Room's pool
    // only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (msg_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msg_id);
    }
    return RxRoom.createSingle(new Callable<DeviceEvent>() {
      @Override
      public DeviceEvent call() throws Exception {
        // The false and null arguments ask for no copied cursor and no cancellation signal. The
        // cursor is closed in finally whether mapping succeeds or throws.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Columns are found by name, not position, so the mapping does not depend on the table's
          // column order. A missing column throws IllegalArgumentException, and the Single fails.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_body");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_from");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
          final int _cursorIndexOfReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_receiver");
          final int _cursorIndexOfNotifyId = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_id");
          final int _cursorIndexOfClickCount = CursorUtil.getColumnIndexOrThrow(_cursor, "click_count");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_origin");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_subject");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_text");
          final DeviceEvent _result;
          // Only the first row is mapped; any further rows with the same msg_id are ignored.
          if(_cursor.moveToFirst()) {
            _result = new DeviceEvent();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpEvent;
            _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
            _result.setEvent(_tmpEvent);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _result.setBody(_tmpBody);
            final String _tmpFrom;
            _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            _result.setFrom(_tmpFrom);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _result.setTime(_tmpTime);
            final String _tmpReceiver;
            _tmpReceiver = _cursor.getString(_cursorIndexOfReceiver);
            _result.setReceiver(_tmpReceiver);
            final int _tmpNotifyId;
            _tmpNotifyId = _cursor.getInt(_cursorIndexOfNotifyId);
            _result.setNotifyId(_tmpNotifyId);
            final int _tmpClickCount;
            _tmpClickCount = _cursor.getInt(_cursorIndexOfClickCount);
            _result.setClickCount(_tmpClickCount);
            final String _tmpOrigin;
            _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            _result.setOrigin(_tmpOrigin);
            final String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            _result.setSubject(_tmpSubject);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _result.setText(_tmpText);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so an empty result becomes an EmptyResultSetException,
          // which reaches the subscriber as an error instead of a value.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<DeviceEvent>> queryAllMessage() {
    // There is no WHERE or ORDER BY, so every row comes back in whatever order SQLite yields.
    final String _sql = "SELECT * FROM msgLog";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<DeviceEvent>>() {
      @Override
      public List<DeviceEvent> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_body");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_from");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time");
          final int _cursorIndexOfReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_receiver");
          final int _cursorIndexOfNotifyId = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_id");
          final int _cursorIndexOfClickCount = CursorUtil.getColumnIndexOrThrow(_cursor, "click_count");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_origin");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_subject");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_text");
          // The list is presized to the row count. Unlike queryMessage, an empty table yields an
          // empty list rather than an error.
          final List<DeviceEvent> _result = new ArrayList<DeviceEvent>(_cursor.getCount());
          // The cursor starts before the first row, so the first moveToNext lands on row one and
          // the loop stops after the last row. Each row becomes a new DeviceEvent.
          while(_cursor.moveToNext()) {
            final DeviceEvent _item;
            _item = new DeviceEvent();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpEvent;
            _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
            _item.setEvent(_tmpEvent);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _item.setBody(_tmpBody);
            final String _tmpFrom;
            _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            _item.setFrom(_tmpFrom);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _item.setTime(_tmpTime);
            final String _tmpReceiver;
            _tmpReceiver = _cursor.getString(_cursorIndexOfReceiver);
            _item.setReceiver(_tmpReceiver);
            final int _tmpNotifyId;
            _tmpNotifyId = _cursor.getInt(_cursorIndexOfNotifyId);
            _item.setNotifyId(_tmpNotifyId);
            final int _tmpClickCount;
            _tmpClickCount = _cursor.getInt(_cursorIndexOfClickCount);
            _item.setClickCount(_tmpClickCount);
            final String _tmpOrigin;
            _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            _item.setOrigin(_tmpOrigin);
            final String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            _item.setSubject(_tmpSubject);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item.setText(_tmpText);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement was acquired once per queryAllMessage call and is shared by all
        // subscriptions; it returns to the pool only when this Callable is finalized.
        _statement.release();
      }
    });
  }
}
