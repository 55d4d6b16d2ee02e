/*
 * Room data access for four menu tables: service_menu holds ServicesBean, mine_service_menu holds
 * MineModelBean, all_menu holds AllMenuBean and host_service holds HostServiceEntity. Writes
 * return RxJava Completable, or Single with a row count or row id. Reads return either a Single,
 * which emits the current rows once, or LiveData, which emits again whenever its table changes.
 * Plain @Insert uses Room's default ABORT strategy, so rows whose keys already exist must be
 * deleted first. insertMenuGroups and insertHostServiceInfo use REPLACE instead.
 */
package com.elrolix.peoplesafety.Tools.AppDatabase

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.elrolix.peoplesafety.javabean.AllMenuBean
import com.elrolix.peoplesafety.javabean.HostServiceEntity
import com.elrolix.peoplesafety.javabean.MineModelBean
import com.elrolix.peoplesafety.javabean.ServicesBean
import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface MenuDao {

    /**
     * With the default strategy, one conflicting key makes the whole Completable fail.
     */
    @Insert
    fun insertHomeMenus(servicesBeans: List<ServicesBean>): Completable

    /**
     * Rows are matched by primary key, and the Single emits how many were removed.
     */
    @Delete
    fun deleteHomeMenus(services: List<ServicesBean>): Single<Int>

    @Update
    fun updateHomeMenus(servicesBeans: List<ServicesBean>): Single<Int>

    /**
     * Removes every row whatever its type or area, the same as clearHomeMenu.
     */
    @Query("DELETE FROM service_menu")
    fun deleteHomeMenus():Completable

    /**
     * This filters by both type and area, while the LiveData variant below filters by type only,
     * so it spans every area.
     */
    @Query("SELECT * FROM service_menu WHERE service_type = :typeString AND area_code = :areaCode")
    fun getHomeMenus(typeString: String, areaCode: String): Single<List<ServicesBean>>

    @Query("SELECT * FROM service_menu WHERE service_type = :typeString")
    fun getHomeMenusLiveData(typeString: String): LiveData<List<ServicesBean>>

    @Insert
    fun insertMineMenus(mineModelBeans: List<MineModelBean>): Completable

    @Delete
    fun deleteMineMenus(services: List<MineModelBean>): Single<Int>

    @Query("DELETE FROM mine_service_menu")
    fun deleteMineMenus():Completable

    @Query("SELECT * FROM mine_service_menu")
    fun getMineMenusLiveData(): LiveData<List<MineModelBean>>

    @Delete
    fun deleteMenuGroup(AllMenuBeans:List<AllMenuBean>):Single<Int>

    @Query("DELETE FROM all_menu")
    fun deleteMenuGroups():Completable

    /**
     * REPLACE overwrites a row with the same key instead of failing, unlike insertAllMenuList.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMenuGroups(AllMenuBeans:List<AllMenuBean>):Completable

    @Query("SELECT * FROM service_menu")
    fun queryHomeMenuList(): LiveData<List<ServicesBean>>

    @Query("SELECT * FROM all_menu")
    fun queryAllMenuList(): LiveData<List<AllMenuBean>>

    /**
     * Emits the current rows once and does not re-emit on change, unlike queryAllMenuList.
     */
    @Query("SELECT * FROM all_menu")
    fun queryAllMenuListSync(): Single<List<AllMenuBean>> // 同步获取全部

    /**
     * 获取服务的导航
     */
    @Query("SELECT * FROM host_service WHERE keyId == 0")
    fun queryHostServiceEntity():LiveData<HostServiceEntity>

    /**
     * 获取服务的导航
     */
    @Query("SELECT * FROM host_service")
    fun queryHostServiceEntityList():LiveData<List<HostServiceEntity>>

    /**
     * 获取服务的导航
     */
    @Query("SELECT * FROM host_service WHERE keyId == 0")
    fun getHostService():Single<HostServiceEntity>

    @Query("SELECT * FROM mine_service_menu WHERE area_code = :areaCode")
    fun getMineMenus(areaCode: String):Single<List<MineModelBean>>

    /**
     * A Single for one row errors instead of emitting when no row matches both code and area.
     */
    @Query("SELECT * FROM mine_service_menu WHERE code = :code AND area_code = :areaCode")
    fun getMineMenuByCode(code: String, areaCode: String): Single<MineModelBean>

    /**
     * 保存服务的导航
     */
    @Insert
    fun insertHostService(homeServiceEntity: HostServiceEntity): Single<Long>

    /**
     * 删除服务的导航
     */
    @Query("DELETE FROM host_service WHERE area_code = :areaCode")
    fun deleteHostService(areaCode: String):Completable

    /**
     * 删除所有服务
     */
    @Query("DELETE FROM host_service")
    fun deleteHostServices():Completable

    /**
     * 删除所有全部
     */
    @Query("DELETE FROM all_menu")
    fun clearAllMenu():Completable

    /**
     * 更新服务的导航
     */
    @Update
    fun updateHostService(homeServiceEntity: HostServiceEntity):Single<Int>

    // 插入全部分组
    @Insert
    fun insertAllMenuList(allMenuList: List<AllMenuBean>):Completable

    // 插入导航菜单
    @Insert
    fun insertHomeMenuList(servicesBeans: List<ServicesBean>):Completable

    // 更新全部分组
    @Update
    fun updateMenuGroup(AllMenuBeans: List<AllMenuBean>):Single<Int>

    // 更新菜单
    @Update
    fun updateMineMenus(servicesBeans: List<MineModelBean>):Single<Int>

    // 保存服务的导航
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertHostServiceInfo(hostServiceEntity: HostServiceEntity):Completable

    /**
     * Clears only one type within one area and leaves the other slices, so a slice can be
     * rewritten before reinserting.
     */
    @Query("DELETE FROM service_menu WHERE service_type = :type AND area_code = :areaCode")
    fun deleteHomeMenusByType(type: String, areaCode: String): Completable

    /**
     * 获取全部菜单
     */
    @Query("SELECT * FROM all_menu")
    fun getMenuGroup(): List<AllMenuBean>

    /**
     * Same effect as deleteHomeMenus() with no arguments.
     */
    @Query("DELETE FROM service_menu")
    fun clearHomeMenu(): Completable
}
