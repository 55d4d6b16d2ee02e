/*
 * Runs a foreground service that keeps AMap location updates going while a help alarm is recent,
 * or while a lock task is registered. Each start command first re-evaluates the task set,
 * disposing any earlier timer before it decides. It then starts location, starts location plus a
 * 10-second timer, or stops the service. Every location fix is saved through `SpHelper`. Once the
 * alarm window has passed, the alarm task is dropped, or the service stops if that was the only
 * task. The timer copies the last saved location into the address and coordinate fields.
 */
package com.elrolix.peoplesafety.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.elrolix.peoplesafety.PeopleSafetyApplication
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.SpHelper
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class AppLocationService : Service(), AMapLocationListener {

    val TAG = javaClass.simpleName

    var mLocationClient: AMapLocationClient? = null
    private val LOCK = "LOCK"
    private val ALARM = "ALARM" // 求助定位
    /**
     * 10,000 ms between timer ticks in `initTimeTask`.
     */
    private val STEP_TIME: Long = 1000 * 10

    /**
     * Assigned in `onSubscribe`, so `checkNeedUploadLoc` and `onDestroy` can cancel the running
     * interval.
     */
    var mUploadLocTimer: Disposable? = null // 上报定位相关定时器

    var mAddress = ""
    var mLng = ""
    var mLat = ""

    override fun onCreate() {
        super.onCreate()
        ServiceUtils.startForegroundNotification(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Lg.i(TAG, "---onStartCommand===")
        checkNeedUploadLoc()
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Holds the `ALARM` and `LOCK` task keys. Since it is a set, repeated start commands do not
     * add duplicates.
     */
    val mTaskSet: MutableSet<String> = mutableSetOf()

    /**
     * 开始后台任务
     */
    fun checkNeedUploadLoc() {
        if (checkAlarmIsNeedLocation()) {
            mTaskSet.add(ALARM)
        }
        // Cancelling first keeps repeated start commands from stacking several interval timers.
        mUploadLocTimer?.let {
            it.dispose()
        }

        // `ALARM` takes priority: when both keys are present, location starts but no timer does.
        if (mTaskSet.contains(ALARM)) {
            initLocation()
        } else if (mTaskSet.contains(LOCK)) {
            initLocation()
            initTimeTask(mTaskSet)
        } else {
            stopSelf()
        }
    }

    /**
     * 定位间隔时间器
     */
    fun initTimeTask(taskArray: MutableSet<String>) {
        // The first tick arrives only after one full `STEP_TIME`. Ticks then repeat every 10 s on
        // the io scheduler until disposed.
        Observable.interval(
            STEP_TIME,
            TimeUnit.MILLISECONDS
        )
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    Lg.i(TAG, "---onSubscribe===")
                    mUploadLocTimer = d
                    initWorkUploadTask()
                }

                override fun onNext(t: Long) {
                    Lg.i(TAG, "---onNext==" + t + "=" + Thread.currentThread().name)
                    uploadLocInfoAction(taskArray)
                }

                override fun onError(e: Throwable) {
                    Lg.i(TAG, "---onError===")
                }

                override fun onComplete() {
                    Lg.i(TAG, "---onComplete===")
                }
            })
    }

    /**
     * 是否需要位置求助定位
     */
    fun checkAlarmIsNeedLocation(): Boolean {
        // True for one hour (3,600,000 ms) after the saved alarm finish time. For example, if the
        // finish time is T, the check is true at T+30 min and false at T+61 min.
        return System.currentTimeMillis() < 1000 * 60 * 60 + SpHelper.getInstance().getLastAlarmFinishTime()
    }

    /**
     *  定位并保存上报数据
     */
    fun uploadLocInfoAction(taskArray: MutableSet<String>) {
        // Reads the fix last stored by `onLocationChanged`, not a new one; the `taskArray`
        // argument is not consulted.
        val location = SpHelper.getInstance().getLocation()
        mLat = location.lat
        mLng = location.lng
        mAddress = location.address
    }

    fun initWorkUploadTask() {

    }

    /**
     * 初始化定位
     */
    fun initLocation() {
        // The SDK's privacy-consent calls are made before the client is constructed.
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        if (null == mLocationClient) {
            mLocationClient = AMapLocationClient(PeopleSafetyApplication.getAppContext())
        }
        // An existing client is reused, with its option and listener reapplied before restarting.
        mLocationClient?.let {
            it.setLocationOption(getDefaultOption())
            it.setLocationListener(this)
            it.startLocation()
        }
    }

    override fun onLocationChanged(location: AMapLocation?) {
        Lg.i(TAG, "---onLocationChanged===" + location)
        SpHelper.getInstance().setLatLng(location)
        SpHelper.getInstance().setLocation(location)
        // Once the alarm hour is over, the alarm task ends. If it was the only task, the whole
        // service stops. Otherwise only the key is removed, and location keeps running for the
        // remaining tasks.
        if (!checkAlarmIsNeedLocation()) {
            if (mTaskSet.contains(ALARM)) {
                if (mTaskSet.size == 1) {
                    stopSelf()
                } else {
                    mTaskSet.remove(ALARM)
                }
            }
        }
    }

    /**
     * 停止定位
     */
    override fun onDestroy() {
        super.onDestroy()
        Lg.i(TAG, "---onDestroy===")
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        // Cleared so a later `initLocation` builds a fresh client instead of reusing a destroyed
        // one.
        mLocationClient = null
        mUploadLocTimer?.dispose()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * 默认的定位参数
     */
    private fun getDefaultOption(): AMapLocationClientOption {
        val mOption = AMapLocationClientOption()
        mOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy //可选，设置定位模式
        mOption.isGpsFirst = true //可选，设置是否gps优先
        mOption.httpTimeOut = 30000 //可选，设置网络请求超时时间
        // Continuous high-accuracy fixes every 5000 ms, with reverse-geocoded addresses; this is
        // independent of the 10 s upload timer.
        mOption.interval = 5000 //可选，设置定位间隔
        mOption.isNeedAddress = true //可选，设置是否返回逆地理地址信息
        mOption.isOnceLocation = false //可选，设置是否单次定位
        mOption.isOnceLocationLatest = false //可选，设置是否等待wifi刷新
        // This setter is static, so the HTTP protocol applies to all AMap location clients, not
        // just this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP) //可选， 设置网络请求的协议
        mOption.isSensorEnable = false //可选，设置是否使用传感器
        mOption.isWifiScan = true //可选，设置是否开启wifi扫描
        mOption.isLocationCacheEnable = true //可选，设置是否使用缓存定位
        mOption.isMockEnable = true
        return mOption
    }
}
