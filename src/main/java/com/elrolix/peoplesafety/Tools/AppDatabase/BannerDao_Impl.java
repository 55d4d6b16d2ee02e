/*
 * Implements BannerDao against banner_table through Room. The constructor builds an insertion
 * adapter and a shared DELETE statement once, and every later write reuses them. Both writes do
 * nothing until their Completable is subscribed; a failure rolls the transaction back and reaches
 * the subscriber as the Completable's error. queryBannerList returns LiveData that maps every row
 * into a new BannerEntity and runs again after each change to banner_table.
 */
package com.elrolix.peoplesafety.Tools.AppDatabase;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elrolix.peoplesafety.javabean.BannerEntity;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access for banner_table. Both writes return a Completable that runs in its own
 * transaction when subscribed.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BannerDao_Impl implements BannerDao {
  // Every transaction, cursor and invalidation listener here goes through this database, which is
  // set once by the constructor.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BannerEntity> __insertionAdapterOfBannerEntity;

  // One compiled DELETE reused across calls. Each acquire in deleteBannerEntityList is paired with
  // a release, so the statement stays free for the next call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBannerEntityList;

  public BannerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBannerEntity = new EntityInsertionAdapter<BannerEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a key_id of 0 into NULL, so SQLite picks the next key for a banner
        // that was never saved. OR ABORT makes a clash on a non-zero key_id throw.
        return "INSERT OR ABORT INTO `banner_table` (`key_id`,`picUrl`,`jumpAddress`,`remark`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BannerEntity value) {
        // The key is bound as is; the nullif in the SQL is what turns a 0 into NULL.
        stmt.bindLong(1, value.getKeyId());
        // The three text columns are nullable; null is bound as SQL NULL.
        if (value.getPicUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPicUrl());
        }
        if (value.getJumpAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJumpAddress());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRemark());
        }
      }
    };
    this.__preparedStmtOfDeleteBannerEntityList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM banner_table";
        return _query;
      }
    };
  }

  /**
   * Inserts the banners with OR ABORT in one transaction; one clash rolls back the whole list.
   */
  @Override
  public Completable insertBannerEntityList(final List<BannerEntity> bannerList) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is inserted under this one transaction; an empty list writes nothing
          // and completes.
          __insertionAdapterOfBannerEntity.insert(bannerList);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Empties banner_table.
   */
  @Override
  public Completable deleteBannerEntityList() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired before the transaction begins, and the finally releases it
        // after the transaction ends, on success or failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBannerEntityList.acquire();
        __db.beginTransaction();
        try {
          // Removes every row. Observers of queryBannerList get a fresh, empty list once the
          // change is committed.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Released even when the delete throws, so the next call can reuse the statement.
          __preparedStmtOfDeleteBannerEntityList.release(_stmt);
        }
      }
    });
  }

  @Override
  public LiveData<List<BannerEntity>> queryBannerList() {
    // No bind arguments. The pooled statement lives as long as the LiveData and is released in
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM banner_table", 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"banner_table"}, false, new Callable<List<BannerEntity>>() {
      @Override
      public List<BannerEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
          final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picUrl");
          final int _cursorIndexOfJumpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpAddress");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          // Sized to the row count up front; an empty table gives an empty list, never null.
          final List<BannerEntity> _result = new ArrayList<BannerEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BannerEntity _item = new BannerEntity();
            // The key_id column is read into keyId; the column name differs from the property
            // name, as in the insert's column list.
            _item.setKeyId(_cursor.getInt(_cursorIndexOfKeyId));
            _item.setPicUrl(_cursor.getString(_cursorIndexOfPicUrl));
            _item.setJumpAddress(_cursor.getString(_cursorIndexOfJumpAddress));
            _item.setRemark(_cursor.getString(_cursorIndexOfRemark));
            _result.add(_item);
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
}
