package com.elrolix.peoplesafety.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabase
import com.elrolix.peoplesafety.javabean.AMapLocInfoEntity
import com.elrolix.peoplesafety.javabean.AMapLocTypeEntity
import com.elrolix.peoplesafety.javabean.AllMenuBean
import com.elrolix.peoplesafety.javabean.BannerEntity
import com.elrolix.peoplesafety.javabean.EssayInfo
import com.elrolix.peoplesafety.javabean.MineModelBean
import com.elrolix.peoplesafety.javabean.ServicesBean

/**
 * The state HomeNewActivity shares with its three tabs. The location, banners and menus are the
 * Room tables HomeNewPresenter fills from the server (they refresh on every write); the news, the
 * unread flag, the new-version flag and the tab strip's drag state are set by the screens; a
 * service the user taps on any tab is posted to getServiceClick(), which the activity dispatches.
 */
class NewHomeViewModel : ViewModel() {
    private val locInfo: LiveData<AMapLocInfoEntity> = AppDatabase.getInstance().aMapLocInfoDao.queryRealAMapLocInfo()
    private val locType: LiveData<AMapLocTypeEntity> = AppDatabase.getInstance().aMapLocTypeDao.queryAMapLocType()
    private val bannerList: LiveData<List<BannerEntity>> = AppDatabase.getInstance().bannerDao.queryBannerList()
    private val serviceList: LiveData<List<ServicesBean>> = AppDatabase.getInstance().menuDao.queryHomeMenuList()
    private val allMenuList: LiveData<List<AllMenuBean>> = AppDatabase.getInstance().menuDao.queryAllMenuList()
    private val mineMenuList: LiveData<List<MineModelBean>> = AppDatabase.getInstance().menuDao.getMineMenusLiveData()
    private val essayList = MutableLiveData<List<EssayInfo>?>()
    private val hasUnreadMsg = MutableLiveData<Boolean>()
    private val newVersionStatus = MutableLiveData<Boolean>()
    private val scrolling = MutableLiveData<Boolean>()
    private val serviceClick = MutableLiveData<ServicesBean>()

    fun getLocInfo(): LiveData<AMapLocInfoEntity> = locInfo

    fun getLocType(): LiveData<AMapLocTypeEntity> = locType

    fun getBannerList(): LiveData<List<BannerEntity>> = bannerList

    /** The home tab's service grid (service_menu). */
    fun getServiceList(): LiveData<List<ServicesBean>> = serviceList

    /** Every service of "all services", each carrying its group (all_menu). */
    fun getAllMenuList(): LiveData<List<AllMenuBean>> = allMenuList

    /** The mine tab's menu (mine_service_menu). */
    fun getMineMenuList(): LiveData<List<MineModelBean>> = mineMenuList

    fun getEssayList(): MutableLiveData<List<EssayInfo>?> = essayList

    fun getHasUnreadMsg(): MutableLiveData<Boolean> = hasUnreadMsg

    fun getNewVersionStatus(): MutableLiveData<Boolean> = newVersionStatus

    fun getScrollingLiveData(): MutableLiveData<Boolean> = scrolling

    /** A service tapped on a tab; each post carries a new time so the same item fires again. */
    fun getServiceClick(): MutableLiveData<ServicesBean> = serviceClick
}
