/*
 * Gives the abstract AppDatabase a concrete SQLite schema of eleven tables plus room_master_table,
 * the open-helper hooks Room calls, and one lazily built DAO per accessor. On a new file
 * RoomOpenHelper runs createAllTables and then onCreate. Every open runs onOpen, which turns on
 * foreign keys and starts invalidation tracking. Around migrations it calls onPreMigrate and
 * onPostMigrate, and onValidateSchema compares each table's real shape with the expected one. The
 * same eleven table names appear in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so a schema change has to be made in all five
 * places to stay consistent.
 */
package com.elrolix.peoplesafety.Tools.AppDatabase;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is set at most once by its getter. Volatile makes a value
   * written inside the synchronized block visible to the lock-free null check that other threads
   * run first.
   */
  private volatile MessageLogDao _messageLogDao;

  private volatile MenuDao _menuDao;

  private volatile BannerDao _bannerDao;

  private volatile PublicWillReportDao _publicWillReportDao;

  private volatile SosAlarmDao _sosAlarmDao;

  private volatile AMapLocInfoDao _aMapLocInfoDao;

  private volatile AMapLocTypeDao _aMapLocTypeDao;

  /**
   * Builds the SupportSQLiteOpenHelper behind every connection. A RoomOpenHelper callback wraps
   * the delegate defined below, and the factory taken from the configuration turns it into the
   * real helper for the configured database name.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 17 is the schema version handed to the delegate. The two strings after the delegate are the
    // expected identity hash and a legacy hash. On open, RoomOpenHelper checks them against the
    // value stored in room_master_table, so a file whose schema changed without a version bump is
    // reported instead of being used silently.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(17) {
      // Runs on a file that has no schema yet. Every statement uses IF NOT EXISTS, so a rerun
      // after dropAllTables, or on a file that already holds some of the tables, does not fail on
      // the tables that are present.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // msgLog is keyed by the text msg_id. notify_id and click_count are NOT NULL integers, and
        // every other text column accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `msgLog` (`msg_id` TEXT NOT NULL, `msg_type` TEXT, `msg_body` TEXT, `msg_from` TEXT, `msg_time` TEXT, `msg_receiver` TEXT, `notify_id` INTEGER NOT NULL, `click_count` INTEGER NOT NULL, `msg_origin` TEXT, `msg_subject` TEXT, `msg_text` TEXT, PRIMARY KEY(`msg_id`))");
        // keyId is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so a row is identified by
        // the keyId the entity carries. All seven columns are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `host_service` (`keyId` INTEGER NOT NULL, `area_code` TEXT NOT NULL, `time` INTEGER NOT NULL, `url` TEXT NOT NULL, `push_server` TEXT NOT NULL, `im_server_host` TEXT NOT NULL, `im_server_user` TEXT NOT NULL, PRIMARY KEY(`keyId`))");
        // key_id uses AUTOINCREMENT, so SQLite hands out ever-increasing ids and does not reuse an
        // id after its row is deleted. Only the four pro_ columns accept null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `service_menu` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hub_icon` TEXT NOT NULL, `service_id` TEXT NOT NULL, `service_type` TEXT NOT NULL, `type` TEXT NOT NULL, `url` TEXT NOT NULL, `name` TEXT NOT NULL, `group_type` TEXT NOT NULL, `area_code` TEXT NOT NULL, `time` INTEGER NOT NULL, `pro_icon` TEXT, `pro_phone` TEXT, `pro_type` TEXT, `pro_moduleId` TEXT)");
        // All sixteen all_menu columns are NOT NULL, including sort and isSelected, which are
        // stored as integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `all_menu` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `url` TEXT NOT NULL, `phone` TEXT NOT NULL, `id` TEXT NOT NULL, `icon` TEXT NOT NULL, `hubIcon` TEXT NOT NULL, `moduleId` TEXT NOT NULL, `sort` INTEGER NOT NULL, `groupId` TEXT NOT NULL, `serviceId` TEXT NOT NULL, `groupType` TEXT NOT NULL, `groupName` TEXT NOT NULL, `groupCode` TEXT NOT NULL, `isSelected` INTEGER NOT NULL)");
        // Only pro_moduleId and pro_phone accept null here. be_group is stored as a NOT NULL
        // integer.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mine_service_menu` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `be_group` INTEGER NOT NULL, `code` TEXT NOT NULL, `group_type` TEXT NOT NULL, `hub_icon` TEXT NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `area_code` TEXT NOT NULL, `item` TEXT NOT NULL, `type` TEXT NOT NULL, `pro_moduleId` TEXT, `pro_phone` TEXT)");
        // public_will_report is the parent table of public_will_report_file. Its id is an INTEGER
        // primary key without AUTOINCREMENT, and all fifteen columns are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `public_will_report` (`id` INTEGER NOT NULL, `area_code` TEXT NOT NULL, `content` TEXT NOT NULL, `create_address` TEXT NOT NULL, `lat` TEXT NOT NULL, `lng` TEXT NOT NULL, `type_id` TEXT NOT NULL, `type_name` TEXT NOT NULL, `time` TEXT NOT NULL, `user_id` TEXT NOT NULL, `has_local_image` INTEGER NOT NULL, `create_unit_level` INTEGER NOT NULL, `unit_id` TEXT NOT NULL, `city` TEXT NOT NULL, `area` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Rows are keyed by file_timestamp, so two files with the same timestamp collide on the
        // primary key. While foreign keys are on, report_id must name an existing
        // public_will_report.id, and ON DELETE CASCADE removes the files together with their
        // report. For example, deleting report 7 also deletes every row whose report_id is 7.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `public_will_report_file` (`address` TEXT NOT NULL, `fileId` TEXT NOT NULL, `lat_lng` TEXT NOT NULL, `time` TEXT NOT NULL, `audio_time` INTEGER NOT NULL, `type` INTEGER NOT NULL, `name` TEXT NOT NULL, `file_path` TEXT NOT NULL, `file_timestamp` INTEGER NOT NULL, `report_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`file_timestamp`), FOREIGN KEY(`report_id`) REFERENCES `public_will_report`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // This index on report_id lets the cascade and lookups by report find child rows without
        // scanning the whole table. onValidateSchema expects exactly this name and column.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_public_will_report_file_report_id` ON `public_will_report_file` (`report_id`)");
        // key_id is AUTOINCREMENT but lacks NOT NULL, and every column accepts null. The
        // validation entries for sos_video_info therefore set notNull to false for all ten
        // columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sos_video_info` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT, `file_path` TEXT, `start_time` TEXT, `over_time` TEXT, `video_name` TEXT, `safe_id` TEXT, `lat` TEXT, `lng` TEXT, `address` TEXT, `audio_id` TEXT)");
        // latitude and longitude are REAL, and all seventeen columns are NOT NULL. keyId is a
        // plain primary key without AUTOINCREMENT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AMapLocInfoEntity` (`keyId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `coordType` TEXT NOT NULL, `province` TEXT NOT NULL, `city` TEXT NOT NULL, `district` TEXT NOT NULL, `cityCode` TEXT NOT NULL, `adCode` TEXT NOT NULL, `address` TEXT NOT NULL, `country` TEXT NOT NULL, `poiName` TEXT NOT NULL, `street` TEXT NOT NULL, `streetNum` TEXT NOT NULL, `errorInfo` TEXT NOT NULL, `errorCode` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`keyId`))");
        // AMapLocTypeEntity has fourteen NOT NULL columns. Compared with AMapLocInfoEntity it
        // drops coordType, cityCode, streetNum and the error columns, and adds locType and
        // fenceId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AMapLocTypeEntity` (`keyId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `province` TEXT NOT NULL, `city` TEXT NOT NULL, `district` TEXT NOT NULL, `adCode` TEXT NOT NULL, `address` TEXT NOT NULL, `country` TEXT NOT NULL, `poiName` TEXT NOT NULL, `street` TEXT NOT NULL, `time` INTEGER NOT NULL, `locType` INTEGER NOT NULL, `fenceId` TEXT NOT NULL, PRIMARY KEY(`keyId`))");
        // banner_table pairs an AUTOINCREMENT key with three text columns that accept null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `banner_table` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `picUrl` TEXT, `jumpAddress` TEXT, `remark` TEXT)");
        // room_master_table holds a single row with id 42 that stores the identity hash. INSERT OR
        // REPLACE keeps it at one row, and later opens read it back to confirm the file matches
        // this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '907d4af7cee3a293a742cc183a1461a6')");
      }

      // Used when the schema is rebuilt by destructive migration. It drops the eleven data tables
      // but leaves room_master_table in place, then notifies callbacks so they can react to the
      // lost data.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `msgLog`");
        _db.execSQL("DROP TABLE IF EXISTS `host_service`");
        _db.execSQL("DROP TABLE IF EXISTS `service_menu`");
        _db.execSQL("DROP TABLE IF EXISTS `all_menu`");
        _db.execSQL("DROP TABLE IF EXISTS `mine_service_menu`");
        _db.execSQL("DROP TABLE IF EXISTS `public_will_report`");
        _db.execSQL("DROP TABLE IF EXISTS `public_will_report_file`");
        _db.execSQL("DROP TABLE IF EXISTS `sos_video_info`");
        _db.execSQL("DROP TABLE IF EXISTS `AMapLocInfoEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `AMapLocTypeEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `banner_table`");
        // mCallbacks is null when no callbacks were registered. The loop reads size once and walks
        // by index, so every registered callback is called in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // createAllTables has already run by the time this is called, so callbacks see a database
      // whose tables exist but hold no rows.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before anything else, so the invalidation tracker and the
        // callbacks that follow work against the open database.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracking that createInvalidationTracker describes on this connection. It has
        // to run before callbacks or queries write to the tables, or those writes would not be
        // observed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step, so synchronization triggers tied to FTS tables do not
        // fire while tables are altered.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing is restored after migration because onPreMigrate only removes triggers and no FTS
      // tables are declared.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the eleven tables in creation order. For each one it builds the expected TableInfo,
      // reads the actual one from the file with TableInfo.read, and compares the two. The first
      // mismatch returns a failed result at once, so later tables are not checked. A passing
      // result needs every table to match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map capacity equals the column count, eleven here. Each Column takes the name, SQL
        // type, notNull, the position within the primary key (1 for the key column, 0 for others),
        // a default value (none here) and its origin.
        final HashMap<String, TableInfo.Column> _columnsMsgLog = new HashMap<String, TableInfo.Column>(11);
        // msg_id is the only entry with notNull true among the text columns and primary key
        // position 1, matching TEXT NOT NULL with PRIMARY KEY(msg_id).
        _columnsMsgLog.put("msg_id", new TableInfo.Column("msg_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgLog.put("msg_type", new TableInfo.Column("msg_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgLog.put("msg_body", new TableInfo.Column("msg_body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgLog.put("msg_from", new TableInfo.Column("msg_from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgLog.put("msg_time", new TableInfo.Column("msg_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgLog.put("msg_receiver", new TableInfo.Column("msg_receiver", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgLog.put("notify_id", new TableInfo.Column("notify_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgLog.put("click_count", new TableInfo.Column("click_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgLog.put("msg_origin", new TableInfo.Column("msg_origin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgLog.put("msg_subject", new TableInfo.Column("msg_subject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgLog.put("msg_text", new TableInfo.Column("msg_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // msgLog has no foreign keys or indices, so the expected sets are empty. An index added to
        // this table by other means would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMsgLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMsgLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMsgLog = new TableInfo("msgLog", _columnsMsgLog, _foreignKeysMsgLog, _indicesMsgLog);
        final TableInfo _existingMsgLog = TableInfo.read(_db, "msgLog");
        // Any difference in a column's type, nullability or primary key position, or in the
        // foreign keys or indices, makes equals return false and stops validation here.
        if (!_infoMsgLog.equals(_existingMsgLog)) {
          // The message names the table and its entity class, then prints the expected and found
          // descriptions on separate lines so the differing column can be read off directly.
          return new RoomOpenHelper.ValidationResult(false, "msgLog(com.elrolix.peoplesafety.javabean.DeviceEvent).\n"
                  + " Expected:\n" + _infoMsgLog + "\n"
                  + " Found:\n" + _existingMsgLog);
        }
        // host_service has seven columns, all with notNull true, and keyId is the single primary
        // key column.
        final HashMap<String, TableInfo.Column> _columnsHostService = new HashMap<String, TableInfo.Column>(7);
        _columnsHostService.put("keyId", new TableInfo.Column("keyId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHostService.put("area_code", new TableInfo.Column("area_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHostService.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHostService.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHostService.put("push_server", new TableInfo.Column("push_server", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHostService.put("im_server_host", new TableInfo.Column("im_server_host", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHostService.put("im_server_user", new TableInfo.Column("im_server_user", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHostService = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHostService = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHostService = new TableInfo("host_service", _columnsHostService, _foreignKeysHostService, _indicesHostService);
        final TableInfo _existingHostService = TableInfo.read(_db, "host_service");
        if (!_infoHostService.equals(_existingHostService)) {
          return new RoomOpenHelper.ValidationResult(false, "host_service(com.elrolix.peoplesafety.javabean.HostServiceEntity).\n"
                  + " Expected:\n" + _infoHostService + "\n"
                  + " Found:\n" + _existingHostService);
        }
        // service_menu has fourteen columns. key_id is notNull true here because its DDL says NOT
        // NULL, while the four pro_ entries are false.
        final HashMap<String, TableInfo.Column> _columnsServiceMenu = new HashMap<String, TableInfo.Column>(14);
        _columnsServiceMenu.put("key_id", new TableInfo.Column("key_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceMenu.put("hub_icon", new TableInfo.Column("hub_icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceMenu.put("service_id", new TableInfo.Column("service_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceMenu.put("service_type", new TableInfo.Column("service_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceMenu.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceMenu.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceMenu.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceMenu.put("group_type", new TableInfo.Column("group_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceMenu.put("area_code", new TableInfo.Column("area_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceMenu.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceMenu.put("pro_icon", new TableInfo.Column("pro_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceMenu.put("pro_phone", new TableInfo.Column("pro_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceMenu.put("pro_type", new TableInfo.Column("pro_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceMenu.put("pro_moduleId", new TableInfo.Column("pro_moduleId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServiceMenu = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServiceMenu = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServiceMenu = new TableInfo("service_menu", _columnsServiceMenu, _foreignKeysServiceMenu, _indicesServiceMenu);
        final TableInfo _existingServiceMenu = TableInfo.read(_db, "service_menu");
        if (!_infoServiceMenu.equals(_existingServiceMenu)) {
          return new RoomOpenHelper.ValidationResult(false, "service_menu(com.elrolix.peoplesafety.javabean.ServicesBean).\n"
                  + " Expected:\n" + _infoServiceMenu + "\n"
                  + " Found:\n" + _existingServiceMenu);
        }
        // all_menu has sixteen columns, all notNull, which matches the DDL where no column may be
        // null.
        final HashMap<String, TableInfo.Column> _columnsAllMenu = new HashMap<String, TableInfo.Column>(16);
        _columnsAllMenu.put("key_id", new TableInfo.Column("key_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllMenu.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllMenu.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllMenu.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllMenu.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllMenu.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllMenu.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllMenu.put("hubIcon", new TableInfo.Column("hubIcon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllMenu.put("moduleId", new TableInfo.Column("moduleId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllMenu.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllMenu.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllMenu.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllMenu.put("groupType", new TableInfo.Column("groupType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllMenu.put("groupName", new TableInfo.Column("groupName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllMenu.put("groupCode", new TableInfo.Column("groupCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllMenu.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAllMenu = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAllMenu = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAllMenu = new TableInfo("all_menu", _columnsAllMenu, _foreignKeysAllMenu, _indicesAllMenu);
        final TableInfo _existingAllMenu = TableInfo.read(_db, "all_menu");
        if (!_infoAllMenu.equals(_existingAllMenu)) {
          return new RoomOpenHelper.ValidationResult(false, "all_menu(com.elrolix.peoplesafety.javabean.AllMenuBean).\n"
                  + " Expected:\n" + _infoAllMenu + "\n"
                  + " Found:\n" + _existingAllMenu);
        }
        // mine_service_menu has thirteen columns. Only pro_moduleId and pro_phone are false for
        // notNull.
        final HashMap<String, TableInfo.Column> _columnsMineServiceMenu = new HashMap<String, TableInfo.Column>(13);
        _columnsMineServiceMenu.put("key_id", new TableInfo.Column("key_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMineServiceMenu.put("be_group", new TableInfo.Column("be_group", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMineServiceMenu.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMineServiceMenu.put("group_type", new TableInfo.Column("group_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMineServiceMenu.put("hub_icon", new TableInfo.Column("hub_icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMineServiceMenu.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMineServiceMenu.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMineServiceMenu.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMineServiceMenu.put("area_code", new TableInfo.Column("area_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMineServiceMenu.put("item", new TableInfo.Column("item", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMineServiceMenu.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMineServiceMenu.put("pro_moduleId", new TableInfo.Column("pro_moduleId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMineServiceMenu.put("pro_phone", new TableInfo.Column("pro_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMineServiceMenu = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMineServiceMenu = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMineServiceMenu = new TableInfo("mine_service_menu", _columnsMineServiceMenu, _foreignKeysMineServiceMenu, _indicesMineServiceMenu);
        final TableInfo _existingMineServiceMenu = TableInfo.read(_db, "mine_service_menu");
        if (!_infoMineServiceMenu.equals(_existingMineServiceMenu)) {
          return new RoomOpenHelper.ValidationResult(false, "mine_service_menu(com.elrolix.peoplesafety.javabean.MineModelBean).\n"
                  + " Expected:\n" + _infoMineServiceMenu + "\n"
                  + " Found:\n" + _existingMineServiceMenu);
        }
        // public_will_report has fifteen columns. It expects no foreign keys because the relation
        // is declared on the child table.
        final HashMap<String, TableInfo.Column> _columnsPublicWillReport = new HashMap<String, TableInfo.Column>(15);
        _columnsPublicWillReport.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPublicWillReport.put("area_code", new TableInfo.Column("area_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPublicWillReport.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPublicWillReport.put("create_address", new TableInfo.Column("create_address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPublicWillReport.put("lat", new TableInfo.Column("lat", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPublicWillReport.put("lng", new TableInfo.Column("lng", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPublicWillReport.put("type_id", new TableInfo.Column("type_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPublicWillReport.put("type_name", new TableInfo.Column("type_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPublicWillReport.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPublicWillReport.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPublicWillReport.put("has_local_image", new TableInfo.Column("has_local_image", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPublicWillReport.put("create_unit_level", new TableInfo.Column("create_unit_level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPublicWillReport.put("unit_id", new TableInfo.Column("unit_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPublicWillReport.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPublicWillReport.put("area", new TableInfo.Column("area", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPublicWillReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPublicWillReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPublicWillReport = new TableInfo("public_will_report", _columnsPublicWillReport, _foreignKeysPublicWillReport, _indicesPublicWillReport);
        final TableInfo _existingPublicWillReport = TableInfo.read(_db, "public_will_report");
        if (!_infoPublicWillReport.equals(_existingPublicWillReport)) {
          return new RoomOpenHelper.ValidationResult(false, "public_will_report(com.elrolix.peoplesafety.javabean.publicwill.PublicWillReportEntity).\n"
                  + " Expected:\n" + _infoPublicWillReport + "\n"
                  + " Found:\n" + _existingPublicWillReport);
        }
        // public_will_report_file has eleven columns. It is the one table with non-empty foreign
        // key and index sets.
        final HashMap<String, TableInfo.Column> _columnsPublicWillReportFile = new HashMap<String, TableInfo.Column>(11);
        _columnsPublicWillReportFile.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPublicWillReportFile.put("fileId", new TableInfo.Column("fileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPublicWillReportFile.put("lat_lng", new TableInfo.Column("lat_lng", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPublicWillReportFile.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPublicWillReportFile.put("audio_time", new TableInfo.Column("audio_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPublicWillReportFile.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPublicWillReportFile.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPublicWillReportFile.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // file_timestamp has primary key position 1 even though it is the ninth column. The
        // position counts places within the primary key, not within the table.
        _columnsPublicWillReportFile.put("file_timestamp", new TableInfo.Column("file_timestamp", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPublicWillReportFile.put("report_id", new TableInfo.Column("report_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPublicWillReportFile.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPublicWillReportFile = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, the delete action, the update action, the child
        // columns and the parent columns. They must match the REFERENCES clause in createAllTables
        // exactly, CASCADE on delete and NO ACTION on update, or validation fails.
        _foreignKeysPublicWillReportFile.add(new TableInfo.ForeignKey("public_will_report", "CASCADE", "NO ACTION", Arrays.asList("report_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesPublicWillReportFile = new HashSet<TableInfo.Index>(1);
        // false marks the index as non-unique, matching the CREATE INDEX statement that has no
        // UNIQUE.
        _indicesPublicWillReportFile.add(new TableInfo.Index("index_public_will_report_file_report_id", false, Arrays.asList("report_id")));
        final TableInfo _infoPublicWillReportFile = new TableInfo("public_will_report_file", _columnsPublicWillReportFile, _foreignKeysPublicWillReportFile, _indicesPublicWillReportFile);
        final TableInfo _existingPublicWillReportFile = TableInfo.read(_db, "public_will_report_file");
        if (!_infoPublicWillReportFile.equals(_existingPublicWillReportFile)) {
          return new RoomOpenHelper.ValidationResult(false, "public_will_report_file(com.elrolix.peoplesafety.javabean.publicwill.PublicWillReportFile).\n"
                  + " Expected:\n" + _infoPublicWillReportFile + "\n"
                  + " Found:\n" + _existingPublicWillReportFile);
        }
        final HashMap<String, TableInfo.Column> _columnsSosVideoInfo = new HashMap<String, TableInfo.Column>(10);
        // notNull is false even for the key, because the sos_video_info DDL declares key_id
        // without NOT NULL.
        _columnsSosVideoInfo.put("key_id", new TableInfo.Column("key_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSosVideoInfo.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSosVideoInfo.put("start_time", new TableInfo.Column("start_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSosVideoInfo.put("over_time", new TableInfo.Column("over_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSosVideoInfo.put("video_name", new TableInfo.Column("video_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSosVideoInfo.put("safe_id", new TableInfo.Column("safe_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSosVideoInfo.put("lat", new TableInfo.Column("lat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSosVideoInfo.put("lng", new TableInfo.Column("lng", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSosVideoInfo.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSosVideoInfo.put("audio_id", new TableInfo.Column("audio_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSosVideoInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSosVideoInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSosVideoInfo = new TableInfo("sos_video_info", _columnsSosVideoInfo, _foreignKeysSosVideoInfo, _indicesSosVideoInfo);
        final TableInfo _existingSosVideoInfo = TableInfo.read(_db, "sos_video_info");
        if (!_infoSosVideoInfo.equals(_existingSosVideoInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "sos_video_info(com.elrolix.peoplesafety.javabean.SosVideoInfo).\n"
                  + " Expected:\n" + _infoSosVideoInfo + "\n"
                  + " Found:\n" + _existingSosVideoInfo);
        }
        // AMapLocInfoEntity has seventeen columns. latitude and longitude are expected as REAL,
        // and a stored type of anything else fails the check.
        final HashMap<String, TableInfo.Column> _columnsAMapLocInfoEntity = new HashMap<String, TableInfo.Column>(17);
        _columnsAMapLocInfoEntity.put("keyId", new TableInfo.Column("keyId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocInfoEntity.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocInfoEntity.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocInfoEntity.put("coordType", new TableInfo.Column("coordType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocInfoEntity.put("province", new TableInfo.Column("province", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocInfoEntity.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocInfoEntity.put("district", new TableInfo.Column("district", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocInfoEntity.put("cityCode", new TableInfo.Column("cityCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocInfoEntity.put("adCode", new TableInfo.Column("adCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocInfoEntity.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocInfoEntity.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocInfoEntity.put("poiName", new TableInfo.Column("poiName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocInfoEntity.put("street", new TableInfo.Column("street", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocInfoEntity.put("streetNum", new TableInfo.Column("streetNum", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocInfoEntity.put("errorInfo", new TableInfo.Column("errorInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocInfoEntity.put("errorCode", new TableInfo.Column("errorCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocInfoEntity.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAMapLocInfoEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAMapLocInfoEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAMapLocInfoEntity = new TableInfo("AMapLocInfoEntity", _columnsAMapLocInfoEntity, _foreignKeysAMapLocInfoEntity, _indicesAMapLocInfoEntity);
        final TableInfo _existingAMapLocInfoEntity = TableInfo.read(_db, "AMapLocInfoEntity");
        if (!_infoAMapLocInfoEntity.equals(_existingAMapLocInfoEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "AMapLocInfoEntity(com.elrolix.peoplesafety.javabean.AMapLocInfoEntity).\n"
                  + " Expected:\n" + _infoAMapLocInfoEntity + "\n"
                  + " Found:\n" + _existingAMapLocInfoEntity);
        }
        // AMapLocTypeEntity has fourteen columns, all notNull, keyed by keyId.
        final HashMap<String, TableInfo.Column> _columnsAMapLocTypeEntity = new HashMap<String, TableInfo.Column>(14);
        _columnsAMapLocTypeEntity.put("keyId", new TableInfo.Column("keyId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocTypeEntity.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocTypeEntity.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocTypeEntity.put("province", new TableInfo.Column("province", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocTypeEntity.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocTypeEntity.put("district", new TableInfo.Column("district", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocTypeEntity.put("adCode", new TableInfo.Column("adCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocTypeEntity.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocTypeEntity.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocTypeEntity.put("poiName", new TableInfo.Column("poiName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocTypeEntity.put("street", new TableInfo.Column("street", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocTypeEntity.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocTypeEntity.put("locType", new TableInfo.Column("locType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAMapLocTypeEntity.put("fenceId", new TableInfo.Column("fenceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAMapLocTypeEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAMapLocTypeEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAMapLocTypeEntity = new TableInfo("AMapLocTypeEntity", _columnsAMapLocTypeEntity, _foreignKeysAMapLocTypeEntity, _indicesAMapLocTypeEntity);
        final TableInfo _existingAMapLocTypeEntity = TableInfo.read(_db, "AMapLocTypeEntity");
        if (!_infoAMapLocTypeEntity.equals(_existingAMapLocTypeEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "AMapLocTypeEntity(com.elrolix.peoplesafety.javabean.AMapLocTypeEntity).\n"
                  + " Expected:\n" + _infoAMapLocTypeEntity + "\n"
                  + " Found:\n" + _existingAMapLocTypeEntity);
        }
        // banner_table has four columns. Only key_id is notNull.
        final HashMap<String, TableInfo.Column> _columnsBannerTable = new HashMap<String, TableInfo.Column>(4);
        _columnsBannerTable.put("key_id", new TableInfo.Column("key_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerTable.put("picUrl", new TableInfo.Column("picUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerTable.put("jumpAddress", new TableInfo.Column("jumpAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerTable.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBannerTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBannerTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBannerTable = new TableInfo("banner_table", _columnsBannerTable, _foreignKeysBannerTable, _indicesBannerTable);
        final TableInfo _existingBannerTable = TableInfo.read(_db, "banner_table");
        if (!_infoBannerTable.equals(_existingBannerTable)) {
          return new RoomOpenHelper.ValidationResult(false, "banner_table(com.elrolix.peoplesafety.javabean.BannerEntity).\n"
                  + " Expected:\n" + _infoBannerTable + "\n"
                  + " Found:\n" + _existingBannerTable);
        }
        // Reached only after all eleven tables compared equal.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "907d4af7cee3a293a742cc183a1461a6", "a3219688b019c81af54030fbd96885a5");
    // The helper configuration carries the context, the database name and the callback defined
    // above. That callback is how the delegate's hooks reach the database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Which SQLite helper implementation is used is decided by the factory stored in the
    // configuration, not by this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The shadow table map and the view map are empty because no FTS tables or views are declared,
    // so each tracked name maps straight to itself.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers registered against any of these eleven names are told after transactions that
    // write to them. A table left out of this list would change without notifying anyone.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "msgLog","host_service","service_menu","all_menu","mine_service_menu","public_will_report","public_will_report_file","sos_video_info","AMapLocInfoEntity","AMapLocTypeEntity","banner_table");
  }

  /**
   * Empties every table in one transaction, then compacts the file. The call blocks and must not
   * run on the main thread.
   */
  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread, unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Build.VERSION_CODES.LOLLIPOP is API 21. From that level the code defers foreign key checks,
    // and below it the code turns enforcement off instead.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // defer_foreign_keys only lasts for the current transaction, so it is set after
        // beginTransaction. Constraint checks then wait until commit, when every table is empty
        // and no violation can remain.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `msgLog`");
      _db.execSQL("DELETE FROM `host_service`");
      _db.execSQL("DELETE FROM `service_menu`");
      _db.execSQL("DELETE FROM `all_menu`");
      _db.execSQL("DELETE FROM `mine_service_menu`");
      // With foreign keys active, deleting the reports already cascades to their file rows. The
      // next statement removes whatever is left in public_will_report_file.
      _db.execSQL("DELETE FROM `public_will_report`");
      _db.execSQL("DELETE FROM `public_will_report_file`");
      _db.execSQL("DELETE FROM `sos_video_info`");
      _db.execSQL("DELETE FROM `AMapLocInfoEntity`");
      _db.execSQL("DELETE FROM `AMapLocTypeEntity`");
      _db.execSQL("DELETE FROM `banner_table`");
      // If any DELETE throws, this line is skipped, endTransaction rolls everything back, and no
      // table is partly cleared.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in the finally block, so the transaction is closed even when a DELETE
      // fails.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Foreign key enforcement is restored on older devices after the transaction ends, whether
        // it committed or rolled back.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint writes the logged deletions into the main file before VACUUM runs.
      // The returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction. If the caller already held an outer transaction,
      // endTransaction did not close it, and the rebuild that shrinks the file is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking. Once the field is set, later calls return it without taking the lock.
   * On a first call the second null check inside the lock makes sure that two racing threads build
   * only one MessageLogDao_Impl, which is tied to this database.
   */
  @Override
  public MessageLogDao msgLogDao() {
    if (_messageLogDao != null) {
      return _messageLogDao;
    } else {
      synchronized(this) {
        if(_messageLogDao == null) {
          _messageLogDao = new MessageLogDao_Impl(this);
        }
        return _messageLogDao;
      }
    }
  }

  /**
   * Same lazy pattern as msgLogDao. All seven getters lock on this database object, so first calls
   * to different getters wait briefly for each other but never create a second instance.
   */
  @Override
  public MenuDao getMenuDao() {
    if (_menuDao != null) {
      return _menuDao;
    } else {
      synchronized(this) {
        if(_menuDao == null) {
          _menuDao = new MenuDao_Impl(this);
        }
        return _menuDao;
      }
    }
  }

  /**
   * The BannerDao_Impl is built on first use and then reused for the lifetime of this database
   * object.
   */
  @Override
  public BannerDao getBannerDao() {
    if (_bannerDao != null) {
      return _bannerDao;
    } else {
      synchronized(this) {
        if(_bannerDao == null) {
          _bannerDao = new BannerDao_Impl(this);
        }
        return _bannerDao;
      }
    }
  }

  /**
   * The cached PublicWillReportDao_Impl is given this database, so its work runs on the same
   * connection that has foreign keys on.
   */
  @Override
  public PublicWillReportDao publicWillReportDao() {
    if (_publicWillReportDao != null) {
      return _publicWillReportDao;
    } else {
      synchronized(this) {
        if(_publicWillReportDao == null) {
          _publicWillReportDao = new PublicWillReportDao_Impl(this);
        }
        return _publicWillReportDao;
      }
    }
  }

  /**
   * Later calls skip the lock and return the SosAlarmDao_Impl held in the volatile field.
   */
  @Override
  public SosAlarmDao getSosAlarmDao() {
    if (_sosAlarmDao != null) {
      return _sosAlarmDao;
    } else {
      synchronized(this) {
        if(_sosAlarmDao == null) {
          _sosAlarmDao = new SosAlarmDao_Impl(this);
        }
        return _sosAlarmDao;
      }
    }
  }

  /**
   * The null check inside the lock stops a thread that waited for the lock from replacing an
   * instance another thread just stored.
   */
  @Override
  public AMapLocInfoDao getAMapLocInfoDao() {
    if (_aMapLocInfoDao != null) {
      return _aMapLocInfoDao;
    } else {
      synchronized(this) {
        if(_aMapLocInfoDao == null) {
          _aMapLocInfoDao = new AMapLocInfoDao_Impl(this);
        }
        return _aMapLocInfoDao;
      }
    }
  }

  /**
   * The AMapLocTypeDao_Impl is built at most once for this database object, in the same way as the
   * other six getters.
   */
  @Override
  public AMapLocTypeDao getAMapLocTypeDao() {
    if (_aMapLocTypeDao != null) {
      return _aMapLocTypeDao;
    } else {
      synchronized(this) {
        if(_aMapLocTypeDao == null) {
          _aMapLocTypeDao = new AMapLocTypeDao_Impl(this);
        }
        return _aMapLocTypeDao;
      }
    }
  }
}
