/*
 * Stores and reads the current location type in AMapLocTypeEntity through Room. The insertion
 * adapter built in the constructor holds the INSERT OR REPLACE and the binding of all fourteen
 * fields. insertAMapLocType runs that adapter inside a transaction, and only when its Completable
 * is subscribed. The two reads share one SELECT and one column-by-column mapping into a new
 * entity. queryAMapLocType wraps them in LiveData that Room's invalidation tracker re-runs after
 * each change to the table. queryAMapLocTypeSync wraps them in a Single that turns a missing row
 * into an error.
 */
package com.elrolix.peoplesafety.Tools.AppDatabase;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elrolix.peoplesafety.javabean.AMapLocTypeEntity;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.concurrent.Callable;

/**
 * Room data access for AMapLocTypeEntity. Both reads look only at keyId 1, the row that holds the
 * current location type.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AMapLocTypeDao_Impl implements AMapLocTypeDao {
  // Every transaction, cursor and invalidation listener here goes through this database, which is
  // set once by the constructor.
  private final RoomDatabase __db;

  // Holds the insert SQL and the binding. It keeps the compiled statement so each write reuses it
  // instead of compiling it again.
  private final EntityInsertionAdapter<AMapLocTypeEntity> __insertionAdapterOfAMapLocTypeEntity;

  public AMapLocTypeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Only the SQL and the binding are defined here; the adapter acquires the statement, executes
    // it and releases it on each insert.
    this.__insertionAdapterOfAMapLocTypeEntity = new EntityInsertionAdapter<AMapLocTypeEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites a row that has the same key, so writing keyId 1 again replaces the
        // stored location type instead of failing.
        return "INSERT OR REPLACE INTO `AMapLocTypeEntity` (`keyId`,`latitude`,`longitude`,`province`,`city`,`district`,`adCode`,`address`,`country`,`poiName`,`street`,`time`,`locType`,`fenceId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AMapLocTypeEntity value) {
        // Bind indexes start at 1 and follow the column order in createQuery.
        stmt.bindLong(1, value.getKeyId());
        // Latitude and longitude are bound with no null check, unlike the text fields below.
        stmt.bindDouble(2, value.getLatitude());
        stmt.bindDouble(3, value.getLongitude());
        // Null fields are bound as SQL NULL because the string binder does not take null.
        if (value.getProvince() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProvince());
        }
        if (value.getCity() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCity());
        }
        if (value.getDistrict() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDistrict());
        }
        if (value.getAdCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAdCode());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAddress());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCountry());
        }
        if (value.getPoiName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPoiName());
        }
        if (value.getStreet() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStreet());
        }
        // The time and the location type are primitives, so they are always bound.
        stmt.bindLong(12, value.getTime());
        stmt.bindLong(13, value.getLocType());
        // fenceId is index 14, the last ? in createQuery; adding a column means extending both the
        // SQL and this binding in the same order.
        if (value.getFenceId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFenceId());
        }
      }
    };
  }

  // The row replaced is the one matching the keyId the entity carries. An entity holding keyId 2
  // adds a second row that neither read below returns, because both read only keyId 1.
  @Override
  public Completable insertAMapLocType(final AMapLocTypeEntity timeEntity) {
    // Nothing is written until the Completable is subscribed, and each subscription writes once.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // endTransaction in finally rolls the insert back unless setTransactionSuccessful was
        // reached.
        __db.beginTransaction();
        try {
          // If the insert throws, setTransactionSuccessful is skipped. The finally then rolls
          // back, and the Completable ends with that error.
          __insertionAdapterOfAMapLocTypeEntity.insert(timeEntity);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public LiveData<AMapLocTypeEntity> queryAMapLocType() {
    // The key is written into the SQL itself, which is why acquire is asked for 0 bind arguments.
    final String _sql = "SELECT * FROM AMapLocTypeEntity WHERE keyId == 1";
    // The statement comes from Room's pool and is kept for the life of the LiveData; its release
    // is in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs again whenever AMapLocTypeEntity changes, and observers get null while no row
    // with keyId 1 exists.
    return __db.getInvalidationTracker().createLiveData(new String[]{"AMapLocTypeEntity"}, false, new Callable<AMapLocTypeEntity>() {
      @Override
      public AMapLocTypeEntity call() throws Exception {
        // Each re-run opens a new cursor with the same statement, and the finally closes it even
        // when a column lookup throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter; a
          // missing column throws.
          final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "keyId");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
          final int _cursorIndexOfAdCode = CursorUtil.getColumnIndexOrThrow(_cursor, "adCode");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfPoiName = CursorUtil.getColumnIndexOrThrow(_cursor, "poiName");
          final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfLocType = CursorUtil.getColumnIndexOrThrow(_cursor, "locType");
          final int _cursorIndexOfFenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "fenceId");
          // _result is assigned on both branches, so exactly one value, an entity or null, leaves
          // the try.
          final AMapLocTypeEntity _result;
          // Only the first row is read. keyId is the key, so there is at most one match.
          if(_cursor.moveToFirst()) {
            _result = new AMapLocTypeEntity();
            // Each getter matches the binder used by the insert. For example, time is written with
            // bindLong at index 12 and read back with getLong, and locType with bindLong and
            // getInt.
            _result.setKeyId(_cursor.getInt(_cursorIndexOfKeyId));
            _result.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
            _result.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
            _result.setProvince(_cursor.getString(_cursorIndexOfProvince));
            _result.setCity(_cursor.getString(_cursorIndexOfCity));
            _result.setDistrict(_cursor.getString(_cursorIndexOfDistrict));
            _result.setAdCode(_cursor.getString(_cursorIndexOfAdCode));
            _result.setAddress(_cursor.getString(_cursorIndexOfAddress));
            _result.setCountry(_cursor.getString(_cursorIndexOfCountry));
            _result.setPoiName(_cursor.getString(_cursorIndexOfPoiName));
            _result.setStreet(_cursor.getString(_cursorIndexOfStreet));
            _result.setTime(_cursor.getLong(_cursorIndexOfTime));
            _result.setLocType(_cursor.getInt(_cursorIndexOfLocType));
            _result.setFenceId(_cursor.getString(_cursorIndexOfFenceId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is shared by every run of this callable, so it can only go back to the pool
      // once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Nothing is queried on this call. RxRoom.createSingle runs the callable once for each
  // subscription, on the subscriber's thread.
  @Override
  public Single<AMapLocTypeEntity> queryAMapLocTypeSync() {
    // Same SQL and same mapping as queryAMapLocType, so a column change has to be made in both
    // readers.
    final String _sql = "SELECT * FROM AMapLocTypeEntity WHERE keyId == 1";
    // A second pooled statement, separate from the LiveData one and released the same way in
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<AMapLocTypeEntity>() {
      @Override
      public AMapLocTypeEntity call() throws Exception {
        // When no row matches, the finally still closes this cursor before the
        // EmptyResultSetException leaves the callable.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "keyId");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
          final int _cursorIndexOfAdCode = CursorUtil.getColumnIndexOrThrow(_cursor, "adCode");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfPoiName = CursorUtil.getColumnIndexOrThrow(_cursor, "poiName");
          final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfLocType = CursorUtil.getColumnIndexOrThrow(_cursor, "locType");
          final int _cursorIndexOfFenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "fenceId");
          final AMapLocTypeEntity _result;
          if(_cursor.moveToFirst()) {
            _result = new AMapLocTypeEntity();
            _result.setKeyId(_cursor.getInt(_cursorIndexOfKeyId));
            _result.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
            _result.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
            _result.setProvince(_cursor.getString(_cursorIndexOfProvince));
            _result.setCity(_cursor.getString(_cursorIndexOfCity));
            _result.setDistrict(_cursor.getString(_cursorIndexOfDistrict));
            _result.setAdCode(_cursor.getString(_cursorIndexOfAdCode));
            _result.setAddress(_cursor.getString(_cursorIndexOfAddress));
            _result.setCountry(_cursor.getString(_cursorIndexOfCountry));
            _result.setPoiName(_cursor.getString(_cursorIndexOfPoiName));
            _result.setStreet(_cursor.getString(_cursorIndexOfStreet));
            _result.setTime(_cursor.getLong(_cursorIndexOfTime));
            _result.setLocType(_cursor.getInt(_cursorIndexOfLocType));
            _result.setFenceId(_cursor.getString(_cursorIndexOfFenceId));
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing row reaches the subscriber as an
          // EmptyResultSetException error.
          if(_result == null) {
            // getSql returns the query text, so the error message carries the SELECT on keyId 1.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the statement to Room's pool once the Single and its callable are collected;
        // repeated subscriptions reuse it until then.
        _statement.release();
      }
    });
  }
}
