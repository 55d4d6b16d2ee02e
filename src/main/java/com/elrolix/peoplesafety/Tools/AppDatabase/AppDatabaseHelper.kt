/*
 * Wraps the Room DAOs reached through AppDatabase.getInstance() in RxJava pipelines, for message
 * logs, bottom-bar and "mine" menus, host service info, SOS video records, map location data and
 * banners. Asynchronous methods run the DAO call on the io scheduler and either log the outcome or
 * pass it to a callback interface, mostly on the Android main thread. Synchronous methods call
 * blockingGet, so they hold the calling thread until the io work finishes, and most turn a failure
 * into null or an empty list. The save...List methods first clear a table and then insert inside
 * the clear's onComplete, so the new rows replace the old set. The only state held is the lazily
 * built singleton and the log tag.
 */
package com.elrolix.peoplesafety.Tools.AppDatabase

import android.util.Log

import androidx.room.EmptyResultSetException

import com.amap.api.location.AMapLocation
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elrolix.peoplesafety.Activity.common.share.CommonUtils
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.javabean.AMapLocInfoEntity
import com.elrolix.peoplesafety.javabean.AMapLocTypeEntity
import com.elrolix.peoplesafety.javabean.AllMenuBean
import com.elrolix.peoplesafety.javabean.BannerEntity
import com.elrolix.peoplesafety.javabean.DeviceEvent
import com.elrolix.peoplesafety.javabean.HostServiceEntity
import com.elrolix.peoplesafety.javabean.MineModelBean
import com.elrolix.peoplesafety.javabean.ServicesBean
import com.elrolix.peoplesafety.javabean.SosVideoInfo

import io.reactivex.CompletableObserver
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Holds no database handle of its own; every method fetches the DAO from AppDatabase.getInstance()
 * on each call.
 */
class AppDatabaseHelper {

    /**
     * Taken from the runtime class's simple name and used as the tag for both the Lg and Log calls
     * below.
     */
    val TAG = javaClass.simpleName

    companion object {
        /**
         * Stays null until the first getInstance() call builds the helper.
         */
        private var instance: AppDatabaseHelper? = null

        /**
         * The unlocked check returns an existing instance quickly. The second check inside
         * synchronized(this) on the companion covers a thread that found null and then waited
         * while another thread created the instance, so that thread does not build a second
         * helper.
         */
        fun getInstance(): AppDatabaseHelper {
            return instance ?: synchronized(this) {
                instance ?: AppDatabaseHelper().also { instance = it }
            }
        }

    }

    /**
     * Fire-and-forget insert of one event. The caller gets no result, and a failed insert only
     * shows up as an info-level log line from onError.
     */
    fun saveMesssage(deviceEvent: DeviceEvent) {
        AppDatabase.getInstance().msgLogDao().insertMessage(deviceEvent)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//后台执行完毕在UI线程中显示处理结果
                .subscribe(object : CompletableObserver {
                    override fun onComplete() {
                        Lg.i(TAG, "---onComplete===")
                    }

                    // The Disposable is not kept, so the insert cannot be cancelled once it is
                    // subscribed.
                    override fun onSubscribe(d: Disposable) {

                        Lg.i(TAG, "---onSubscribe===")
                    }

                    override fun onError(e: Throwable) {

                        Lg.i(TAG, "---onError===$e")
                    }

                })
    }

    /**
     * Looks the event up by id and always calls the callback exactly once on the main thread: with
     * the row on success, or with null on any error. Room's Single queries report an empty result
     * as an error, so a missing id also arrives as null, and the callback must accept null.
     */
    fun querySingleMessage(id: String, callback: AppDatabaseQuerySingleMsgCallback) {
        AppDatabase.getInstance().msgLogDao().queryMessage(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//后台执行完毕在UI线程中显示处理结果
                .subscribe(object : SingleObserver<DeviceEvent> {
                    override fun onSuccess(t: DeviceEvent) {
                        Lg.i(TAG, "---querySingleMessage=onSuccess==$t")
                        callback.querySingleResult(t)
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    // The no-row case and real failures such as a database error both reach this
                    // point, and the callback cannot tell them apart.
                    override fun onError(e: Throwable) {
                        Lg.i(TAG, "---querySingleMessage=onError==$e")
                        callback.querySingleResult(null)
                    }

                })
    }

    /**
     * Blocks the calling thread until the io query ends. Only EmptyResultSetException, Room's
     * signal for no matching row, is turned into null. Any other error is rethrown by blockingGet
     * to the caller.
     */
    fun querySingleMessageSync(id: String): DeviceEvent? {
        return try {
            AppDatabase.getInstance().msgLogDao().queryMessage(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())// result is delivered on the io thread so the blocked caller can receive it
                    .blockingGet()
        } catch (e: EmptyResultSetException) {
            Lg.i(TAG, "---querySingleMessageSync===" + e.message)
            null
        }

    }

    /**
     * Hands the DAO's Single to the subscribeDbResult extension, which does the threading and the
     * callback delivery.
     */
    fun queryAllMessages(callback: AppDatabaseQueryMultiMsgCallback) {
        AppDatabase.getInstance().msgLogDao().queryAllMessage().subscribeDbResult(callback)
    }


    /**
     * Declared as a member extension, so it can only be called on a Single inside this class or
     * within its scope. It runs the query on io and delivers the list on the main thread.
     */
    fun Single<List<DeviceEvent>>.subscribeDbResult(callback: AppDatabaseQueryMultiMsgCallback) {
        this.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<List<DeviceEvent>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    // Errors are dropped here, so on failure callback.queryResult is never called
                    // and a caller waiting for it hears nothing.
                    override fun onError(e: Throwable) {
                    }

                    override fun onSuccess(t: List<DeviceEvent>) {
                        callback.queryResult(t)
                    }
                })
    }

    /**************************底部菜单栏数据****************************/
    fun getHostService(): HostServiceEntity? {

        // Blocks the caller until the io query finishes. No observeOn is set because blockingGet
        // hands the value straight back to the waiting thread. An absent row or any exception
        // yields null, so callers must null-check.
        return try {
            AppDatabase.getInstance().menuDao.getHostService()
                    .subscribeOn(Schedulers.io())
                    .blockingGet()
        } catch (e: Exception) {
            Lg.e(TAG, "getHostServiceError：" + e.message)
            null
        }

    }

    /**
     * The callback is optional and is invoked only after a successful insert, on the main thread.
     * A failed insert only logs, so a non-null callback never fires in that case.
     */
    fun insertHostService(hostServiceEntity: HostServiceEntity, callback: AppDatabaseCallback?) {
        AppDatabase.getInstance().menuDao.insertHostService(hostServiceEntity)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Any> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        Log.i(TAG, "---insertHostService onError===$e")
                    }

                    override fun onSuccess(t: Any) {
                        // The DAO's insert emits the new row id as a boxed number. Reading it
                        // through Number works for both Int and Long boxes before it is logged.
                        val rowId = (t as Number).toLong()
                        callback?.queryResult()
                        Log.i(TAG, "---insertHostService onSuccess=== 插入到第" + rowId + "行")

                    }
                })
    }

    /**
     * Unlike insertHostService, the callback here is required. It still fires only on success,
     * after the updated row count has been logged.
     */
    fun updateHostService(hostServiceEntity: HostServiceEntity, callback: AppDatabaseCallback) {
        AppDatabase.getInstance().menuDao.updateHostService(hostServiceEntity)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Any> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        Log.i(TAG, "---updateHostServices ==== onError===$e")
                    }

                    override fun onSuccess(t: Any) {
                        // Number of rows the update touched. If no row matched the entity's key,
                        // this is 0, yet the callback below is still called.
                        val rowCount = (t as Number).toInt()
                        Log.i(TAG, "---updateHostServices ==== onSuccess=== 更新" + rowCount + "条数据")
                        callback.queryResult()
                    }
                })
    }

    /**
     * Clears the host service data in the background. Completion and failure are only logged and
     * are not reported to the caller.
     */
    fun deleteHostServices() {
        AppDatabase.getInstance().menuDao.deleteHostServices()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        Log.i(TAG, "---deleteHostServices ==== onError===$e")
                    }

                    override fun onComplete() {
                        Log.i(TAG, "---deleteHostServices ==== onSuccess===")
                    }
                })
    }

    /**
     * Blocks until the rows are written, so callers can read them right after this returns. Any
     * exception is caught and logged, and the DAO's return value is discarded, so the caller
     * cannot tell whether the insert happened.
     */
    fun insertMenus(servicesBeans: MutableList<ServicesBean>) {
        try {
            AppDatabase.getInstance().menuDao.insertHomeMenus(servicesBeans)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .blockingGet()
        } catch (e: Exception) {
            Lg.i(TAG, "insertMenusError：" + e.message)
        }
    }

    /**
     * Same blocking, error-swallowing pattern as insertMenus, applied to deleting the given menu
     * rows.
     */
    fun deleteMenu(services: MutableList<ServicesBean>) {
        try {
            AppDatabase.getInstance().menuDao.deleteHomeMenus(services)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .blockingGet()
        } catch (e: Exception) {
            Lg.i(TAG, "deleteMenu：" + e.message)
        }
    }


    /**
     * Same blocking, error-swallowing pattern as insertMenus, applied to updating the given menu
     * rows in place.
     */
    fun updateMenu(services: MutableList<ServicesBean>) {
        try {
            AppDatabase.getInstance().menuDao.updateHomeMenus(services)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .blockingGet()
        } catch (e: Exception) {
            Lg.i(TAG, "updateMenu：" + e.message)
        }
    }

    /**
     * The vararg stands in for an optional callback. Callers pass zero or more, and only the first
     * is ever used. It is called on the main thread after a successful delete and never on error.
     */
    fun deleteMenuByType(type: String, areaCode: String, vararg callback: AppDatabaseCallback) {
        AppDatabase.getInstance().menuDao.deleteHomeMenusByType(type, areaCode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        Log.i(TAG, "---deleteMenusByType:$type ==== onError===$e")
                    }

                    override fun onComplete() {
                        Log.i(TAG, "---deleteMenusByType:$type === onComplete===")
                        // With no callback passed the array is empty, and this guard keeps
                        // callback[0] from being read out of bounds.
                        if (callback.isNotEmpty())
                            callback[0].queryResult()
                    }
                })
    }

    /**
     * Background delete with log-only reporting; no caller notification on either outcome.
     */
    fun deleteHomeMenus() {
        AppDatabase.getInstance().menuDao.deleteHomeMenus()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        Log.i(TAG, "---deleteHomeMenus ==== onError===$e")
                    }

                    override fun onComplete() {
                        Log.i(TAG, "---deleteHomeMenus ==== onSuccess===")
                    }
                })
    }


    /**
     * The vararg acts as an optional area code. For example, getMenuByAreaCode("t") queries with
     * CommonUtils.getCode(), while getMenuByAreaCode("t", "a", "b") queries with "a" and ignores
     * "b". The call blocks, and any failure returns a new empty mutable list.
     */
    fun getMenuByAreaCode(servicesType: String, vararg areaCode: String): MutableList<ServicesBean> {
        val result = if (areaCode.isNotEmpty()) areaCode[0] else CommonUtils.getCode()
        return try {
            AppDatabase.getInstance().menuDao.getHomeMenus(servicesType, result)
                    .subscribeOn(Schedulers.io())
                    .blockingGet().toMutableList()
        } catch (e: Exception) {
            Log.i(TAG, "---getMenuByAreaCode ==== onError===$e")
            mutableListOf()
        }
    }

    /**
     * Background delete of the menu group rows; only logged.
     */
    fun deleteMenuGroups() {
        AppDatabase.getInstance().menuDao.deleteMenuGroups()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        Log.i(TAG, "---deleteMenuGroups ==== onError===$e")
                    }

                    override fun onComplete() {
                        Log.i(TAG, "---deleteMenuGroups ==== onSuccess===")
                    }
                })
    }
/**************************底部菜单栏数据****************************/

    /**************************我的页面功能列表******************************/
    fun getMineMenusByAreaCode(areaCode: String, callback: AppDatabaseQueryMineMenuCallback) {
        // Asynchronous form of the area-code query. The list is copied into a MutableList for the
        // callback on the main thread. On error the callback is not called.
        AppDatabase.getInstance().menuDao.getMineMenus(areaCode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<List<MineModelBean>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        Log.i(TAG, "---getMineMenusByAreaCode ==== onError===$e")
                    }

                    override fun onSuccess(t: List<MineModelBean>) {
                        callback.queryResult(t.toMutableList())
                    }
                })
    }

    /**
     * The area code is not a parameter: it is read from CommonUtils.getCode() at call time, so the
     * result follows whatever area that returns. On success the matching row's item text is parsed
     * into its child entries before the callback runs on the main thread. On error only a log line
     * is written.
     */
    fun getMineMenuByCode(code: String, callback: AppDatabaseQueryMyJobCallback) {
        AppDatabase.getInstance().menuDao.getMineMenuByCode(code, CommonUtils.getCode())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<MineModelBean> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        Log.i(TAG, "---getMineMenuByCode ==== onError===$e")
                    }

                    override fun onSuccess(t: MineModelBean) {
                        val gson = Gson()
                        // The stored row keeps its child entries as JSON array text in item. The
                        // anonymous TypeToken keeps the generic element type, which a plain class
                        // literal would lose to erasure, so Gson builds ServiceMenuBean elements.
                        val all: MutableList<MineModelBean.ServiceMenuBean> = gson.fromJson(t.item, object : TypeToken<MutableList<MineModelBean.ServiceMenuBean>>() {}.type)
                        callback.queryResult(all)
                    }
                })
    }

    /**
     * Blocking overload of the asynchronous method above, told apart only by the missing callback.
     * It waits on the caller's thread and returns a fresh empty list on any exception.
     */
    fun getMineMenusByAreaCode(areaCode: String): MutableList<MineModelBean> {

        return try {
            AppDatabase.getInstance().menuDao.getMineMenus(areaCode)
                    .subscribeOn(Schedulers.io())
                    .blockingGet().toMutableList()
        } catch (e: Exception) {
            Log.i(TAG, "---getMineMenusByAreaCode ==== onError===$e")
            return mutableListOf()
        }

    }

    /**
     * Background insert of "mine" menu rows; success and failure are only logged.
     */
    fun insertMineMenus(mineModelBeans: MutableList<MineModelBean>) {

        AppDatabase.getInstance().menuDao.insertMineMenus(mineModelBeans)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        Log.i(TAG, "--- insertMineMenus === onError===$e")
                    }

                    override fun onComplete() {
                        Log.i(TAG, "---insertMineMenus === onComplete===")
                    }
                })
    }

    /**
     * The DAO emits the count of updated rows as a boxed number, which is read through Number and
     * logged. The caller gets no result.
     */
    fun updateMineMenu(mineModelBeans: MutableList<MineModelBean>) {

        AppDatabase.getInstance().menuDao.updateMineMenus(mineModelBeans)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Any> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        Log.i(TAG, "---updateMineMenu ==== onError===$e")
                    }

                    override fun onSuccess(t: Any) {
                        val rowCount = (t as Number).toInt()
                        Log.i(TAG, "---updateMineMenu ==== onSuccess=== 更新" + rowCount + "条数据")
                    }
                })
    }

    /**
     * Overload that deletes only the given rows. Its DAO call emits the count of deleted rows,
     * unlike the no-argument deleteMineMenus below, which only completes.
     */
    fun deleteMineMenus(services: MutableList<MineModelBean>) {
        AppDatabase.getInstance().menuDao.deleteMineMenus(services)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Any> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        Log.i(TAG, "---deleteMineMenus ==== onError===$e")
                    }

                    override fun onSuccess(t: Any) {
                        val rowCount = (t as Number).toInt()
                        Log.i(TAG, "---deleteMineMenus ==== onSuccess=== 删除" + rowCount + "条数据")
                    }
                })
    }

    /**
     * Clears every "mine" menu row through the DAO's no-argument delete. saveMyMenuList uses the
     * same DAO call as its clearing step.
     */
    fun deleteMineMenus() {
        AppDatabase.getInstance().menuDao.deleteMineMenus()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        Log.i(TAG, "---deleteMineMenus ==== onError===$e")
                    }

                    override fun onComplete() {
                        Log.i(TAG, "---deleteMineMenus ==== onSuccess===")
                    }
                })
    }
/**************************我的页面功能列表******************************/

    /********************************sos page******************************/

    fun insertSosVideoInfo(sosVideoInfo: SosVideoInfo) {
        // The insert emits the new row id, which is only logged; callers get no id back.
        AppDatabase.getInstance().sosAlarmDao.insertSosVideoInfo(sosVideoInfo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Any> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        Log.i(TAG, "---insertSosVideoInfo ==== onError===$e")
                    }

                    override fun onSuccess(t: Any) {
                        val rowId = (t as Number).toLong()
                        Log.i(TAG, "---insertSosVideoInfo ==== 插入第" + rowId + "行")
                    }
                })
    }

    /**
     * Background update of one SOS record matched by its entity key; only the outcome is logged.
     */
    fun updateSosVideoInfo(sosVideoInfo: SosVideoInfo) {
        AppDatabase.getInstance().sosAlarmDao.updateSosVideoInfo(sosVideoInfo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Any> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        Log.i(TAG, "---updateSosVideoInfo ==== onError===$e")
                    }

                    override fun onSuccess(t: Any) {
                        val rowCount = (t as Number).toInt()
                        Log.i(TAG, "---updateSosVideoInfo ==== 更新数据")
                    }
                })
    }

    /**
     * Background delete of one SOS record; the emitted deleted-row count is only logged.
     */
    fun deleteSosVideoInfo(sosVideoInfo: SosVideoInfo) {
        AppDatabase.getInstance().sosAlarmDao.deleteSosVideoInfo(sosVideoInfo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Any> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        Log.i(TAG, "---deleteSosVideoInfo ==== onError===$e")
                    }

                    override fun onSuccess(t: Any) {
                        val rowCount = (t as Number).toInt()
                        Log.i(TAG, "---deleteSosVideoInfo ==== 删除$rowCount")
                    }
                })
    }

    /**
     * Delivers every stored SOS record to the callback on the main thread.
     */
    fun queryAllSos(callback: AppDatabaseQuerySosCallback) {
        AppDatabase.getInstance().sosAlarmDao.queryAllSos()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<List<SosVideoInfo>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    // A failed query is swallowed, so the callback is not called at all.
                    override fun onError(e: Throwable) {
                    }

                    override fun onSuccess(t: List<SosVideoInfo>) {
                        callback.queryResult(t)
                    }
                })
    }

    /********************************sos page******************************/

    /********************************AMapLocation******************************/

    fun saveAMapLocInfo(aMapLocation: AMapLocation) {
        Lg.i(TAG, "---saveAMapLocInfo===$aMapLocation")
        // A fix without an area code is dropped before any entity is built, so such locations
        // never reach the table.
        if (aMapLocation.adCode.isNullOrEmpty()) {
            return
        }
        val aMapLocInfoEntity = AMapLocInfoEntity(aMapLocation)
        // The stored time is the device wall clock in milliseconds at save time, not a timestamp
        // taken from the location fix.
        aMapLocInfoEntity.time = System.currentTimeMillis()
        // Both subscribe and observe use io because no UI work follows. Errors are silently
        // ignored.
        AppDatabase.getInstance().aMapLocInfoDao.insertAMapLocInfo(aMapLocInfoEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : CompletableObserver {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    fun saveAMapLocType(aMapLocTypeEntity: AMapLocTypeEntity) {
        Lg.i(TAG, "---saveAMapLocType===$aMapLocTypeEntity")
        // Overwrites whatever key the caller set, so every saved type row uses key 1. This also
        // changes the caller's own entity object.
        aMapLocTypeEntity.keyId = 1
        // Wall-clock milliseconds at the moment of saving.
        aMapLocTypeEntity.time = System.currentTimeMillis()
        AppDatabase.getInstance().aMapLocTypeDao.insertAMapLocType(aMapLocTypeEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : CompletableObserver {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }


    fun saveHostServiceInfo(hostServiceEntity: HostServiceEntity) {
        Lg.i(TAG, "---saveHostServiceInfo===$hostServiceEntity")
        // Forces the key to 0 on the caller's object before the insert, so each call writes under
        // the same key.
        hostServiceEntity.keyId = 0
        AppDatabase.getInstance().menuDao.insertHostServiceInfo(hostServiceEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : CompletableObserver {
                    // Runs on an io thread, and only after the insert completes successfully.
                    override fun onComplete() {
                        Lg.i(TAG, "---服务器信息保存成功===")
                        // the clients follow the area's servers (the push client waits for them)
                        com.elrolix.peoplesafety.api.ApiClient.init()
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    // If the insert fails, nothing is logged and ApiClient.init() is not called.
                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * Replaces the home menu in two separate steps: clear first, then insert. Between the steps
     * the table is empty, so a reader running at that moment can find no rows.
     */
    fun saveHomeMenuList(servicesBeans: MutableList<ServicesBean>) {
        Lg.i(TAG, "---saveHomeMenuList===$servicesBeans")
        AppDatabase.getInstance().menuDao.clearHomeMenu()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : CompletableObserver {
                    // If the clear fails, onError below does nothing, the new list is never
                    // inserted, and the old rows stay in place.
                    override fun onComplete() {
                        // This runs only after the clear completes; the insert's outcome is only
                        // logged on error.
                        AppDatabase.getInstance().menuDao.insertHomeMenus(servicesBeans)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe({ }, { e -> Lg.i(TAG, "---saveHomeMenuList onError===$e") })
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * Same clear-then-insert replacement as saveHomeMenuList, applied to the banner table. A
     * failed delete leaves the old banners in place and skips the insert without any log.
     */
    fun saveBannerList(bannerList: MutableList<BannerEntity>) {
        Lg.i(TAG, "---saveBannerList===$bannerList")
        AppDatabase.getInstance().bannerDao.deleteBannerEntityList()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : CompletableObserver {
                    override fun onComplete() {
                        Lg.i(TAG, "---saveBannerListComplete===")
                        AppDatabase.getInstance().bannerDao.insertBannerEntityList(bannerList)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe({ }, { e -> Lg.i(TAG, "---saveBannerList onError===$e") })
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * Same clear-then-insert replacement, for the full menu list. A failure of the clear skips the
     * insert silently, while a failure of the insert is logged.
     */
    fun saveAllMenuList(allMenu: MutableList<AllMenuBean>) {
        Lg.i(TAG, "---saveAllMenuList===$allMenu")
        AppDatabase.getInstance().menuDao.clearAllMenu()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : CompletableObserver {
                    override fun onComplete() {
                        Lg.i(TAG, "---saveAllMenuListComplete===")
                        AppDatabase.getInstance().menuDao.insertAllMenuList(allMenu)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe({ }, { e -> Lg.i(TAG, "---saveAllMenuList onError===$e") })
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * Blocks the caller until the io query finishes. There is no try/catch, so any query failure
     * is rethrown from blockingGet to the caller instead of turning into an empty list.
     */
    fun queryAllMenuListSync(): List<AllMenuBean> {
        return AppDatabase.getInstance().menuDao.queryAllMenuListSync()
                .subscribeOn(Schedulers.io())
                .blockingGet()
    }

    /**
     * Same clear-then-insert replacement, for the "mine" menu. It clears with the no-argument
     * deleteMineMenus DAO call, which removes every row, not only the ones being replaced.
     */
    fun saveMyMenuList(myMenu: MutableList<MineModelBean>) {
        AppDatabase.getInstance().menuDao.deleteMineMenus()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : CompletableObserver {
                    // Runs on io only after the delete completes. An insert failure is logged
                    // through the error lambda, while a delete failure is silently ignored.
                    override fun onComplete() {
                        Lg.i(TAG, "---saveMyMenuList===")
                        AppDatabase.getInstance().menuDao.insertMineMenus(myMenu)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe({ }, { e -> Lg.i(TAG, "---saveMyMenuList onError===$e") })
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    /********************************AMapLocation******************************/
}
