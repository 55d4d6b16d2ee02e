/*
 * Backs the home screen: it fetches geofences, banners, news, menus, the SOS flag and the user
 * profile from the server, and caches or applies each result. Every request subscribes and
 * observes on an io thread, so callbacks run off the main thread and hand UI data over with
 * postValue. Fence polygons flow from getFenceInfo into mFenceInfoList, then addFencePoint
 * installs them in the GeoFenceClient, whose broadcasts reach mFenceBroadcastReceiver once
 * registFenceReceive has run. The receiver and the network callback share mFenceInfoList. The
 * per-instance hash and string fields skip database writes when a response matches the previous
 * one.
 */
package com.elrolix.peoplesafety.presenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import com.amap.api.fence.GeoFenceClient
import com.amap.api.fence.GeoFenceListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseRequestObserver
import com.elrolix.peoplesafety.PeopleSafetyApplication
import com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabaseHelper
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Utils.InstallAppUtils
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.Utils.StrUtils
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.AMapLocTypeEntity
import com.elrolix.peoplesafety.javabean.AllMenuBean
import com.elrolix.peoplesafety.javabean.AllModelBean
import com.elrolix.peoplesafety.javabean.BannerEntity
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.EssayInfo
import com.elrolix.peoplesafety.javabean.FenceInfo
import com.elrolix.peoplesafety.javabean.HostServiceEntity
import com.elrolix.peoplesafety.javabean.LoginBean
import com.elrolix.peoplesafety.javabean.MineModelBean
import com.elrolix.peoplesafety.javabean.ServicesBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import com.elrolix.peoplesafety.services.StompKeepAliveService
import com.elrolix.peoplesafety.services.XmppService

/**
 * Reads the current location, Activity context and ViewModel from the view it is given.
 */
class HomeNewPresenter constructor(val homeNewView: HomeNewView) : BasePresenter() {

    private val TAG = "HomeNewPresenter"
    /**
     * Written by the fence network callback on an io thread and read by the broadcast receiver. If
     * it is null when a fence event arrives, the receiver rebuilds it from the FENCE_SERVICE_INFO
     * preference.
     */
    var mFenceInfoList: MutableList<FenceInfo>? = null //服务器返回的所有围栏
    /**
     * Holds the entity from the latest home-menu response that passed the hash check.
     */
    var mHostServiceEntity: HostServiceEntity? = null
    /**
     * Raw JSON of the last fence payload. An identical next payload is dropped before parsing.
     */
    var mFenceInfoString: String = ""
    /**
     * String form of the last banner list that was saved, compared to skip repeat saves.
     */
    var mBananaList: String = ""
    /**
     * Hashes of the last home, all and my menu responses. They live only as long as this presenter
     * and start empty, so a new presenter stores each menu again.
     */
    var mHomeMenuMD5: String = ""
    var mAllMenuMD5: String = ""
    var mMainMenuMD5: String = ""

    /***************************************************************/
    /*****************************围栏*********************************/
    /***************************************************************/
    private val mGeoFenceClient: GeoFenceClient =
        GeoFenceClient(PeopleSafetyApplication.getAppContext()) //定义一个GeoFenceClient

    /**
     * Builds one fixed four-point fence, adds it to the current list or starts a new list with it,
     * then reinstalls every fence.
     */
    fun addTestFencePoint() {
        Lg.i(TAG, "---testGetFenceInfo===")
        val bean: FenceInfo = FenceInfo().apply {
            fenceId = "测试id"
            areaCity = "中卫市"
            areaCode = "010101"
            areaDistrict = "中宁县"
            areaProvince = "宁夏回族自治区"

            expAreaCode = mutableListOf("666666", "宁夏回族自治区", "中卫市", "中宁县")

            name = "测试围栏name"
            remark = "测试围栏remake"
            updateTime = "2021年5月31日14:16:49"

            // 围栏点
            val p1 = FenceInfo.FencePoint().apply {
                lng = "114.42852"
                lat = "38.024282"
            }
            fence.add(p1)
            val p2 = FenceInfo.FencePoint().apply {
                lng = "114.444013"
                lat = "38.02451"
            }
            fence.add(p2)
            val p3 = FenceInfo.FencePoint().apply {
                lng = "114.44397"
                lat = "38.015255"
            }
            fence.add(p3)
            val p4 = FenceInfo.FencePoint().apply {
                lng = "114.428638"
                lat = "38.015314"
            }
            fence.add(p4)
        }

        // isNullOrEmpty also covers a null list, so the safe-call add below runs only on an
        // existing non-empty list.
        if (mFenceInfoList.isNullOrEmpty()) {
            mFenceInfoList = mutableListOf(bean)
        } else {
            mFenceInfoList?.add(bean)
        }

        // Reinstalls all fences, the server ones plus this one, because addFencePoint always
        // clears the client first.
        addFencePoint()
    }

    /**
     * Replaces every fence in the client with the polygons in mFenceInfoList. Each fenceId is
     * passed as the custom id that the receiver later matches against the broadcast's customId.
     * The broadcast action must match the one used in registFenceReceive and onReceive, or events
     * never arrive.
     */
    fun addFencePoint() {
        // An empty or null list returns before removeGeoFence, so any fences already installed
        // stay active.
        if (mFenceInfoList.isNullOrEmpty()) return
        //移除所有围栏
        mGeoFenceClient.removeGeoFence()
        //进入和离开围栏时触发
        mGeoFenceClient.setActivateAction(3)

        // The !! holds because the early return has already ruled out null.
        for (fence in mFenceInfoList!!) {
            // Fences without points are skipped, so a list of only empty fences ends with no
            // fences installed.
            if (fence.fence.isEmpty()) continue
            val pl = fence.pointD
            // pointD is handed over unchanged as the polygon for this fence.
            mGeoFenceClient.addGeoFence(pl, fence.fenceId)
        }

        //创建一个用于监听地理围栏消息的GeoFenceListener监听器，以及设置地理围栏监听
        mGeoFenceClient.setGeoFenceListener(GeoFenceListener { geoFenceList, errorCode, customId ->
            if (errorCode == 0) {
                Lg.i(TAG, "onGeoFenceCreateFinished: 添加围栏成功:$customId")
                //出围栏可直接监听广播处理，无需其他额外操作。
            } else {
                Lg.e(TAG, "onGeoFenceCreateFinished: 添加围栏失败")
            }
        })

        //该代码必须添加在mGeoFenceClient.setGeoFenceListener()方法之后
        mGeoFenceClient.createPendingIntent("com.location.apis.geofencedemo.broadcast")
    }

    /**
     * Fetches all fences and reinstalls them only when the payload text differs from the previous
     * one. An empty result removes every fence and clears both cached preferences.
     */
    fun getFenceInfo() {
        ApiClient.hubService.getAllFence(SpHelper.getInstance().token)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : BaseRequestObserver() {
                override fun onSuccess(baseJson: BaseJson) {
                    Lg.i(TAG, "---getFenceInfo===$baseJson")
                    // The comparison is on obj.toString(), so a payload with the same fences
                    // serialized in another order still counts as new.
                    if (mFenceInfoString == baseJson.obj.toString()) {
                        Lg.i(TAG, "---重复获取了围栏===$mFenceInfoString")
                        return //和上一次的围栏点信息一样就不继续
                    } else {
                        mFenceInfoString = baseJson.obj.toString()
                    }

                    // The list is replaced whole, including any test fence that addTestFencePoint
                    // appended earlier.
                    mFenceInfoList = gson.fromJson(
                        mFenceInfoString,
                        object : TypeToken<MutableList<FenceInfo>>() {}.type
                    )

                    // Removes fences directly instead of calling addFencePoint, because
                    // addFencePoint returns early on an empty list and would leave the old fences
                    // active.
                    if (mFenceInfoList.isNullOrEmpty()) {
                        //移除所有围栏
                        mGeoFenceClient.removeGeoFence()
                        SpHelper.getInstance().putString("FENCE_SERVICE_INFO", "")
                        SpHelper.getInstance().putString("FENCE_SERVICE_TIME", "")
                    } else {
                        //围栏刷新
                        addFencePoint()
                        // Caches the parsed list and the time it was stored, so the receiver can
                        // rebuild the list later.
                        SpHelper.getInstance()
                            .putString("FENCE_SERVICE_INFO", gson.toJson(mFenceInfoList))
                        SpHelper.getInstance()
                            .putString(
                                "FENCE_SERVICE_TIME",
                                System.currentTimeMillis().toString()
                            )
                    }
                }
            })
    }

    /**
     * Loads banners for the view's current adCode and saves them to the database only when they
     * differ from the last saved list.
     */
    fun getBannerList() {
        Lg.i(TAG, "---getBannerList===")
        // When alarmService is null, nothing is requested.
        ApiClient.alarmService?.let {
            // If the view has no location yet, adCode is passed as null.
            it.queryAnnoOptions(SpHelper.getInstance().token, homeNewView.getLocTypeEntity()?.adCode)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : BaseRequestObserver() {
                    override fun onSuccess(baseJson: BaseJson) {
                        // Assumes obj is a JSON object that holds a banners array.
                        val bannerJsonArray = baseJson.obj.asJsonObject.getAsJsonArray("banners")
                        val bannerList: List<BannerEntity> = gson.fromJson(
                            bannerJsonArray,
                            object : TypeToken<List<BannerEntity>>() {}.type
                        )
                        Lg.i(TAG, "---bannerList===${bannerList.toString()}")
                        // Equality relies on the text form of the parsed list, so it depends on
                        // how BannerEntity renders itself.
                        if (TextUtils.equals(bannerList.toString(), mBananaList)) {
                            Lg.i(TAG, "---两个banner一样===")
                        } else {
                            Lg.i(TAG, "---两个banner不一样===")
                            mBananaList = bannerList.toString()
                            // Only a changed list is saved.
                            AppDatabaseHelper.getInstance().saveBannerList(bannerList.toMutableList())
                        }
                    }

                })
        }
    }

    /**
     * Fetches articles for the current adCode, caches the raw list text, then publishes it parsed.
     */
    fun getNewsList() {
        Lg.i(TAG, "---getNewsList===")
        ApiClient.alarmService?.let {
            // The literal "1" and "2" arguments are sent unchanged.
            it.listArticles(SpHelper.getInstance().token, homeNewView.getLocTypeEntity()?.adCode, "1", "2")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : BaseRequestObserver() {
                    override fun onSuccess(baseJson: BaseJson) {
                        // Saves before refreshing, so the cached text always matches what was last
                        // shown.
                        SpHelper.getInstance().saveHomeNews(baseJson.list.toString())
                        refreshHomeNews(baseJson.list.toString())
                    }

                })
        }
    }

    /**
     * Parses a JSON article list and posts it to the ViewModel. Callers can pass cached text as
     * well as fresh text.
     */
    fun refreshHomeNews(news: String) {
        Lg.i(TAG, "---refreshHomeNews===$news")
        // An empty string returns early, so nothing is posted and the list on screen stays as it
        // was.
        if (news.isEmpty()) return
        val newsList: List<EssayInfo>? = gson.fromJson(
            news, object : TypeToken<List<EssayInfo>>() {}.type
        )
        Lg.showThreadName(TAG)

        // Posts rather than sets, because the call from getNewsList runs on an io thread.
        homeNewView.getViewModel().getEssayList().postValue(newsList)
    }

    /**
     * 提供区域id，查询首页功能和全部功能
     */
    fun queryHomeAndAllMenu() {
        // Starts four independent requests for the same location. They run in parallel and each
        // one saves its own result.
        Lg.i(TAG, "---queryHomeAndAllMenu===")
        // With no location nothing is requested at all, not even banners.
        val loc = homeNewView.getLocTypeEntity()
        if (null != loc) {
            Lg.i(TAG, "---queryHomeMenu===$loc")
            // The three menu queries also return early on a null or empty adCode.
            queryHomeMenuFromAreaCode(loc.adCode)
            queryAllMenuFromAreaCode(loc.adCode)
            queryMyMenuFromAreaCode(loc.adCode)
            getBannerList()
        }
    }

    /**
     * Loads the home menu for an area, then saves the host entity, the first big service and the
     * area-tagged service list, and starts the STOMP and XMPP services.
     */
    private fun queryHomeMenuFromAreaCode(areaCode: String?) {
        Lg.i(TAG, "---查首页功能===$areaCode")
        // Returns before any request, so no hash is updated for a blank area.
        if (areaCode.isNullOrEmpty()) return
        ApiClient.hubService.queryHomeMenu(SpHelper.getInstance().token, areaCode)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : BaseRequestObserver() {
                override fun onSuccess(baseJson: BaseJson) {
                    Lg.i(TAG, "---homeMenu===$mHomeMenuMD5")
                    // Hashes the whole response text, status fields included, so any change
                    // anywhere in the response triggers a full refresh.
                    val newMD5 = baseJson.toString().md5()
                    Lg.i(TAG, "---首页菜单md5===$newMD5")
                    //MD5没有改变，首页菜单不刷新; MD5不同，首页菜单刷新
                    if (mHomeMenuMD5 == newMD5) {
                        Lg.i(TAG, "---首页菜单不刷新===")
                        return
                    } else {
                        mHomeMenuMD5 = newMD5
                    }

                    // Stamps the parsed entity with the requested areaCode before storing it, so
                    // saved rows record which area they came from.
                    val entity = gson.fromJson(baseJson.obj, HostServiceEntity::class.java)
                    Lg.i(TAG, "---entity===$entity")
                    // Only the first big service is kept. An absent or empty list saves a blank
                    // ServicesBean, which replaces the previous area's big service.
                    entity.areaCode = areaCode
                    Lg.i(TAG, "---entity.areaCode===${entity.areaCode}")
                    Lg.i(TAG, "---entity == mHostServiceEntity===${entity == mHostServiceEntity}")
                    mHostServiceEntity = entity
                    val bigServices = entity.bigServices
                    if (!bigServices.isNullOrEmpty()) {
                        val servicesBean = bigServices[0]
                        servicesBean.areaCode = areaCode
                        SpHelper.getInstance().saveBigService(servicesBean)
                        Lg.i(TAG, "---bigServices===$bigServices")
                    } else {
                        val servicesBean: ServicesBean = ServicesBean()
                        SpHelper.getInstance().saveBigService(servicesBean)
                        Lg.i(TAG, "---bigServices 是空的===")
                    }

                    // Both services are started only when the hash changed, which is the first
                    // response for a presenter or a changed menu.
                    AppDatabaseHelper.getInstance().saveHostServiceInfo(entity)//保存的是新的数据
                    // the area's servers are known: the STOMP line and the XMPP login start with them
                    StompKeepAliveService.start(PeopleSafetyApplication.getAppContext())
                    XmppService.start(PeopleSafetyApplication.getAppContext())
                    // A null services list leaves the saved home menu untouched. Each entry is
                    // tagged with the area before the list is saved.
                    val services = entity.services
                    services?.let {
                        for (msbBean in it) {
                            msbBean.areaCode = areaCode
                        }
                        AppDatabaseHelper.getInstance().saveHomeMenuList(it)
                    }
                }
            })
    }

    /**
     * Loads every menu group for an area and flattens the groups into one list of services before
     * saving it.
     */
    private fun queryAllMenuFromAreaCode(areaCode: String?) {
        Lg.i(TAG, "---查全部功能===$areaCode")
        if (areaCode.isNullOrEmpty()) return
        ApiClient.hubService.getAllModel(SpHelper.getInstance().token, areaCode)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : BaseRequestObserver() {
                override fun onSuccess(baseJson: BaseJson) {
                    Lg.i(TAG, "---queryAllMenuFromAreaCode===$baseJson")
                    // Uses the same whole-response hash check as the home menu, with its own hash
                    // field.
                    val newMD5 = baseJson.toString().md5()
                    Lg.i(TAG, "---全部菜单md5===$newMD5")

                    //MD5没有改变，全部菜单不刷新; MD5不同，全部菜单刷新
                    if (mAllMenuMD5 == newMD5) {
                        Lg.i(TAG, "---全部菜单不刷新===")
                        return
                    } else {
                        mAllMenuMD5 = newMD5
                        Lg.i(TAG, "---allMenu===$mAllMenuMD5")
                    }
                    // Parses the list text, not obj, because this endpoint returns its groups in
                    // list.
                    val allModelBeanList: List<AllModelBean> = gson.fromJson(
                        baseJson.list.toString(),
                        object : TypeToken<List<AllModelBean>>() {}.type
                    )

                    // Example: groups A with 3 services and B with 0 give 3 entries, each with
                    // groupName and groupCode set to A's name and code. B adds nothing.
                    val allMenuList = mutableListOf<AllMenuBean>()
                    for (allModelBean in allModelBeanList) {
                        if (allModelBean.services.isNotEmpty()) {
                            for (service in allModelBean.services) {
                                service.groupName = allModelBean.name
                                service.groupCode = allModelBean.code
                                allMenuList.add(service)
                            }
                        }
                    }

                    Lg.i(TAG, "---allMenuList===${allMenuList.size}")
                    // Saves the flattened list whole.
                    AppDatabaseHelper.getInstance().saveAllMenuList(allMenuList)
                }
            })
    }

    /**
     * Loads the user's own menu for an area and saves it when the response hash changes.
     */
    private fun queryMyMenuFromAreaCode(areaCode: String?) {
        Lg.i(TAG, "---查我的功能===$areaCode")
        if (areaCode.isNullOrEmpty()) return
        ApiClient.hubService.getMyModel(SpHelper.getInstance().token, areaCode)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : BaseRequestObserver() {
                override fun onSuccess(baseJson: BaseJson) {
                    Lg.i(TAG, "---queryMyMenuFromAreaCode===$baseJson")
                    // Keeps its own hash in mMainMenuMD5, separate from the home and all-menu
                    // hashes.
                    val newMD5 = baseJson.toString().md5()
                    Lg.i(TAG, "---我的菜单md5===$newMD5")

                    //MD5没有改变，我的菜单不刷新; MD5不同，我的菜单刷新
                    if (mMainMenuMD5 == newMD5) { //不刷新
                        Lg.i(TAG, "---我的菜单不刷新===")
                        return
                    } else {
                        mMainMenuMD5 = newMD5
                    }

                    val myModelBeanList: List<MineModelBean> = gson.fromJson(
                        baseJson.list.toString(),
                        object : TypeToken<List<MineModelBean>>() {}.type
                    )
                    // Saved as parsed, with no area tagging, unlike the home menu.
                    AppDatabaseHelper.getInstance().saveMyMenuList(myModelBeanList.toMutableList())
                }

            })
    }

    /**
     * A member extension, so it is only callable inside this presenter. The hash comes from
     * StrUtils.md5.
     */
    fun String.md5(): String {
        return StrUtils.md5(this)
    }

    /**
     * Formats each byte as two uppercase hex digits. For example, bytes 10 and -1 give "0AFF",
     * since a negative byte is formatted as its unsigned value.
     */
    @Throws(IOException::class)
    fun ByteArray.hex(): String {
        return joinToString("") { "%02X".format(it) }
    }

    /**
     * Asks the server whether SOS applies to the stored real-location area, stores the returned
     * status, then rebuilds the app shortcuts.
     */
    fun judgeSos() {
        // A blank area code returns before any request, so the shortcuts are not rebuilt either.
        if (TextUtils.isEmpty(SpHelper.getInstance().realLocation.areacode)) return
        ApiClient.alarmService.judgeSos(
            SpHelper.getInstance().token,
            SpHelper.getInstance().realLocation.areacode
        ).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .subscribe(object : Observer<BaseJson> {
                override fun onSubscribe(d: Disposable) {
                }

                // Stores the status before rebuilding, so the shortcuts reflect the new SOS code.
                override fun onNext(t: BaseJson) {
                    SpHelper.getInstance().setSosCode(t.status)
                    InstallAppUtils.initShortcutInfo(PeopleSafetyApplication.getAppContext())
                }

                // Shortcuts are rebuilt even on failure, using whatever SOS code was stored
                // before.
                override fun onError(e: Throwable) {
                    InstallAppUtils.initShortcutInfo(PeopleSafetyApplication.getAppContext())
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Reloads the user's profile, saves it and then notifies listeners through EventBus.
     */
    fun refreshMyInfo() {
        ApiClient.hubService.getMyInfo(SpHelper.getInstance().token)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : BaseRequestObserver() {
                override fun onSuccess(baseJson: BaseJson) {
                    val loginInfo: LoginBean =
                        gson.fromJson(baseJson.obj, LoginBean::class.java)
                    // Copies the current session token onto the parsed bean, so saveAll keeps it
                    // whatever the response contains.
                    loginInfo.token = SpHelper.getInstance().token
                    SpHelper.getInstance().saveAll(loginInfo)
                    // Sent only after the save, so receivers read the updated profile.
                    EventBusHelper.sendEventBusMsg(EventBusHelper.UPDATE_MY_INFO_SUCCESS)
                }
            })
    }

    /**
     * No requests are tracked here, so nothing is cancelled.
     */
    override fun cancelCall() {
    }

    /**
     * Handles enter and exit events from the GeoFenceClient pending intent. On entry it records
     * the matched fence's area. On exit it records a blank area, but only if the exited fence is
     * the stored FENCE_ID.
     */
    private val mFenceBroadcastReceiver = object : BroadcastReceiver() { //接收广播
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.location.apis.geofencedemo.broadcast" == intent.action) { //广播收到后的处理。
                Lg.i(TAG, "---响应了围栏===${SpHelper.getInstance().locationSourceType}")
                val bundle = intent.extras
                if (bundle != null) {
                    // Rebuilds the list from the cached JSON when it is null. If nothing can be
                    // restored, the event is ignored.
                    if (null == mFenceInfoList) {
                        mFenceInfoList = Gson().fromJson(
                            SpHelper.getInstance().getString("FENCE_SERVICE_INFO"),
                            object : TypeToken<MutableList<FenceInfo?>?>() {}.type
                        )
                    }
                    // The event is read from the extras. Any value other than 1 or 2 does nothing.
                    val status = bundle.getInt("event")
                    val customId = bundle.getString("customId")
                    if (mFenceInfoList != null) { //服务器返回的所有围栏
                        if (SpHelper.getInstance().locationSourceType == 2) {
                            //定位来源类型为2时不记录围栏状态
                            return
                        }
                        when (status) {
                            1 -> { //进围栏
                                // Matches the broadcast's customId against the fenceId that
                                // addFencePoint registered. An unknown id saves nothing.
                                val fenceInfo = mFenceInfoList!!.find {
                                    it.fenceId == customId
                                }
                                fenceInfo?.let {
                                    Lg.e(TAG, "---进围栏===$it")
                                    //保存围栏信息
                                    val mapEntity = AMapLocTypeEntity()
                                    mapEntity.province = it.areaProvince
                                    mapEntity.city = it.areaCity
                                    mapEntity.district = it.areaDistrict
                                    mapEntity.adCode = it.areaCode
                                    mapEntity.fenceId = it.fenceId
                                    mapEntity.locType = 3
                                    // 保存到数据库，记录状态
                                    AppDatabaseHelper.getInstance().saveAMapLocType(mapEntity)
                                }
                            }
                            // Exit with a blank stored FENCE_ID returns without saving.
                            2 -> {
                                //出围栏了 也需要记录
                                val lastFenceId =
                                    SpHelper.getInstance().getString("FENCE_ID")
                                if (lastFenceId.isNullOrEmpty()) return
                                // Exits from any other fence are ignored, so leaving an older
                                // fence does not clear the current one.
                                if (lastFenceId == customId) { //进入的围栏跟现在出围栏的一样，就移除出code
                                    Lg.e(TAG, "---出围栏===$lastFenceId")
                                    // Every field is blanked and locType is set to 4.
                                    val mapEntity = AMapLocTypeEntity()
                                    mapEntity.province = ""
                                    mapEntity.city = ""
                                    mapEntity.district = ""
                                    mapEntity.adCode = ""
                                    mapEntity.fenceId = ""
                                    mapEntity.locType = 4
                                    AppDatabaseHelper.getInstance().saveAMapLocType(mapEntity)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers the fence receiver and then installs the current fences. Call unregistFenceReceive
     * to undo the registration.
     */
    fun registFenceReceive() {
        val filter = IntentFilter("com.location.apis.geofencedemo.broadcast")
        //注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the export flag can be passed. NOT_EXPORTED keeps other apps from
            // sending this action to the receiver.
            homeNewView.actContext.registerReceiver(
                mFenceBroadcastReceiver,
                filter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            // Older versions lack the flag parameter, so the two-argument overload is used.
            homeNewView.actContext.registerReceiver(mFenceBroadcastReceiver, filter)
        }

        //开始添加围栏
        addFencePoint()
    }

    /**
     * Can be called even if the receiver was never registered or was already removed.
     */
    fun unregistFenceReceive() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Catching it makes repeat calls harmless.
        try {
            homeNewView.actContext.unregisterReceiver(mFenceBroadcastReceiver) //取消注册服务接收广播
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }
}
