/*
 * Stores SosVideoInfo records in the sos_video_info table through Room. Insert, delete, update and
 * a full-table query are each returned as RxJava Singles that touch the database only when
 * subscribed. The constructor builds three statement adapters that bind fields in the same
 * key_id-first order. Each write method wraps one adapter call in a transaction and emits either
 * the new row id or the number of rows affected. queryAllSos maps every row back into SosVideoInfo
 * objects by column name, using the RoomDatabase given to the constructor.
 */
package com.elrolix.peoplesafety.Tools.AppDatabase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elrolix.peoplesafety.javabean.SosVideoInfo;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class SosAlarmDao_Impl implements SosAlarmDao {
  private final RoomDatabase db;

  /**
   * Reused for every insertSosVideoInfo call; it binds ten values in the column order of its
   * INSERT.
   */
  private final EntityInsertionAdapter<SosVideoInfo> insertionAdapterOfSosVideoInfo;

  /**
   * The deletion adapter identifies its target row by key_id alone, and so does the update
   * adapter.
   */
  private final EntityDeletionOrUpdateAdapter<SosVideoInfo> deletionAdapterOfSosVideoInfo;

  private final EntityDeletionOrUpdateAdapter<SosVideoInfo> updateAdapterOfSosVideoInfo;

  public SosAlarmDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfSosVideoInfo = new EntityInsertionAdapter<SosVideoInfo>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint clash throws instead of replacing the existing row. The
        // transaction in insertSosVideoInfo then rolls back and its Single reports an error.
        return "INSERT OR ABORT INTO `sos_video_info` (`key_id`,`file_path`,`start_time`,`over_time`,`video_name`,`safe_id`,`lat`,`lng`,`address`,`audio_id`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SosVideoInfo value) {
        // key_id is bound with bindLong, so a non-null Long key is stored as an integer. A null
        // key is bound as NULL, and the table definition decides what key the stored row gets.
        if (value.getKeyId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getKeyId());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilePath());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStartTime());
        }
        if (value.getOverTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOverTime());
        }
        if (value.getVideoName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVideoName());
        }
        if (value.getSafeId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSafeId());
        }
        if (value.getLat() == null) {
          stmt.bindNull(7);
        } else {
          // Latitude and longitude are bound as text, not numbers, and queryAllSos reads them back
          // as strings.
          stmt.bindString(7, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLng());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAddress());
        }
        if (value.getAudioId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAudioId());
        }
      }
    };
    this.deletionAdapterOfSosVideoInfo = new EntityDeletionOrUpdateAdapter<SosVideoInfo>(__db) {
      @Override
      public String createQuery() {
        // Matching uses key_id only; the other fields of the object passed in play no part in
        // choosing the row.
        return "DELETE FROM `sos_video_info` WHERE `key_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SosVideoInfo value) {
        // A null key binds NULL, and key_id = NULL is never true, so such a delete removes nothing
        // and reports 0.
        if (value.getKeyId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getKeyId());
        }
      }
    };
    this.updateAdapterOfSosVideoInfo = new EntityDeletionOrUpdateAdapter<SosVideoInfo>(__db) {
      @Override
      public String createQuery() {
        // The SET list writes every column, including key_id back to its own value. The WHERE
        // clause takes the eleventh placeholder. OR ABORT turns a constraint clash into an
        // exception.
        return "UPDATE OR ABORT `sos_video_info` SET `key_id` = ?,`file_path` = ?,`start_time` = ?,`over_time` = ?,`video_name` = ?,`safe_id` = ?,`lat` = ?,`lng` = ?,`address` = ?,`audio_id` = ? WHERE `key_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SosVideoInfo value) {
        // Indexes 1 to 10 mirror the insert adapter. For example, an object with key 7 binds 7 at
        // index 1 and again at index 11, so row 7 is overwritten with the object's fields.
        if (value.getKeyId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getKeyId());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilePath());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStartTime());
        }
        if (value.getOverTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOverTime());
        }
        if (value.getVideoName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVideoName());
        }
        if (value.getSafeId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSafeId());
        }
        if (value.getLat() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLng());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAddress());
        }
        if (value.getAudioId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAudioId());
        }
        // This value chooses the row to change. If it is null, no row matches and the update
        // reports 0.
        if (value.getKeyId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getKeyId());
        }
      }
    };
  }

  @Override
  public Single<Long> insertSosVideoInfo(final SosVideoInfo sosVideoInfo) {
    // Single.fromCallable runs the callable again for each subscription, so subscribing twice
    // attempts the insert twice.
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        db.beginTransaction();
        try {
          // insertAndReturnId gives the rowid SQLite reports for the new row. The value is emitted
          // only after setTransactionSuccessful; if the insert throws, that call is skipped and
          // endTransaction rolls back.
          long _result = insertionAdapterOfSosVideoInfo.insertAndReturnId(sosVideoInfo);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> deleteSosVideoInfo(final SosVideoInfo sosVideoInfo) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        db.beginTransaction();
        try {
          // handle returns how many rows the delete removed; a key with no matching row gives 0,
          // not an error.
          _total +=deletionAdapterOfSosVideoInfo.handle(sosVideoInfo);
          db.setTransactionSuccessful();
          return _total;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> updateSosVideoInfo(final SosVideoInfo sosVideoInfo) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        db.beginTransaction();
        try {
          // The count is the number of rows updated. A result of 0 means no row had this key_id,
          // and it is not treated as a failure.
          _total +=updateAdapterOfSosVideoInfo.handle(sosVideoInfo);
          db.setTransactionSuccessful();
          return _total;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<SosVideoInfo>> queryAllSos() {
    // Reads the whole table with no ordering.
    final String _sql = "SELECT * FROM sos_video_info";
    // The statement is acquired once per queryAllSos call and reused by each subscription. It is
    // released only when the Callable is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<SosVideoInfo>>() {
      @Override
      public List<SosVideoInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfOverTime = CursorUtil.getColumnIndexOrThrow(_cursor, "over_time");
          final int _cursorIndexOfVideoName = CursorUtil.getColumnIndexOrThrow(_cursor, "video_name");
          final int _cursorIndexOfSafeId = CursorUtil.getColumnIndexOrThrow(_cursor, "safe_id");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
          // Presized to the cursor's row count; an empty table emits an empty list.
          final List<SosVideoInfo> _result = new ArrayList<SosVideoInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SosVideoInfo _item;
            _item = new SosVideoInfo();
            final Long _tmpKeyId;
            // key_id goes through isNull so that a NULL column yields a null Long, since getLong
            // can only return a primitive long.
            if (_cursor.isNull(_cursorIndexOfKeyId)) {
              _tmpKeyId = null;
            } else {
              _tmpKeyId = _cursor.getLong(_cursorIndexOfKeyId);
            }
            _item.setKeyId(_tmpKeyId);
            final String _tmpFilePath;
            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            _item.setFilePath(_tmpFilePath);
            final String _tmpStartTime;
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
            _item.setStartTime(_tmpStartTime);
            final String _tmpOverTime;
            _tmpOverTime = _cursor.getString(_cursorIndexOfOverTime);
            _item.setOverTime(_tmpOverTime);
            final String _tmpVideoName;
            _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
            _item.setVideoName(_tmpVideoName);
            final String _tmpSafeId;
            _tmpSafeId = _cursor.getString(_cursorIndexOfSafeId);
            _item.setSafeId(_tmpSafeId);
            final String _tmpLat;
            _tmpLat = _cursor.getString(_cursorIndexOfLat);
            _item.setLat(_tmpLat);
            final String _tmpLng;
            _tmpLng = _cursor.getString(_cursorIndexOfLng);
            _item.setLng(_tmpLng);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpAudioId;
            _tmpAudioId = _cursor.getString(_cursorIndexOfAudioId);
            _item.setAudioId(_tmpAudioId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is released even when mapping throws; in that case the
          // Single reports the error.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
