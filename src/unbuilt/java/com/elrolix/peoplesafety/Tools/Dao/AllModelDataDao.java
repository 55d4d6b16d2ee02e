/*
 * Maps AllModelData to the ALL_MODEL_DATA SQLite table for greenDAO. It creates and drops the
 * table, binds an entity's fields into statements and builds entities from cursor rows. Four
 * places share the column order _id, PROVIDE_CODE, PROVIDE_STR: Properties, the CREATE statement,
 * the bind positions and the cursor offsets, so all four must change together. The key is the _id
 * column, and SQLite fills it on insert when the entity has none.
 */
package com.elrolix.peoplesafety.Tools.Dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALL_MODEL_DATA".
*/
public class AllModelDataDao extends AbstractDao<AllModelData, Long> {

    public static final String TABLENAME = "ALL_MODEL_DATA";

    /**
     * Properties of entity AllModelData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position, matching the cursor offset used in
         * readEntity; only _id is marked as the primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property ProvideCode = new Property(1, String.class, "provideCode", false, "PROVIDE_CODE");
        public final static Property ProvideStr = new Property(2, String.class, "provideStr", false, "PROVIDE_STR");
    }


    public AllModelDataDao(DaoConfig config) {
        super(config);
    }
    
    public AllModelDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALL_MODEL_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"PROVIDE_CODE\" TEXT," + // 1: provideCode
                "\"PROVIDE_STR\" TEXT);"); // 2: provideStr
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALL_MODEL_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AllModelData entity) {
        // Clearing first matters when a statement is reused: a null field is simply not bound, so
        // it becomes NULL instead of keeping the previous entity's value. Bind positions are
        // 1-based, so column offset 0 is position 1.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String provideCode = entity.getProvideCode();
        if (provideCode != null) {
            stmt.bindString(2, provideCode);
        }
 
        String provideStr = entity.getProvideStr();
        if (provideStr != null) {
            stmt.bindString(3, provideStr);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AllModelData entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String provideCode = entity.getProvideCode();
        if (provideCode != null) {
            stmt.bindString(2, provideCode);
        }
 
        String provideStr = entity.getProvideStr();
        if (provideStr != null) {
            stmt.bindString(3, provideStr);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the row start partway through a cursor, for example in a joined query where
        // this entity's columns begin at column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AllModelData readEntity(Cursor cursor, int offset) {
        AllModelData entity = new AllModelData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // provideCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // provideStr
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AllModelData entity, int offset) {
        // Fills an existing entity in place; SQL NULL becomes a Java null for each column.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProvideCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProvideStr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AllModelData entity, long rowId) {
        // Copies SQLite's new row id into the entity; for example, an entity inserted with a null
        // _id into an empty table gets 1.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AllModelData entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AllModelData entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this entity.
        return true;
    }
    
}
