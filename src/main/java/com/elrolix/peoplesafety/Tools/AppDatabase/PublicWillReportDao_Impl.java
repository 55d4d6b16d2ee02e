/*
 * Stores and loads public-will reports and their attached files in two SQLite tables through Room,
 * with every operation returned as an RxJava Completable or Single. The constructor builds one
 * statement adapter per write kind. The write methods then run those adapters inside a transaction
 * on the shared database. The read methods build a bound query when called, but run it only when
 * the returned Single is subscribed, mapping each row to a fresh entity by column name. Reports
 * and files are linked only by the file's report_id, so deleting a report leaves its files in
 * place unless they are deleted separately.
 */
package com.elrolix.peoplesafety.Tools.AppDatabase;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elrolix.peoplesafety.javabean.publicwill.PublicWillReportEntity;
import com.elrolix.peoplesafety.javabean.publicwill.PublicWillReportFile;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for the public_will_report and public_will_report_file tables. Each write is wrapped
 * in a Callable handed to Completable.c, and each read in a Callable handed to RxRoom.createSingle, so no
 * SQL runs until a Callable is invoked. Every write uses its own transaction, and every read
 * closes its cursor before returning.
 */
public final class PublicWillReportDao_Impl implements PublicWillReportDao {
  /**
   * Shared database handle: every adapter below compiles its statement against it, and every write
   * and read method opens its transaction or cursor on it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT for a whole report row; used only by insertPublicWillReport.
   */
  private final EntityInsertionAdapter<PublicWillReportEntity> __insertionAdapterOfPublicWillReportEntity;

  /**
   * Builds and binds the INSERT for file rows; insertPublicWillReportFiles passes it a whole list,
   * which reuses one compiled statement for every element.
   */
  private final EntityInsertionAdapter<PublicWillReportFile> __insertionAdapterOfPublicWillReportFile;

  /**
   * Deletes one report row, matched by its id alone.
   */
  private final EntityDeletionOrUpdateAdapter<PublicWillReportEntity> __deletionAdapterOfPublicWillReportEntity;

  /**
   * Deletes file rows matched by file_timestamp alone; used by both the single-file and the list
   * delete.
   */
  private final EntityDeletionOrUpdateAdapter<PublicWillReportFile> __deletionAdapterOfPublicWillReportFile;

  /**
   * Rewrites every column of a report row, matched by id; used only by updatePublicWillReport.
   */
  private final EntityDeletionOrUpdateAdapter<PublicWillReportEntity> __updateAdapterOfPublicWillReportEntity;

  /**
   * Only builds the five adapters; no SQL is compiled or run here. Each adapter compiles its
   * statement on first use and reuses it afterwards.
   */
  public PublicWillReportDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPublicWillReportEntity = new EntityInsertionAdapter<PublicWillReportEntity>(__db) {
      @Override
      public String createQuery() {
        // The bind method below must fill placeholders in exactly this column order, so adding,
        // removing or reordering a column means renumbering every bind index after it. OR ABORT
        // makes a row whose id already exists fail with a constraint error instead of replacing
        // the stored row.
        return "INSERT OR ABORT INTO `public_will_report` (`id`,`area_code`,`content`,`create_address`,`lat`,`lng`,`type_id`,`type_name`,`time`,`user_id`,`has_local_image`,`create_unit_level`,`unit_id`,`city`,`area`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PublicWillReportEntity value) {
        // id is a primitive long, so it is always bound as a number and never as NULL.
        stmt.bindLong(1, value.getId());
        // Each nullable String column follows the same pattern: a null field is stored as SQL NULL
        // rather than as an empty string, and reads give it back as null.
        if (value.getAreaCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAreaCode());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        if (value.getCreateAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreateAddress());
        }
        if (value.getLat() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLng());
        }
        if (value.getTypeId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTypeId());
        }
        if (value.getTypeName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTypeName());
        }
        if (value.getTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTime());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUserId());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as an integer: true is stored as 1 and
        // false as 0.
        _tmp = value.getHasLocalImage() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        // create_unit_level is a primitive int and is always bound, so a never-set level is stored
        // as 0 rather than NULL.
        stmt.bindLong(12, value.getCreateUnitLevel());
        if (value.getUnitId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUnitId());
        }
        if (value.getCity() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCity());
        }
        if (value.getArea() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getArea());
        }
      }
    };
    this.__insertionAdapterOfPublicWillReportFile = new EntityInsertionAdapter<PublicWillReportFile>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders, filled by the bind below in this column order; OR ABORT fails the
        // insert on a constraint conflict rather than overwriting the existing row.
        return "INSERT OR ABORT INTO `public_will_report_file` (`address`,`fileId`,`lat_lng`,`time`,`audio_time`,`type`,`name`,`file_path`,`file_timestamp`,`report_id`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PublicWillReportFile value) {
        if (value.getAddress() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAddress());
        }
        if (value.getFileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileId());
        }
        if (value.getLatLng() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLatLng());
        }
        if (value.getTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTime());
        }
        // audio_time and type are primitive ints, always bound as numbers, so they are never NULL
        // in rows written here.
        stmt.bindLong(5, value.getAudioTime());
        stmt.bindLong(6, value.getType());
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFilePath());
        }
        // file_timestamp is also the only value the file deletion adapter matches on, so it is
        // what identifies a file row for removal.
        stmt.bindLong(9, value.getFileTimestamp());
        // report_id ties the file to a report; getPublicWillReportFiles(long) selects on this
        // column.
        stmt.bindLong(10, value.getReportId());
        stmt.bindLong(11, value.getStatus());
      }
    };
    this.__deletionAdapterOfPublicWillReportEntity = new EntityDeletionOrUpdateAdapter<PublicWillReportEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id of the passed entity is read; all its other fields are ignored, so an entity
        // holding just the right id is enough to delete the row.
        return "DELETE FROM `public_will_report` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PublicWillReportEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfPublicWillReportFile = new EntityDeletionOrUpdateAdapter<PublicWillReportFile>(__db) {
      @Override
      public String createQuery() {
        // Every row with this file_timestamp matches, whatever its report_id or fileId; for
        // example, two files stamped 1000 under different reports would both be removed by
        // deleting either one.
        return "DELETE FROM `public_will_report_file` WHERE `file_timestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PublicWillReportFile value) {
        stmt.bindLong(1, value.getFileTimestamp());
      }
    };
    this.__updateAdapterOfPublicWillReportEntity = new EntityDeletionOrUpdateAdapter<PublicWillReportEntity>(__db) {
      @Override
      public String createQuery() {
        // SET includes id itself, and the WHERE clause uses the entity's id as well. OR ABORT
        // fails the whole statement on a constraint conflict.
        return "UPDATE OR ABORT `public_will_report` SET `id` = ?,`area_code` = ?,`content` = ?,`create_address` = ?,`lat` = ?,`lng` = ?,`type_id` = ?,`type_name` = ?,`time` = ?,`user_id` = ?,`has_local_image` = ?,`create_unit_level` = ?,`unit_id` = ?,`city` = ?,`area` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PublicWillReportEntity value) {
        // The same id is bound both here and at index 16. For example, an entity with id 7 yields
        // SET id = 7 … WHERE id = 7, so the key never changes. If no row has id 7, zero rows are
        // updated and the call still completes without error.
        stmt.bindLong(1, value.getId());
        if (value.getAreaCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAreaCode());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        if (value.getCreateAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreateAddress());
        }
        if (value.getLat() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLng());
        }
        if (value.getTypeId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTypeId());
        }
        if (value.getTypeName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTypeName());
        }
        if (value.getTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTime());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUserId());
        }
        // Same boolean-to-integer mapping as the insert: true becomes 1 and false becomes 0.
        final int _tmp;
        _tmp = value.getHasLocalImage() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        stmt.bindLong(12, value.getCreateUnitLevel());
        if (value.getUnitId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUnitId());
        }
        if (value.getCity() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCity());
        }
        if (value.getArea() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getArea());
        }
        // Placeholder 16 is the WHERE id; it reuses the value bound at index 1.
        stmt.bindLong(16, value.getId());
      }
    };
  }

  /**
   * Nothing is written until the Completable is subscribed. Each subscription runs the insert
   * again, so subscribing twice with the same id makes the second run abort on the existing row
   * and signal an error.
   */
  @Override
  public Completable insertPublicWillReport(final PublicWillReportEntity publicWillReportEntity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The transaction makes the write atomic: if the insert throws, the finally block ends the
        // transaction without marking it successful, and the change is rolled back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfPublicWillReportEntity.insert(publicWillReportEntity);
          // This must come after the write and before endTransaction; it is the only thing that
          // makes endTransaction commit instead of rolling back.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // Runs on both success and exception so the transaction never stays open on the
          // database.
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * The whole list is inserted inside one transaction. For example, if the third of three files
   * fails the OR ABORT check, the exception skips setTransactionSuccessful, so the first two are
   * rolled back as well and none are stored. An empty list inserts nothing and completes normally.
   */
  @Override
  public Completable insertPublicWillReportFiles(final List<PublicWillReportFile> publicWillReportFiles) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPublicWillReportFile.insert(publicWillReportFiles);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Deletes by the entity's id only. A missing id deletes zero rows and still completes. File rows
   * carrying this report's id as report_id are not touched by this call.
   */
  @Override
  public Completable deletePublicWillReport(final PublicWillReportEntity publicWillReportEntity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfPublicWillReportEntity.handle(publicWillReportEntity);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Each element is deleted by its file_timestamp within one transaction, so a failure part-way
   * through rolls back the deletes already done. Elements that match no row are simply counted as
   * zero and do not cause an error.
   */
  @Override
  public Completable deletePublicWillReportFiles(final List<PublicWillReportFile> publicWillReportFiles) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfPublicWillReportFile.handleMultiple(publicWillReportFiles);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Same single-transaction pattern as the list delete, but for one file matched by its
   * file_timestamp.
   */
  @Override
  public Completable deletePublicWillReportFile(final PublicWillReportFile publicWillReportFile) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfPublicWillReportFile.handle(publicWillReportFile);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Overwrites every stored column with the entity's current values, including nulls, so a partly
   * filled entity clears any fields it leaves null.
   */
  @Override
  public Completable updatePublicWillReport(final PublicWillReportEntity publicWillReportEntity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfPublicWillReportEntity.handle(publicWillReportEntity);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Returns every report whose user_id equals the argument, in whatever order SQLite yields them.
   * No matches gives an empty list, not an error.
   */
  @Override
  public Single<List<PublicWillReportEntity>> getPublicWillReports(String userId) {
    final String _sql = "SELECT * FROM public_will_report WHERE user_id = ?";
    // The pooled query object is acquired and bound now, at call time, and is reused by every
    // subscription of the returned Single, so each subscription reruns the same query with the
    // same argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId is bound as SQL NULL. Because user_id = NULL is never true in SQL, a null
    // argument always yields an empty list, even for rows whose user_id is NULL.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The Callable runs once per subscription; its result becomes the Single's success value, and
    // any exception it throws becomes the Single's error.
    return RxRoom.createSingle(new Callable<List<PublicWillReportEntity>>() {
      @Override
      public List<PublicWillReportEntity> call() throws Exception {
        // The query runs here, on whichever thread subscribes, outside any transaction this class
        // opens.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query rather than per row.
          // getColumnIndexOrThrow fails the Single with an exception if a column is missing from
          // the table.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "area_code");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfCreateAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "create_address");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
          final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "type_name");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfHasLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "has_local_image");
          final int _cursorIndexOfCreateUnitLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "create_unit_level");
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
          // getCount pre-sizes the list to the number of matched rows, so an empty result gives a
          // zero-capacity list.
          final List<PublicWillReportEntity> _result = new ArrayList<PublicWillReportEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PublicWillReportEntity _item;
            _item = new PublicWillReportEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpAreaCode;
            _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
            _item.setAreaCode(_tmpAreaCode);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item.setContent(_tmpContent);
            final String _tmpCreateAddress;
            _tmpCreateAddress = _cursor.getString(_cursorIndexOfCreateAddress);
            _item.setCreateAddress(_tmpCreateAddress);
            final String _tmpLat;
            _tmpLat = _cursor.getString(_cursorIndexOfLat);
            _item.setLat(_tmpLat);
            final String _tmpLng;
            _tmpLng = _cursor.getString(_cursorIndexOfLng);
            _item.setLng(_tmpLng);
            final String _tmpTypeId;
            _tmpTypeId = _cursor.getString(_cursorIndexOfTypeId);
            _item.setTypeId(_tmpTypeId);
            final String _tmpTypeName;
            _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
            _item.setTypeName(_tmpTypeName);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _item.setTime(_tmpTime);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final boolean _tmpHasLocalImage;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasLocalImage);
            // Any non-zero integer reads back as true: a stored 1 gives true, 0 gives false, and a
            // NULL, which getInt reads as 0, also gives false.
            _tmpHasLocalImage = _tmp != 0;
            _item.setHasLocalImage(_tmpHasLocalImage);
            final int _tmpCreateUnitLevel;
            _tmpCreateUnitLevel = _cursor.getInt(_cursorIndexOfCreateUnitLevel);
            _item.setCreateUnitLevel(_tmpCreateUnitLevel);
            final String _tmpUnitId;
            _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
            _item.setUnitId(_tmpUnitId);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _item.setCity(_tmpCity);
            final String _tmpArea;
            _tmpArea = _cursor.getString(_cursorIndexOfArea);
            _item.setArea(_tmpArea);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is returned to Room's pool only when this Callable is garbage-collected,
      // not after each run. Until then, the same bound statement serves every subscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits exactly one report. Unlike the list reads, no matching id makes the Single fail instead
   * of succeed.
   */
  @Override
  public Single<PublicWillReportEntity> getPublicWillReport(long id) {
    final String _sql = "SELECT * FROM public_will_report WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<PublicWillReportEntity>() {
      @Override
      public PublicWillReportEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "area_code");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfCreateAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "create_address");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
          final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
          final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "type_name");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfHasLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "has_local_image");
          final int _cursorIndexOfCreateUnitLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "create_unit_level");
          final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
          final PublicWillReportEntity _result;
          // Only the first row is mapped; since deletes and updates treat id as the row's key, at
          // most one row is expected to match.
          if(_cursor.moveToFirst()) {
            _result = new PublicWillReportEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpAreaCode;
            _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
            _result.setAreaCode(_tmpAreaCode);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _result.setContent(_tmpContent);
            final String _tmpCreateAddress;
            _tmpCreateAddress = _cursor.getString(_cursorIndexOfCreateAddress);
            _result.setCreateAddress(_tmpCreateAddress);
            final String _tmpLat;
            _tmpLat = _cursor.getString(_cursorIndexOfLat);
            _result.setLat(_tmpLat);
            final String _tmpLng;
            _tmpLng = _cursor.getString(_cursorIndexOfLng);
            _result.setLng(_tmpLng);
            final String _tmpTypeId;
            _tmpTypeId = _cursor.getString(_cursorIndexOfTypeId);
            _result.setTypeId(_tmpTypeId);
            final String _tmpTypeName;
            _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
            _result.setTypeName(_tmpTypeName);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _result.setTime(_tmpTime);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _result.setUserId(_tmpUserId);
            final boolean _tmpHasLocalImage;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasLocalImage);
            _tmpHasLocalImage = _tmp != 0;
            _result.setHasLocalImage(_tmpHasLocalImage);
            final int _tmpCreateUnitLevel;
            _tmpCreateUnitLevel = _cursor.getInt(_cursorIndexOfCreateUnitLevel);
            _result.setCreateUnitLevel(_tmpCreateUnitLevel);
            final String _tmpUnitId;
            _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
            _result.setUnitId(_tmpUnitId);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _result.setCity(_tmpCity);
            final String _tmpArea;
            _tmpArea = _cursor.getString(_cursorIndexOfArea);
            _result.setArea(_tmpArea);
          } else {
            _result = null;
          }
          // An empty result surfaces as an EmptyResultSetException on the Single's error path,
          // with the SQL text in its message. Subscribers must therefore handle an error for a
          // missing id, not a null value.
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

  /**
   * Lists the files whose report_id equals the argument. A report with no files gives an empty
   * list rather than an error.
   */
  @Override
  public Single<List<PublicWillReportFile>> getPublicWillReportFiles(long reportId) {
    final String _sql = "SELECT * FROM public_will_report_file WHERE report_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, reportId);
    return RxRoom.createSingle(new Callable<List<PublicWillReportFile>>() {
      @Override
      public List<PublicWillReportFile> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
          final int _cursorIndexOfLatLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lat_lng");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfAudioTime = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_time");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
          final int _cursorIndexOfFileTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "file_timestamp");
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // Pre-sized from the row count; an empty cursor leaves the loop body unexecuted and
          // returns an empty list.
          final List<PublicWillReportFile> _result = new ArrayList<PublicWillReportFile>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PublicWillReportFile _item;
            _item = new PublicWillReportFile();
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpFileId;
            _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
            _item.setFileId(_tmpFileId);
            final String _tmpLatLng;
            _tmpLatLng = _cursor.getString(_cursorIndexOfLatLng);
            _item.setLatLng(_tmpLatLng);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _item.setTime(_tmpTime);
            final int _tmpAudioTime;
            // audio_time and type read back as primitive ints, so a NULL stored by some other
            // writer would come back as 0.
            _tmpAudioTime = _cursor.getInt(_cursorIndexOfAudioTime);
            _item.setAudioTime(_tmpAudioTime);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpFilePath;
            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            _item.setFilePath(_tmpFilePath);
            final long _tmpFileTimestamp;
            // Read back as a primitive long; this is the value the deletion adapter later matches
            // on, so it must survive unchanged for a delete to find the row.
            _tmpFileTimestamp = _cursor.getLong(_cursorIndexOfFileTimestamp);
            _item.setFileTimestamp(_tmpFileTimestamp);
            final long _tmpReportId;
            _tmpReportId = _cursor.getLong(_cursorIndexOfReportId);
            _item.setReportId(_tmpReportId);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same deferred release as the other reads: the statement goes back to the pool only when
      // this Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same row mapping as the filtered overload, but with no WHERE clause, so it returns every file
   * row of every report.
   */
  @Override
  public Single<List<PublicWillReportFile>> getPublicWillReportFiles() {
    final String _sql = "SELECT * FROM public_will_report_file";
    // The query is acquired with zero arguments, since nothing is bound here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<PublicWillReportFile>>() {
      @Override
      public List<PublicWillReportFile> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
          final int _cursorIndexOfLatLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lat_lng");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfAudioTime = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_time");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
          final int _cursorIndexOfFileTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "file_timestamp");
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // Sized from the row count, which covers the whole table here, so a large table
          // allocates a correspondingly large list up front.
          final List<PublicWillReportFile> _result = new ArrayList<PublicWillReportFile>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PublicWillReportFile _item;
            _item = new PublicWillReportFile();
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpFileId;
            _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
            _item.setFileId(_tmpFileId);
            final String _tmpLatLng;
            _tmpLatLng = _cursor.getString(_cursorIndexOfLatLng);
            _item.setLatLng(_tmpLatLng);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _item.setTime(_tmpTime);
            final int _tmpAudioTime;
            _tmpAudioTime = _cursor.getInt(_cursorIndexOfAudioTime);
            _item.setAudioTime(_tmpAudioTime);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpFilePath;
            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            _item.setFilePath(_tmpFilePath);
            final long _tmpFileTimestamp;
            _tmpFileTimestamp = _cursor.getLong(_cursorIndexOfFileTimestamp);
            _item.setFileTimestamp(_tmpFileTimestamp);
            final long _tmpReportId;
            _tmpReportId = _cursor.getLong(_cursorIndexOfReportId);
            _item.setReportId(_tmpReportId);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the parameterless query back to the pool once this Callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
