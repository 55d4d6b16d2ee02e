/*
 * Stores and reads menu and host-service records in a Room database, mapping four bean types onto
 * the host_service, service_menu, all_menu and mine_service_menu tables. The constructor builds
 * one adapter per write pattern, each pairing a fixed SQL string with a bind method that copies
 * bean getters into numbered placeholders. The write methods wrap those adapters, and a set of
 * shared DELETE statements, in RxJava Completable or Single objects that open a transaction only
 * when subscribed and roll back when anything throws. Reads run in one of three ways: directly on
 * the caller's thread, lazily through RxRoom Singles, or through LiveData driven by the
 * invalidation tracker. Each read rebuilds beans column by column from a cursor, turning stored
 * integers back into booleans and turning all-NULL embedded columns into a null properties object.
 */
package com.elrolix.peoplesafety.Tools.AppDatabase;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elrolix.peoplesafety.javabean.AllMenuBean;
import com.elrolix.peoplesafety.javabean.HostServiceEntity;
import com.elrolix.peoplesafety.javabean.MineModelBean;
import com.elrolix.peoplesafety.javabean.Propertiy;
import com.elrolix.peoplesafety.javabean.ServicesBean;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds only final references: one RoomDatabase plus adapters and shared statements created once
 * in the constructor and reused by every call. Thread coordination is left to Room's transactions
 * and to the pooling inside the adapters and statements.
 */
public final class MenuDao_Impl implements MenuDao {
    /**
     * Every adapter and shared statement below is constructed against this same instance.
     * Transactions, cursors and the invalidation tracker all come from it, so all writes and reads
     * in this class go through one database and its locking.
     */
    private final RoomDatabase __db;
    /**
     * INSERT OR ABORT for host_service, used only by insertHostService, which needs the new row
     * id. keyId is bound exactly as the bean holds it, with no nullif. A bean with keyId 0 is
     * therefore written as 0, the row both host-service lookups select.
     */
    private final EntityInsertionAdapter<HostServiceEntity> __insertionAdapterOfHostServiceEntity;

    /**
     * The only insertion adapter for service_menu. insertHomeMenus and insertHomeMenuList both use
     * it, so a key conflict makes either of them fail in the same way.
     */
    private final EntityInsertionAdapter<ServicesBean> __insertionAdapterOfServicesBean;

    /**
     * OR REPLACE insert for all_menu, used by insertMenuGroups. A bean that conflicts with an
     * existing row replaces that row instead of failing the batch.
     */
    private final EntityInsertionAdapter<AllMenuBean> __insertionAdapterOfAllMenuBean;

    /**
     * OR ABORT insert for mine_service_menu, used by insertMineMenus.
     */
    private final EntityInsertionAdapter<MineModelBean> __insertionAdapterOfMineModelBean;

    /**
     * OR REPLACE counterpart of the host_service insert, used by insertHostServiceInfo. When the
     * bound keyId conflicts with a stored row, that row is replaced rather than the insert
     * failing.
     */
    private final EntityInsertionAdapter<HostServiceEntity> __insertionAdapterOfHostServiceEntity_1;

    /**
     * OR ABORT counterpart of the all_menu insert, used by insertAllMenuList. Unlike
     * insertMenuGroups, one conflicting bean there fails and rolls back the whole list.
     */
    private final EntityInsertionAdapter<AllMenuBean> __insertionAdapterOfAllMenuBean_1;

    /**
     * The delete adapters bind only key_id. The other fields of the bean passed in play no part in
     * which row is removed.
     */
    private final EntityDeletionOrUpdateAdapter<ServicesBean> __deletionAdapterOfServicesBean;

    /**
     * Deletes all_menu rows by key_id, used by deleteMenuGroup.
     */
    private final EntityDeletionOrUpdateAdapter<AllMenuBean> __deletionAdapterOfAllMenuBean;

    /**
     * Deletes mine_service_menu rows by key_id, used by deleteMineMenus.
     */
    private final EntityDeletionOrUpdateAdapter<MineModelBean> __deletionAdapterOfMineModelBean;

    /**
     * The update adapters rewrite every column of the row whose key matches the bean. They never
     * insert, so a bean whose key has no stored row changes nothing.
     */
    private final EntityDeletionOrUpdateAdapter<HostServiceEntity> __updateAdapterOfHostServiceEntity;

    /**
     * Full-row update for service_menu keyed by key_id, used by updateHomeMenus.
     */
    private final EntityDeletionOrUpdateAdapter<ServicesBean> __updateAdapterOfServicesBean;

    /**
     * Full-row update for all_menu keyed by key_id, used by updateMenuGroup.
     */
    private final EntityDeletionOrUpdateAdapter<AllMenuBean> __updateAdapterOfAllMenuBean;

    /**
     * Full-row update for mine_service_menu keyed by key_id, used by updateMineMenus.
     */
    private final EntityDeletionOrUpdateAdapter<MineModelBean> __updateAdapterOfMineModelBean;

    /**
     * Shared statements hold SQL with no bean behind it. A caller acquires the statement, binds
     * any arguments, executes it and then releases it so the compiled statement can be reused.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteHostServices;

    /**
     * Deletes host_service rows for one area code; used by deleteHostService.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteHostService;

    /**
     * Deletes service_menu rows matching both a service type and an area code; used by
     * deleteHomeMenusByType.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteHomeMenusByType;

    /**
     * Deletes every service_menu row. It is shared by deleteHomeMenus() and clearHomeMenu, so
     * those two methods have the same effect.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteHomeMenus;

    /**
     * Deletes every all_menu row. It is shared by deleteMenuGroups and clearAllMenu.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteMenuGroups;

    /**
     * Deletes every mine_service_menu row; used by deleteMineMenus().
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteMineMenus;

    /**
     * Only builds adapter objects and does no database work. Room compiles each createQuery string
     * when its adapter or statement is first used, so constructing the DAO is cheap and cannot
     * fail on SQL.
     */
    public MenuDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHostServiceEntity = new EntityInsertionAdapter<HostServiceEntity>(__db) {
            @Override
            public String createQuery() {
                // Seven placeholders in column order. bind() below must fill indexes 1 to 7 in
                // exactly this order, because SQLite matches values by position rather than by
                // column name.
                return "INSERT OR ABORT INTO `host_service` (`keyId`,`area_code`,`time`,`url`,`push_server`,`im_server_host`,`im_server_user`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HostServiceEntity value) {
                // keyId and time are primitives and are bound directly. Each String field is
                // checked first because Android's bindString rejects null. A null getter result is
                // written as SQL NULL through bindNull instead.
                stmt.bindLong(1, value.getKeyId());
                if (value.getAreaCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAreaCode());
                }
                stmt.bindLong(3, value.getTime());
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                if (value.getPushServer() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPushServer());
                }
                if (value.getImServerHost() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getImServerHost());
                }
                if (value.getImServerUser() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getImServerUser());
                }
            }
        };
        this.__insertionAdapterOfServicesBean = new EntityInsertionAdapter<ServicesBean>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound key of 0 into NULL, so a bean whose key_id is still 0
                // lets the table supply the key. A bean with key_id 12 is inserted as 12 and
                // aborts if row 12 exists. The last four columns hold the embedded properties
                // object.
                return "INSERT OR ABORT INTO `service_menu` (`key_id`,`hub_icon`,`service_id`,`service_type`,`type`,`url`,`name`,`group_type`,`area_code`,`time`,`pro_icon`,`pro_phone`,`pro_type`,`pro_moduleId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ServicesBean value) {
                // Index 1 feeds the nullif above. Binding 0 here is how a caller asks for a new
                // key rather than a specific one.
                stmt.bindLong(1, value.getKey_id());
                if (value.getHubIcon() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getHubIcon());
                }
                if (value.getServiceId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getServiceId());
                }
                if (value.getServicesType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getServicesType());
                }
                if (value.getType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getType());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUrl());
                }
                if (value.getName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getName());
                }
                if (value.getGroupType() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getGroupType());
                }
                if (value.getAreaCode() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAreaCode());
                }
                // time is a primitive long and needs no null check, so a bean that never set it
                // stores 0.
                stmt.bindLong(10, value.getTime());
                // The embedded Propertiy maps to pro_icon, pro_phone, pro_type and pro_moduleId at
                // indexes 11 to 14. When the whole object is null, all four columns are bound
                // NULL, and the readers later turn that back into a null properties object.
                final Propertiy _tmpProperties = value.getProperties();
                if (_tmpProperties != null) {
                    if (_tmpProperties.getIcon() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmpProperties.getIcon());
                    }
                    if (_tmpProperties.getPhone() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmpProperties.getPhone());
                    }
                    if (_tmpProperties.getType() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpProperties.getType());
                    }
                    if (_tmpProperties.getModuleId() == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, _tmpProperties.getModuleId());
                    }
                } else {
                    // All four indexes must still be bound here. In a list insert the same
                    // statement is reused per bean, so an unbound index would keep the value bound
                    // for the previous bean.
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                }
            }
        };
        this.__insertionAdapterOfAllMenuBean = new EntityInsertionAdapter<AllMenuBean>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE: when a row conflicts, SQLite deletes it and inserts this one. A bean
                // with key_id 5 therefore overwrites row 5. A key of 0 still becomes NULL through
                // nullif, and that bean gets a fresh key instead.
                return "INSERT OR REPLACE INTO `all_menu` (`key_id`,`name`,`type`,`url`,`phone`,`id`,`icon`,`hubIcon`,`moduleId`,`sort`,`groupId`,`serviceId`,`groupType`,`groupName`,`groupCode`,`isSelected`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AllMenuBean value) {
                // key_id is read by the nullif in the SQL, so the value bound here decides between
                // a fresh key (0) and a specific one.
                stmt.bindLong(1, value.getKey_id());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getType());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                if (value.getPhone() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPhone());
                }
                if (value.getId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getId());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getIcon());
                }
                if (value.getHubIcon() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getHubIcon());
                }
                if (value.getModuleId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getModuleId());
                }
                // sort is a primitive int and is bound without a null check. The readers copy it
                // back, but no query in this class orders rows by it.
                stmt.bindLong(10, value.getSort());
                if (value.getGroupId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getGroupId());
                }
                if (value.getServiceId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getServiceId());
                }
                if (value.getGroupType() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getGroupType());
                }
                if (value.getGroupName() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getGroupName());
                }
                if (value.getGroupCode() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getGroupCode());
                }
                // SQLite has no boolean type, so isSelected is stored as 1 for true and 0 for
                // false. The readers map any non-zero value back to true.
                final int _tmp;
                _tmp = value.isSelected() ? 1 : 0;
                stmt.bindLong(16, _tmp);
            }
        };
        this.__insertionAdapterOfMineModelBean = new EntityInsertionAdapter<MineModelBean>(__db) {
            @Override
            public String createQuery() {
                // Thirteen columns with the key passed through nullif, as in the other menu
                // tables. The last two columns carry only the moduleId and phone of
                // MineModelBean's own nested Propertiy.
                return "INSERT OR ABORT INTO `mine_service_menu` (`key_id`,`be_group`,`code`,`group_type`,`hub_icon`,`id`,`name`,`url`,`area_code`,`item`,`type`,`pro_moduleId`,`pro_phone`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MineModelBean value) {
                stmt.bindLong(1, value.getKey_id());
                // beGroup is stored as 1 or 0 at index 2. On the way back the readers treat any
                // non-zero integer as true.
                final int _tmp;
                _tmp = value.getBeGroup() ? 1 : 0;
                stmt.bindLong(2, _tmp);
                if (value.getCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCode());
                }
                if (value.getGroupType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getGroupType());
                }
                if (value.getHubIcon() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getHubIcon());
                }
                if (value.getId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getName());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getUrl());
                }
                if (value.getAreaCode() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAreaCode());
                }
                if (value.getItem() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getItem());
                }
                if (value.getType() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getType());
                }
                // MineModelBean.Propertiy is a different type from the service_menu Propertiy and
                // has only two stored fields. moduleId goes to index 12 and phone to index 13,
                // matching pro_moduleId before pro_phone in the SQL.
                final MineModelBean.Propertiy _tmpProperties = value.getProperties();
                if (_tmpProperties != null) {
                    if (_tmpProperties.getModuleId() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmpProperties.getModuleId());
                    }
                    if (_tmpProperties.getPhone() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpProperties.getPhone());
                    }
                } else {
                    // Both columns are bound NULL when the nested object is absent. This keeps
                    // statement reuse across a list from carrying the previous bean's values, and
                    // the readers turn two NULLs back into a null object.
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                }
            }
        };
        this.__insertionAdapterOfHostServiceEntity_1 = new EntityInsertionAdapter<HostServiceEntity>(__db) {
            @Override
            public String createQuery() {
                // Same column list as the ABORT host_service insert; only the conflict rule
                // differs. A keyId that already exists causes the old row to be deleted and this
                // one written in its place.
                return "INSERT OR REPLACE INTO `host_service` (`keyId`,`area_code`,`time`,`url`,`push_server`,`im_server_host`,`im_server_user`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HostServiceEntity value) {
                stmt.bindLong(1, value.getKeyId());
                if (value.getAreaCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAreaCode());
                }
                stmt.bindLong(3, value.getTime());
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                if (value.getPushServer() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPushServer());
                }
                if (value.getImServerHost() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getImServerHost());
                }
                if (value.getImServerUser() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getImServerUser());
                }
            }
        };
        this.__insertionAdapterOfAllMenuBean_1 = new EntityInsertionAdapter<AllMenuBean>(__db) {
            @Override
            public String createQuery() {
                // Same columns and nullif handling as the REPLACE variant above, but a conflict
                // raises an error. Inside the calling transaction, that error rolls back every
                // bean inserted so far from the list.
                return "INSERT OR ABORT INTO `all_menu` (`key_id`,`name`,`type`,`url`,`phone`,`id`,`icon`,`hubIcon`,`moduleId`,`sort`,`groupId`,`serviceId`,`groupType`,`groupName`,`groupCode`,`isSelected`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AllMenuBean value) {
                stmt.bindLong(1, value.getKey_id());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getType());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                if (value.getPhone() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPhone());
                }
                if (value.getId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getId());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getIcon());
                }
                if (value.getHubIcon() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getHubIcon());
                }
                if (value.getModuleId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getModuleId());
                }
                stmt.bindLong(10, value.getSort());
                if (value.getGroupId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getGroupId());
                }
                if (value.getServiceId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getServiceId());
                }
                if (value.getGroupType() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getGroupType());
                }
                if (value.getGroupName() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getGroupName());
                }
                if (value.getGroupCode() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getGroupCode());
                }
                final int _tmp;
                _tmp = value.isSelected() ? 1 : 0;
                stmt.bindLong(16, _tmp);
            }
        };
        this.__deletionAdapterOfServicesBean = new EntityDeletionOrUpdateAdapter<ServicesBean>(__db) {
            @Override
            public String createQuery() {
                // Since every insert in this class turns a key of 0 into NULL, a bean still
                // holding key_id 0 normally matches no row. Such a bean contributes 0 to the
                // deleted-row count.
                return "DELETE FROM `service_menu` WHERE `key_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ServicesBean value) {
                stmt.bindLong(1, value.getKey_id());
            }
        };
        this.__deletionAdapterOfAllMenuBean = new EntityDeletionOrUpdateAdapter<AllMenuBean>(__db) {
            @Override
            public String createQuery() {
                // Key-only delete for all_menu. Passing a bean read back from any of the all_menu
                // queries removes exactly that row.
                return "DELETE FROM `all_menu` WHERE `key_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AllMenuBean value) {
                stmt.bindLong(1, value.getKey_id());
            }
        };
        this.__deletionAdapterOfMineModelBean = new EntityDeletionOrUpdateAdapter<MineModelBean>(__db) {
            @Override
            public String createQuery() {
                // Key-only delete for mine_service_menu, matched on key_id just like the other two
                // delete adapters.
                return "DELETE FROM `mine_service_menu` WHERE `key_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MineModelBean value) {
                stmt.bindLong(1, value.getKey_id());
            }
        };
        this.__updateAdapterOfHostServiceEntity = new EntityDeletionOrUpdateAdapter<HostServiceEntity>(__db) {
            @Override
            public String createQuery() {
                // keyId appears both in SET and in WHERE. Both are bound from the same getter, so
                // this statement never changes a row's key. A bean with keyId 3 and no stored row
                // 3 changes nothing, and the update reports 0.
                return "UPDATE OR ABORT `host_service` SET `keyId` = ?,`area_code` = ?,`time` = ?,`url` = ?,`push_server` = ?,`im_server_host` = ?,`im_server_user` = ? WHERE `keyId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HostServiceEntity value) {
                stmt.bindLong(1, value.getKeyId());
                if (value.getAreaCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAreaCode());
                }
                stmt.bindLong(3, value.getTime());
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                if (value.getPushServer() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPushServer());
                }
                if (value.getImServerHost() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getImServerHost());
                }
                if (value.getImServerUser() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getImServerUser());
                }
                // Index 8 is the WHERE placeholder. It comes after the seven SET values, so it
                // must be bound last, with the same keyId as index 1.
                stmt.bindLong(8, value.getKeyId());
            }
        };
        this.__updateAdapterOfServicesBean = new EntityDeletionOrUpdateAdapter<ServicesBean>(__db) {
            @Override
            public String createQuery() {
                // Fourteen SET placeholders followed by the WHERE key at index 15. Properties
                // columns are overwritten too, so updating a bean whose properties are null clears
                // all four pro_ columns.
                return "UPDATE OR ABORT `service_menu` SET `key_id` = ?,`hub_icon` = ?,`service_id` = ?,`service_type` = ?,`type` = ?,`url` = ?,`name` = ?,`group_type` = ?,`area_code` = ?,`time` = ?,`pro_icon` = ?,`pro_phone` = ?,`pro_type` = ?,`pro_moduleId` = ? WHERE `key_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ServicesBean value) {
                stmt.bindLong(1, value.getKey_id());
                if (value.getHubIcon() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getHubIcon());
                }
                if (value.getServiceId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getServiceId());
                }
                if (value.getServicesType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getServicesType());
                }
                if (value.getType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getType());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUrl());
                }
                if (value.getName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getName());
                }
                if (value.getGroupType() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getGroupType());
                }
                if (value.getAreaCode() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAreaCode());
                }
                stmt.bindLong(10, value.getTime());
                // Same null handling as the insert adapter. A bean with null properties writes
                // NULL into pro_icon, pro_phone, pro_type and pro_moduleId of the matched row.
                final Propertiy _tmpProperties = value.getProperties();
                if (_tmpProperties != null) {
                    if (_tmpProperties.getIcon() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmpProperties.getIcon());
                    }
                    if (_tmpProperties.getPhone() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmpProperties.getPhone());
                    }
                    if (_tmpProperties.getType() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpProperties.getType());
                    }
                    if (_tmpProperties.getModuleId() == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, _tmpProperties.getModuleId());
                    }
                } else {
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                }
                // The WHERE key at index 15 repeats the key bound at index 1, so the row is
                // located and rewritten under its existing key.
                stmt.bindLong(15, value.getKey_id());
            }
        };
        this.__updateAdapterOfAllMenuBean = new EntityDeletionOrUpdateAdapter<AllMenuBean>(__db) {
            @Override
            public String createQuery() {
                // Sixteen SET placeholders followed by the WHERE key at index 17. isSelected is
                // written as 1 or 0 like on insert, so toggling it through updateMenuGroup
                // persists the new state.
                return "UPDATE OR ABORT `all_menu` SET `key_id` = ?,`name` = ?,`type` = ?,`url` = ?,`phone` = ?,`id` = ?,`icon` = ?,`hubIcon` = ?,`moduleId` = ?,`sort` = ?,`groupId` = ?,`serviceId` = ?,`groupType` = ?,`groupName` = ?,`groupCode` = ?,`isSelected` = ? WHERE `key_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AllMenuBean value) {
                stmt.bindLong(1, value.getKey_id());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getType());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                if (value.getPhone() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPhone());
                }
                if (value.getId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getId());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getIcon());
                }
                if (value.getHubIcon() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getHubIcon());
                }
                if (value.getModuleId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getModuleId());
                }
                stmt.bindLong(10, value.getSort());
                if (value.getGroupId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getGroupId());
                }
                if (value.getServiceId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getServiceId());
                }
                if (value.getGroupType() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getGroupType());
                }
                if (value.getGroupName() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getGroupName());
                }
                if (value.getGroupCode() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getGroupCode());
                }
                final int _tmp;
                _tmp = value.isSelected() ? 1 : 0;
                stmt.bindLong(16, _tmp);
                // Index 17 binds the WHERE key after all sixteen SET values. Moving this line or
                // adding a column without shifting it would match the wrong key.
                stmt.bindLong(17, value.getKey_id());
            }
        };
        this.__updateAdapterOfMineModelBean = new EntityDeletionOrUpdateAdapter<MineModelBean>(__db) {
            @Override
            public String createQuery() {
                // Thirteen SET placeholders and the WHERE key at index 14. The nested moduleId and
                // phone are rewritten as well, and become NULL when the bean has no properties.
                return "UPDATE OR ABORT `mine_service_menu` SET `key_id` = ?,`be_group` = ?,`code` = ?,`group_type` = ?,`hub_icon` = ?,`id` = ?,`name` = ?,`url` = ?,`area_code` = ?,`item` = ?,`type` = ?,`pro_moduleId` = ?,`pro_phone` = ? WHERE `key_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MineModelBean value) {
                stmt.bindLong(1, value.getKey_id());
                final int _tmp;
                _tmp = value.getBeGroup() ? 1 : 0;
                stmt.bindLong(2, _tmp);
                if (value.getCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCode());
                }
                if (value.getGroupType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getGroupType());
                }
                if (value.getHubIcon() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getHubIcon());
                }
                if (value.getId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getName());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getUrl());
                }
                if (value.getAreaCode() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAreaCode());
                }
                if (value.getItem() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getItem());
                }
                if (value.getType() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getType());
                }
                final MineModelBean.Propertiy _tmpProperties = value.getProperties();
                if (_tmpProperties != null) {
                    if (_tmpProperties.getModuleId() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmpProperties.getModuleId());
                    }
                    if (_tmpProperties.getPhone() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpProperties.getPhone());
                    }
                } else {
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                }
                // The WHERE key at index 14 is bound from the same getter as index 1, so the row
                // keeps its key_id.
                stmt.bindLong(14, value.getKey_id());
            }
        };
        this.__preparedStmtOfDeleteHostServices = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No arguments, so the statement can be executed as soon as it is acquired and
                // removes every host_service row.
                final String _query = "DELETE FROM host_service";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteHostService = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With a null area code bound, area_code = NULL is never true in SQL. The
                // statement then deletes nothing, not the rows whose area_code is NULL.
                final String _query = "DELETE FROM host_service WHERE area_code = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteHomeMenusByType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 is service_type and placeholder 2 is area_code. Only rows matching
                // both are removed, and a NULL in either argument matches no rows.
                final String _query = "DELETE FROM service_menu WHERE service_type = ? AND area_code = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteHomeMenus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Clears the whole service_menu table regardless of service type or area code.
                final String _query = "DELETE FROM service_menu";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteMenuGroups = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Clears the whole all_menu table, including rows currently marked as selected.
                final String _query = "DELETE FROM all_menu";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteMineMenus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Clears the whole mine_service_menu table for every area code.
                final String _query = "DELETE FROM mine_service_menu";
                return _query;
            }
        };
    }

    @Override
    public Single<Long> insertHostService(final HostServiceEntity homeServiceEntity) {
        return Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // The transaction commits only when setTransactionSuccessful is reached. Any
                // exception skips that call, so endTransaction in the finally block rolls the work
                // back instead of committing it.
                __db.beginTransaction();
                try {
                    // insertAndReturnId runs the bound INSERT once and returns SQLite's row id for
                    // the new row. That value becomes the Single's result.
                    long _result = __insertionAdapterOfHostServiceEntity.insertAndReturnId(homeServiceEntity);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable insertHomeMenus(final List<ServicesBean> servicesBeans) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfServicesBean.insert(servicesBeans);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable insertMenuGroups(final List<AllMenuBean> AllMenuBeans) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfAllMenuBean.insert(AllMenuBeans);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable insertMineMenus(final List<MineModelBean> mineModelBeans) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfMineModelBean.insert(mineModelBeans);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable insertHostServiceInfo(final HostServiceEntity hostServiceEntity) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfHostServiceEntity_1.insert(hostServiceEntity);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable insertHomeMenuList(final List<ServicesBean> servicesBeans) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfServicesBean.insert(servicesBeans);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable insertAllMenuList(final List<AllMenuBean> allMenuList) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfAllMenuBean_1.insert(allMenuList);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Single<Integer> deleteHomeMenus(final List<ServicesBean> services) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int _total = 0;
                __db.beginTransaction();
                try {
                    // handleMultiple uses one statement for the whole list and rebinds only the
                    // key for each bean. The += keeps _total equal to that sum, starting from 0.
                    _total += __deletionAdapterOfServicesBean.handleMultiple(services);
                    __db.setTransactionSuccessful();
                    return _total;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Single<Integer> deleteMenuGroup(final List<AllMenuBean> AllMenuBeans) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int _total = 0;
                __db.beginTransaction();
                try {
                    _total += __deletionAdapterOfAllMenuBean.handleMultiple(AllMenuBeans);
                    __db.setTransactionSuccessful();
                    return _total;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Single<Integer> deleteMineMenus(final List<MineModelBean> services) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int _total = 0;
                __db.beginTransaction();
                try {
                    _total += __deletionAdapterOfMineModelBean.handleMultiple(services);
                    __db.setTransactionSuccessful();
                    return _total;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Single<Integer> updateHostService(final HostServiceEntity homeServiceEntity) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int _total = 0;
                __db.beginTransaction();
                try {
                    // handle binds the single entity and executes the update once, returning
                    // SQLite's changed-row count.
                    _total += __updateAdapterOfHostServiceEntity.handle(homeServiceEntity);
                    __db.setTransactionSuccessful();
                    return _total;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Single<Integer> updateHomeMenus(final List<ServicesBean> servicesBeans) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int _total = 0;
                __db.beginTransaction();
                try {
                    _total += __updateAdapterOfServicesBean.handleMultiple(servicesBeans);
                    __db.setTransactionSuccessful();
                    return _total;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Single<Integer> updateMenuGroup(final List<AllMenuBean> AllMenuBeans) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int _total = 0;
                __db.beginTransaction();
                try {
                    _total += __updateAdapterOfAllMenuBean.handleMultiple(AllMenuBeans);
                    __db.setTransactionSuccessful();
                    return _total;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Single<Integer> updateMineMenus(final List<MineModelBean> servicesBeans) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int _total = 0;
                __db.beginTransaction();
                try {
                    _total += __updateAdapterOfMineModelBean.handleMultiple(servicesBeans);
                    __db.setTransactionSuccessful();
                    return _total;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable deleteHostServices() {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Acquired before the transaction begins and released only after endTransaction,
                // so the statement stays held for the whole transaction.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHostServices.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteHostServices.release(_stmt);
                }
            }
        });
    }

    @Override
    public Completable deleteHostService(final String areaCode) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHostService.acquire();
                int _argIndex = 1;
                if (areaCode == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, areaCode);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteHostService.release(_stmt);
                }
            }
        });
    }

    @Override
    public Completable deleteHomeMenusByType(final String type, final String areaCode) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHomeMenusByType.acquire();
                int _argIndex = 1;
                if (type == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, type);
                }
                // _argIndex is set to 2 explicitly: placeholder 1 is service_type and placeholder
                // 2 is area_code, in the order the shared statement's SQL lists them.
                _argIndex = 2;
                if (areaCode == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, areaCode);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteHomeMenusByType.release(_stmt);
                }
            }
        });
    }

    @Override
    public Completable deleteHomeMenus() {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHomeMenus.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteHomeMenus.release(_stmt);
                }
            }
        });
    }

    @Override
    public Completable deleteMenuGroups() {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMenuGroups.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteMenuGroups.release(_stmt);
                }
            }
        });
    }

    @Override
    public Completable deleteMineMenus() {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMineMenus.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteMineMenus.release(_stmt);
                }
            }
        });
    }

    @Override
    public Completable clearHomeMenu() {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHomeMenus.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteHomeMenus.release(_stmt);
                }
            }
        });
    }

    @Override
    public Completable clearAllMenu() {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMenuGroups.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteMenuGroups.release(_stmt);
                }
            }
        });
    }

    @Override
    public Single<HostServiceEntity> getHostService() {
        final String _sql = "SELECT * FROM host_service WHERE keyId == 0";
        // Takes a pooled query object sized for 0 arguments. It is returned to the pool only in
        // finalize below, when the callable itself is garbage-collected, not after each run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<HostServiceEntity>() {
            @Override
            public HostServiceEntity call() throws Exception {
                // The false and null arguments mean the cursor is not copied into memory first and
                // no cancellation signal is attached. The cursor is read directly, so the finally
                // block must close it.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name on every run. getColumnIndexOrThrow
                    // fails the query if the table lacks a column, for example if im_server_user
                    // were dropped from the schema.
                    final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "keyId");
                    final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "area_code");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfPushServer = CursorUtil.getColumnIndexOrThrow(_cursor, "push_server");
                    final int _cursorIndexOfImServerHost = CursorUtil.getColumnIndexOrThrow(_cursor, "im_server_host");
                    final int _cursorIndexOfImServerUser = CursorUtil.getColumnIndexOrThrow(_cursor, "im_server_user");
                    final HostServiceEntity _result;
                    // moveToFirst takes only the first matching row. If several rows had keyId 0,
                    // the others would be ignored.
                    if(_cursor.moveToFirst()) {
                        _result = new HostServiceEntity();
                        final int _tmpKeyId;
                        _tmpKeyId = _cursor.getInt(_cursorIndexOfKeyId);
                        _result.setKeyId(_tmpKeyId);
                        final String _tmpAreaCode;
                        _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
                        _result.setAreaCode(_tmpAreaCode);
                        final long _tmpTime;
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        _result.setTime(_tmpTime);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        _result.setUrl(_tmpUrl);
                        final String _tmpPushServer;
                        _tmpPushServer = _cursor.getString(_cursorIndexOfPushServer);
                        _result.setPushServer(_tmpPushServer);
                        final String _tmpImServerHost;
                        _tmpImServerHost = _cursor.getString(_cursorIndexOfImServerHost);
                        _result.setImServerHost(_tmpImServerHost);
                        final String _tmpImServerUser;
                        _tmpImServerUser = _cursor.getString(_cursorIndexOfImServerUser);
                        _result.setImServerUser(_tmpImServerUser);
                    } else {
                        _result = null;
                    }
                    // A missing row is turned into an exception here, because RxJava Singles
                    // cannot emit null. The message includes the SQL text to show which lookup
                    // came back empty.
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the pooled query only when the callable is collected. The Single may run
            // the same bound query on every subscription, so it cannot give the query back after
            // one run.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<ServicesBean>> getHomeMenusLiveData(final String serviceType) {
        final String _sql = "SELECT * FROM service_menu WHERE service_type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (serviceType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, serviceType);
        }
        // The table array tells the invalidation tracker which writes trigger a recompute. The
        // false argument runs the callable outside a transaction. The callable itself performs the
        // read and rebuilds the list each time.
        return __db.getInvalidationTracker().createLiveData(new String[]{"service_menu"}, false, new Callable<List<ServicesBean>>() {
            @Override
            public List<ServicesBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
                    final int _cursorIndexOfHubIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hub_icon");
                    final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
                    final int _cursorIndexOfServicesType = CursorUtil.getColumnIndexOrThrow(_cursor, "service_type");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
                    final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "area_code");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfProIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_icon");
                    final int _cursorIndexOfProPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_phone");
                    final int _cursorIndexOfProType = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_type");
                    final int _cursorIndexOfProModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_moduleId");
                    // The list is pre-sized from getCount, so it does not grow while rows are
                    // added. An empty result gives an empty list, never null.
                    final List<ServicesBean> _result = new ArrayList<ServicesBean>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ServicesBean _item;
                        final Propertiy _tmpProperties;
                        // properties stays null only when all four pro_ columns are NULL. If just
                        // pro_type holds a value, a Propertiy is built with icon, phone and
                        // moduleId null. A bean stored with a non-null Propertiy whose fields were
                        // all null therefore reads back with null properties.
                        if (_cursor.isNull(_cursorIndexOfProIcon) && _cursor.isNull(_cursorIndexOfProPhone) && _cursor.isNull(_cursorIndexOfProType) && _cursor.isNull(_cursorIndexOfProModuleId)) {
                            _tmpProperties = null;
                        } else {
                            final String _tmpIcon;
                            _tmpIcon = _cursor.getString(_cursorIndexOfProIcon);
                            final String _tmpPhone;
                            _tmpPhone = _cursor.getString(_cursorIndexOfProPhone);
                            final String _tmpType;
                            _tmpType = _cursor.getString(_cursorIndexOfProType);
                            // The constructor takes icon, phone and type in that order. moduleId
                            // is not a constructor argument, so it is set right afterwards from
                            // its own column.
                            _tmpProperties = new Propertiy(_tmpIcon,_tmpPhone,_tmpType);
                            final String _tmpModuleId;
                            _tmpModuleId = _cursor.getString(_cursorIndexOfProModuleId);
                            _tmpProperties.setModuleId(_tmpModuleId);
                        }
                        _item = new ServicesBean();
                        final int _tmpKey_id;
                        // key_id is read as an int and time as a long, matching the setter types.
                        // The rest are strings, which come back null where the column holds NULL.
                        _tmpKey_id = _cursor.getInt(_cursorIndexOfKeyId);
                        _item.setKey_id(_tmpKey_id);
                        final String _tmpHubIcon;
                        _tmpHubIcon = _cursor.getString(_cursorIndexOfHubIcon);
                        _item.setHubIcon(_tmpHubIcon);
                        final String _tmpServiceId;
                        _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
                        _item.setServiceId(_tmpServiceId);
                        final String _tmpServicesType;
                        _tmpServicesType = _cursor.getString(_cursorIndexOfServicesType);
                        _item.setServicesType(_tmpServicesType);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        _item.setUrl(_tmpUrl);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final String _tmpGroupType;
                        _tmpGroupType = _cursor.getString(_cursorIndexOfGroupType);
                        _item.setGroupType(_tmpGroupType);
                        final String _tmpAreaCode;
                        _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
                        _item.setAreaCode(_tmpAreaCode);
                        final long _tmpTime;
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        _item.setTime(_tmpTime);
                        // properties is set last, from the object built before the bean existed.
                        // That lets the NULL check above run without a bean in hand.
                        _item.setProperties(_tmpProperties);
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

    @Override
    public Single<List<ServicesBean>> getHomeMenus(final String serviceType, final String areaCode) {
        final String _sql = "SELECT * FROM service_menu WHERE service_type = ? AND area_code = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (serviceType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, serviceType);
        }
        // Placeholder 2 is area_code. The argument index must follow the order of the ? marks in
        // the SELECT.
        _argIndex = 2;
        if (areaCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, areaCode);
        }
        return RxRoom.createSingle(new Callable<List<ServicesBean>>() {
            @Override
            public List<ServicesBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
                    final int _cursorIndexOfHubIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hub_icon");
                    final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
                    final int _cursorIndexOfServicesType = CursorUtil.getColumnIndexOrThrow(_cursor, "service_type");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
                    final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "area_code");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfProIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_icon");
                    final int _cursorIndexOfProPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_phone");
                    final int _cursorIndexOfProType = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_type");
                    final int _cursorIndexOfProModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_moduleId");
                    final List<ServicesBean> _result = new ArrayList<ServicesBean>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ServicesBean _item;
                        final Propertiy _tmpProperties;
                        // Same rule as the other service_menu readers: all four pro_ columns NULL
                        // gives a null properties object, and any non-NULL column gives a
                        // Propertiy holding whatever the four columns contain.
                        if (_cursor.isNull(_cursorIndexOfProIcon) && _cursor.isNull(_cursorIndexOfProPhone) && _cursor.isNull(_cursorIndexOfProType) && _cursor.isNull(_cursorIndexOfProModuleId)) {
                            _tmpProperties = null;
                        } else {
                            final String _tmpIcon;
                            _tmpIcon = _cursor.getString(_cursorIndexOfProIcon);
                            final String _tmpPhone;
                            _tmpPhone = _cursor.getString(_cursorIndexOfProPhone);
                            final String _tmpType;
                            _tmpType = _cursor.getString(_cursorIndexOfProType);
                            _tmpProperties = new Propertiy(_tmpIcon,_tmpPhone,_tmpType);
                            final String _tmpModuleId;
                            _tmpModuleId = _cursor.getString(_cursorIndexOfProModuleId);
                            _tmpProperties.setModuleId(_tmpModuleId);
                        }
                        _item = new ServicesBean();
                        final int _tmpKey_id;
                        _tmpKey_id = _cursor.getInt(_cursorIndexOfKeyId);
                        _item.setKey_id(_tmpKey_id);
                        final String _tmpHubIcon;
                        _tmpHubIcon = _cursor.getString(_cursorIndexOfHubIcon);
                        _item.setHubIcon(_tmpHubIcon);
                        final String _tmpServiceId;
                        _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
                        _item.setServiceId(_tmpServiceId);
                        final String _tmpServicesType;
                        _tmpServicesType = _cursor.getString(_cursorIndexOfServicesType);
                        _item.setServicesType(_tmpServicesType);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        _item.setUrl(_tmpUrl);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final String _tmpGroupType;
                        _tmpGroupType = _cursor.getString(_cursorIndexOfGroupType);
                        _item.setGroupType(_tmpGroupType);
                        final String _tmpAreaCode;
                        _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
                        _item.setAreaCode(_tmpAreaCode);
                        final long _tmpTime;
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        _item.setTime(_tmpTime);
                        _item.setProperties(_tmpProperties);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The two arguments were bound at call time, so every subscription reuses them. They
            // are released together with the pooled query when the callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<AllMenuBean> getMenuGroup() {
        final String _sql = "SELECT * FROM all_menu";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room check that fails if this blocking call is made from inside a suspending
        // transaction. In that case the query would run outside that transaction's context.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            final int _cursorIndexOfHubIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hubIcon");
            final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
            final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
            final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "groupType");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            final int _cursorIndexOfGroupCode = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCode");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            // Rows come back in whatever order SQLite returns them, because the SELECT has no
            // ORDER BY. The sort field is copied into each bean but not used to arrange the list.
            final List<AllMenuBean> _result = new ArrayList<AllMenuBean>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final AllMenuBean _item;
                _item = new AllMenuBean();
                final int _tmpKey_id;
                _tmpKey_id = _cursor.getInt(_cursorIndexOfKeyId);
                _item.setKey_id(_tmpKey_id);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final String _tmpPhone;
                _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                _item.setPhone(_tmpPhone);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpIcon;
                _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                _item.setIcon(_tmpIcon);
                final String _tmpHubIcon;
                _tmpHubIcon = _cursor.getString(_cursorIndexOfHubIcon);
                _item.setHubIcon(_tmpHubIcon);
                final String _tmpModuleId;
                _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
                _item.setModuleId(_tmpModuleId);
                final int _tmpSort;
                _tmpSort = _cursor.getInt(_cursorIndexOfSort);
                _item.setSort(_tmpSort);
                final String _tmpGroupId;
                _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                _item.setGroupId(_tmpGroupId);
                final String _tmpServiceId;
                _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
                _item.setServiceId(_tmpServiceId);
                final String _tmpGroupType;
                _tmpGroupType = _cursor.getString(_cursorIndexOfGroupType);
                _item.setGroupType(_tmpGroupType);
                final String _tmpGroupName;
                _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                _item.setGroupName(_tmpGroupName);
                final String _tmpGroupCode;
                _tmpGroupCode = _cursor.getString(_cursorIndexOfGroupCode);
                _item.setGroupCode(_tmpGroupCode);
                // isSelected is read as an integer and compared with 0. A stored 1 and any other
                // non-zero value both become true, and only 0 becomes false.
                final boolean _tmpIsSelected;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
                _tmpIsSelected = _tmp != 0;
                _item.setSelected(_tmpIsSelected);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Single<MineModelBean> getMineMenuByCode(final String code, final String areaCode) {
        final String _sql = "SELECT * FROM mine_service_menu WHERE code = ? AND area_code = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (code == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, code);
        }
        _argIndex = 2;
        if (areaCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, areaCode);
        }
        return RxRoom.createSingle(new Callable<MineModelBean>() {
            @Override
            public MineModelBean call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
                    final int _cursorIndexOfBeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "be_group");
                    final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
                    final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
                    final int _cursorIndexOfHubIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hub_icon");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "area_code");
                    final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfProModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_moduleId");
                    final int _cursorIndexOfProPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_phone");
                    final MineModelBean _result;
                    if(_cursor.moveToFirst()) {
                        final MineModelBean.Propertiy _tmpProperties;
                        // The nested object stays null only when both pro_moduleId and pro_phone
                        // are NULL. For example, moduleId NULL with a phone present builds an
                        // object with a null moduleId and that phone.
                        if (_cursor.isNull(_cursorIndexOfProModuleId) && _cursor.isNull(_cursorIndexOfProPhone)) {
                            _tmpProperties = null;
                        } else {
                            // This nested type is built through a no-argument constructor and
                            // setters. The service_menu Propertiy, by contrast, takes three
                            // constructor arguments.
                            _tmpProperties = new MineModelBean.Propertiy();
                            final String _tmpModuleId;
                            _tmpModuleId = _cursor.getString(_cursorIndexOfProModuleId);
                            _tmpProperties.setModuleId(_tmpModuleId);
                            final String _tmpPhone;
                            _tmpPhone = _cursor.getString(_cursorIndexOfProPhone);
                            _tmpProperties.setPhone(_tmpPhone);
                        }
                        _result = new MineModelBean();
                        final int _tmpKey_id;
                        _tmpKey_id = _cursor.getInt(_cursorIndexOfKeyId);
                        _result.setKey_id(_tmpKey_id);
                        final boolean _tmpBeGroup;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfBeGroup);
                        // be_group holds 1 or 0 as written by the insert and update adapters. Any
                        // non-zero value is read back as true.
                        _tmpBeGroup = _tmp != 0;
                        _result.setBeGroup(_tmpBeGroup);
                        final String _tmpCode;
                        _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        _result.setCode(_tmpCode);
                        final String _tmpGroupType;
                        _tmpGroupType = _cursor.getString(_cursorIndexOfGroupType);
                        _result.setGroupType(_tmpGroupType);
                        final String _tmpHubIcon;
                        _tmpHubIcon = _cursor.getString(_cursorIndexOfHubIcon);
                        _result.setHubIcon(_tmpHubIcon);
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _result.setName(_tmpName);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        _result.setUrl(_tmpUrl);
                        final String _tmpAreaCode;
                        _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
                        _result.setAreaCode(_tmpAreaCode);
                        final String _tmpItem;
                        _tmpItem = _cursor.getString(_cursorIndexOfItem);
                        _result.setItem(_tmpItem);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _result.setType(_tmpType);
                        _result.setProperties(_tmpProperties);
                    } else {
                        _result = null;
                    }
                    // A null result means moveToFirst found no row. The exception carries the SQL
                    // text, since a Single cannot complete with null.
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
    public Single<List<MineModelBean>> getMineMenus(final String areaCode) {
        final String _sql = "SELECT * FROM mine_service_menu WHERE area_code = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (areaCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, areaCode);
        }
        return RxRoom.createSingle(new Callable<List<MineModelBean>>() {
            @Override
            public List<MineModelBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
                    final int _cursorIndexOfBeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "be_group");
                    final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
                    final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
                    final int _cursorIndexOfHubIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hub_icon");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "area_code");
                    final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfProModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_moduleId");
                    final int _cursorIndexOfProPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_phone");
                    final List<MineModelBean> _result = new ArrayList<MineModelBean>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final MineModelBean _item;
                        final MineModelBean.Propertiy _tmpProperties;
                        // Same two-column NULL test as the single-row reader, so a list item and a
                        // single lookup of the same row build identical nested objects.
                        if (_cursor.isNull(_cursorIndexOfProModuleId) && _cursor.isNull(_cursorIndexOfProPhone)) {
                            _tmpProperties = null;
                        } else {
                            _tmpProperties = new MineModelBean.Propertiy();
                            final String _tmpModuleId;
                            _tmpModuleId = _cursor.getString(_cursorIndexOfProModuleId);
                            _tmpProperties.setModuleId(_tmpModuleId);
                            final String _tmpPhone;
                            _tmpPhone = _cursor.getString(_cursorIndexOfProPhone);
                            _tmpProperties.setPhone(_tmpPhone);
                        }
                        _item = new MineModelBean();
                        final int _tmpKey_id;
                        _tmpKey_id = _cursor.getInt(_cursorIndexOfKeyId);
                        _item.setKey_id(_tmpKey_id);
                        final boolean _tmpBeGroup;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfBeGroup);
                        _tmpBeGroup = _tmp != 0;
                        _item.setBeGroup(_tmpBeGroup);
                        final String _tmpCode;
                        _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        _item.setCode(_tmpCode);
                        final String _tmpGroupType;
                        _tmpGroupType = _cursor.getString(_cursorIndexOfGroupType);
                        _item.setGroupType(_tmpGroupType);
                        final String _tmpHubIcon;
                        _tmpHubIcon = _cursor.getString(_cursorIndexOfHubIcon);
                        _item.setHubIcon(_tmpHubIcon);
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        _item.setUrl(_tmpUrl);
                        final String _tmpAreaCode;
                        _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
                        _item.setAreaCode(_tmpAreaCode);
                        final String _tmpItem;
                        _tmpItem = _cursor.getString(_cursorIndexOfItem);
                        _item.setItem(_tmpItem);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        _item.setProperties(_tmpProperties);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The area code was bound when the method was called, so every subscription queries
            // the same area. The query is released only after the callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<MineModelBean>> getMineMenusLiveData() {
        final String _sql = "SELECT * FROM mine_service_menu";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Only mine_service_menu is listed, so writes to the other three tables never trigger a
        // recompute of this LiveData.
        return __db.getInvalidationTracker().createLiveData(new String[]{"mine_service_menu"}, false, new Callable<List<MineModelBean>>() {
            @Override
            public List<MineModelBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
                    final int _cursorIndexOfBeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "be_group");
                    final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
                    final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
                    final int _cursorIndexOfHubIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hub_icon");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "area_code");
                    final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfProModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_moduleId");
                    final int _cursorIndexOfProPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_phone");
                    final List<MineModelBean> _result = new ArrayList<MineModelBean>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final MineModelBean _item;
                        final MineModelBean.Propertiy _tmpProperties;
                        if (_cursor.isNull(_cursorIndexOfProModuleId) && _cursor.isNull(_cursorIndexOfProPhone)) {
                            _tmpProperties = null;
                        } else {
                            _tmpProperties = new MineModelBean.Propertiy();
                            final String _tmpModuleId;
                            _tmpModuleId = _cursor.getString(_cursorIndexOfProModuleId);
                            _tmpProperties.setModuleId(_tmpModuleId);
                            final String _tmpPhone;
                            _tmpPhone = _cursor.getString(_cursorIndexOfProPhone);
                            _tmpProperties.setPhone(_tmpPhone);
                        }
                        _item = new MineModelBean();
                        final int _tmpKey_id;
                        _tmpKey_id = _cursor.getInt(_cursorIndexOfKeyId);
                        _item.setKey_id(_tmpKey_id);
                        final boolean _tmpBeGroup;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfBeGroup);
                        _tmpBeGroup = _tmp != 0;
                        _item.setBeGroup(_tmpBeGroup);
                        final String _tmpCode;
                        _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        _item.setCode(_tmpCode);
                        final String _tmpGroupType;
                        _tmpGroupType = _cursor.getString(_cursorIndexOfGroupType);
                        _item.setGroupType(_tmpGroupType);
                        final String _tmpHubIcon;
                        _tmpHubIcon = _cursor.getString(_cursorIndexOfHubIcon);
                        _item.setHubIcon(_tmpHubIcon);
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        _item.setUrl(_tmpUrl);
                        final String _tmpAreaCode;
                        _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
                        _item.setAreaCode(_tmpAreaCode);
                        final String _tmpItem;
                        _tmpItem = _cursor.getString(_cursorIndexOfItem);
                        _item.setItem(_tmpItem);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        _item.setProperties(_tmpProperties);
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

    @Override
    public LiveData<HostServiceEntity> queryHostServiceEntity() {
        final String _sql = "SELECT * FROM host_service WHERE keyId == 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"host_service"}, false, new Callable<HostServiceEntity>() {
            @Override
            public HostServiceEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "keyId");
                    final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "area_code");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfPushServer = CursorUtil.getColumnIndexOrThrow(_cursor, "push_server");
                    final int _cursorIndexOfImServerHost = CursorUtil.getColumnIndexOrThrow(_cursor, "im_server_host");
                    final int _cursorIndexOfImServerUser = CursorUtil.getColumnIndexOrThrow(_cursor, "im_server_user");
                    final HostServiceEntity _result;
                    if(_cursor.moveToFirst()) {
                        _result = new HostServiceEntity();
                        final int _tmpKeyId;
                        _tmpKeyId = _cursor.getInt(_cursorIndexOfKeyId);
                        _result.setKeyId(_tmpKeyId);
                        final String _tmpAreaCode;
                        _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
                        _result.setAreaCode(_tmpAreaCode);
                        final long _tmpTime;
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        _result.setTime(_tmpTime);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        _result.setUrl(_tmpUrl);
                        final String _tmpPushServer;
                        _tmpPushServer = _cursor.getString(_cursorIndexOfPushServer);
                        _result.setPushServer(_tmpPushServer);
                        final String _tmpImServerHost;
                        _tmpImServerHost = _cursor.getString(_cursorIndexOfImServerHost);
                        _result.setImServerHost(_tmpImServerHost);
                        final String _tmpImServerUser;
                        _tmpImServerUser = _cursor.getString(_cursorIndexOfImServerUser);
                        _result.setImServerUser(_tmpImServerUser);
                    } else {
                        _result = null;
                    }
                    // Returns null rather than throwing, since a LiveData can hold null. Observers
                    // see null while no keyId 0 row exists, and then the entity once
                    // insertHostService or insertHostServiceInfo stores one.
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
    public LiveData<List<HostServiceEntity>> queryHostServiceEntityList() {
        final String _sql = "SELECT * FROM host_service";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"host_service"}, false, new Callable<List<HostServiceEntity>>() {
            @Override
            public List<HostServiceEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "keyId");
                    final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "area_code");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfPushServer = CursorUtil.getColumnIndexOrThrow(_cursor, "push_server");
                    final int _cursorIndexOfImServerHost = CursorUtil.getColumnIndexOrThrow(_cursor, "im_server_host");
                    final int _cursorIndexOfImServerUser = CursorUtil.getColumnIndexOrThrow(_cursor, "im_server_user");
                    // The list is pre-sized from the cursor and is empty, not null, when the table
                    // holds no rows.
                    final List<HostServiceEntity> _result = new ArrayList<HostServiceEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final HostServiceEntity _item;
                        _item = new HostServiceEntity();
                        final int _tmpKeyId;
                        _tmpKeyId = _cursor.getInt(_cursorIndexOfKeyId);
                        _item.setKeyId(_tmpKeyId);
                        final String _tmpAreaCode;
                        _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
                        _item.setAreaCode(_tmpAreaCode);
                        final long _tmpTime;
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        _item.setTime(_tmpTime);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        _item.setUrl(_tmpUrl);
                        final String _tmpPushServer;
                        _tmpPushServer = _cursor.getString(_cursorIndexOfPushServer);
                        _item.setPushServer(_tmpPushServer);
                        final String _tmpImServerHost;
                        _tmpImServerHost = _cursor.getString(_cursorIndexOfImServerHost);
                        _item.setImServerHost(_tmpImServerHost);
                        final String _tmpImServerUser;
                        _tmpImServerUser = _cursor.getString(_cursorIndexOfImServerUser);
                        _item.setImServerUser(_tmpImServerUser);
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

    @Override
    public LiveData<List<ServicesBean>> queryHomeMenuList() {
        final String _sql = "SELECT * FROM service_menu";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"service_menu"}, false, new Callable<List<ServicesBean>>() {
            @Override
            public List<ServicesBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
                    final int _cursorIndexOfHubIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hub_icon");
                    final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
                    final int _cursorIndexOfServicesType = CursorUtil.getColumnIndexOrThrow(_cursor, "service_type");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
                    final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "area_code");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfProIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_icon");
                    final int _cursorIndexOfProPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_phone");
                    final int _cursorIndexOfProType = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_type");
                    final int _cursorIndexOfProModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_moduleId");
                    final List<ServicesBean> _result = new ArrayList<ServicesBean>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ServicesBean _item;
                        final Propertiy _tmpProperties;
                        // Same four-column rule as getHomeMenusLiveData, so a bean reads back
                        // identically through any service_menu query here.
                        if (_cursor.isNull(_cursorIndexOfProIcon) && _cursor.isNull(_cursorIndexOfProPhone) && _cursor.isNull(_cursorIndexOfProType) && _cursor.isNull(_cursorIndexOfProModuleId)) {
                            _tmpProperties = null;
                        } else {
                            final String _tmpIcon;
                            _tmpIcon = _cursor.getString(_cursorIndexOfProIcon);
                            final String _tmpPhone;
                            _tmpPhone = _cursor.getString(_cursorIndexOfProPhone);
                            final String _tmpType;
                            _tmpType = _cursor.getString(_cursorIndexOfProType);
                            _tmpProperties = new Propertiy(_tmpIcon,_tmpPhone,_tmpType);
                            final String _tmpModuleId;
                            _tmpModuleId = _cursor.getString(_cursorIndexOfProModuleId);
                            _tmpProperties.setModuleId(_tmpModuleId);
                        }
                        _item = new ServicesBean();
                        final int _tmpKey_id;
                        _tmpKey_id = _cursor.getInt(_cursorIndexOfKeyId);
                        _item.setKey_id(_tmpKey_id);
                        final String _tmpHubIcon;
                        _tmpHubIcon = _cursor.getString(_cursorIndexOfHubIcon);
                        _item.setHubIcon(_tmpHubIcon);
                        final String _tmpServiceId;
                        _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
                        _item.setServiceId(_tmpServiceId);
                        final String _tmpServicesType;
                        _tmpServicesType = _cursor.getString(_cursorIndexOfServicesType);
                        _item.setServicesType(_tmpServicesType);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        _item.setUrl(_tmpUrl);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final String _tmpGroupType;
                        _tmpGroupType = _cursor.getString(_cursorIndexOfGroupType);
                        _item.setGroupType(_tmpGroupType);
                        final String _tmpAreaCode;
                        _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
                        _item.setAreaCode(_tmpAreaCode);
                        final long _tmpTime;
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        _item.setTime(_tmpTime);
                        _item.setProperties(_tmpProperties);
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

    @Override
    public LiveData<List<AllMenuBean>> queryAllMenuList() {
        final String _sql = "SELECT * FROM all_menu";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"all_menu"}, false, new Callable<List<AllMenuBean>>() {
            @Override
            public List<AllMenuBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    final int _cursorIndexOfHubIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hubIcon");
                    final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
                    final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
                    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
                    final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
                    final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "groupType");
                    final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
                    final int _cursorIndexOfGroupCode = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCode");
                    final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
                    // No ORDER BY, so observers receive rows in SQLite's order. Arranging them by
                    // the sort field is left to whoever consumes the list.
                    final List<AllMenuBean> _result = new ArrayList<AllMenuBean>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final AllMenuBean _item;
                        _item = new AllMenuBean();
                        final int _tmpKey_id;
                        _tmpKey_id = _cursor.getInt(_cursorIndexOfKeyId);
                        _item.setKey_id(_tmpKey_id);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        _item.setUrl(_tmpUrl);
                        final String _tmpPhone;
                        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                        _item.setPhone(_tmpPhone);
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpIcon;
                        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                        _item.setIcon(_tmpIcon);
                        final String _tmpHubIcon;
                        _tmpHubIcon = _cursor.getString(_cursorIndexOfHubIcon);
                        _item.setHubIcon(_tmpHubIcon);
                        final String _tmpModuleId;
                        _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
                        _item.setModuleId(_tmpModuleId);
                        final int _tmpSort;
                        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
                        _item.setSort(_tmpSort);
                        final String _tmpGroupId;
                        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                        _item.setGroupId(_tmpGroupId);
                        final String _tmpServiceId;
                        _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
                        _item.setServiceId(_tmpServiceId);
                        final String _tmpGroupType;
                        _tmpGroupType = _cursor.getString(_cursorIndexOfGroupType);
                        _item.setGroupType(_tmpGroupType);
                        final String _tmpGroupName;
                        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                        _item.setGroupName(_tmpGroupName);
                        final String _tmpGroupCode;
                        _tmpGroupCode = _cursor.getString(_cursorIndexOfGroupCode);
                        _item.setGroupCode(_tmpGroupCode);
                        final boolean _tmpIsSelected;
                        final int _tmp;
                        // Converts the stored integer to a boolean the same way as getMenuGroup,
                        // so both readers agree on isSelected for the same row.
                        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
                        _tmpIsSelected = _tmp != 0;
                        _item.setSelected(_tmpIsSelected);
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

    @Override
    public Single<List<AllMenuBean>> queryAllMenuListSync() {
        final String _sql = "SELECT * FROM all_menu";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<AllMenuBean>>() {
            @Override
            public List<AllMenuBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    final int _cursorIndexOfHubIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hubIcon");
                    final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
                    final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
                    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
                    final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
                    final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "groupType");
                    final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
                    final int _cursorIndexOfGroupCode = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCode");
                    final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
                    // An empty table completes the Single with an empty list rather than an
                    // EmptyResultSetException. Only the single-object queries treat a missing row
                    // as an error.
                    final List<AllMenuBean> _result = new ArrayList<AllMenuBean>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final AllMenuBean _item;
                        _item = new AllMenuBean();
                        final int _tmpKey_id;
                        _tmpKey_id = _cursor.getInt(_cursorIndexOfKeyId);
                        _item.setKey_id(_tmpKey_id);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        _item.setUrl(_tmpUrl);
                        final String _tmpPhone;
                        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                        _item.setPhone(_tmpPhone);
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpIcon;
                        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                        _item.setIcon(_tmpIcon);
                        final String _tmpHubIcon;
                        _tmpHubIcon = _cursor.getString(_cursorIndexOfHubIcon);
                        _item.setHubIcon(_tmpHubIcon);
                        final String _tmpModuleId;
                        _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
                        _item.setModuleId(_tmpModuleId);
                        final int _tmpSort;
                        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
                        _item.setSort(_tmpSort);
                        final String _tmpGroupId;
                        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                        _item.setGroupId(_tmpGroupId);
                        final String _tmpServiceId;
                        _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
                        _item.setServiceId(_tmpServiceId);
                        final String _tmpGroupType;
                        _tmpGroupType = _cursor.getString(_cursorIndexOfGroupType);
                        _item.setGroupType(_tmpGroupType);
                        final String _tmpGroupName;
                        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                        _item.setGroupName(_tmpGroupName);
                        final String _tmpGroupCode;
                        _tmpGroupCode = _cursor.getString(_cursorIndexOfGroupCode);
                        _item.setGroupCode(_tmpGroupCode);
                        final boolean _tmpIsSelected;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
                        _tmpIsSelected = _tmp != 0;
                        _item.setSelected(_tmpIsSelected);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The zero-argument query is pooled for the callable's lifetime and returned when
                // the callable is collected, as in the other Single and LiveData readers.
                _statement.release();
            }
        });
    }
}
