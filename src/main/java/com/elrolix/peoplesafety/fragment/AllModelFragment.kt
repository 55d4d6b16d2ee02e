/*
 * Shows one list of groups twice, as a horizontal top bar and as a vertical list, both backed by
 * the same allModelList. Tapping a bar item marks it selected and scrolls both lists to it.
 * Scrolling the vertical list moves the bar selection to the first visible row, except within 500
 * ms of a tap. The first time the fragment becomes visible it observes the view model's service
 * list and fills a header strip with up to five icons for the saved area code, plus a "more" icon.
 * Pull-to-refresh and one event bus code only re-run the location permission check.
 */
package com.elrolix.peoplesafety.fragment

import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrolix.peoplesafety.Activity.common.ModelEditActivity
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.Base.BaseFragment
import com.elrolix.peoplesafety.Base.AppConstants
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.cameralibrary.util.ScreenUtils
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.Tools.imui.util.PhoneUtil
import com.elrolix.peoplesafety.Utils.AppUtils
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.View.recylerviewUtils.ItemClickSupport
import com.elrolix.peoplesafety.adapter.AllModelDownsAdapter
import com.elrolix.peoplesafety.adapter.AllModelToolBarsAdapter
import com.elrolix.peoplesafety.config.AppConfig
import com.elrolix.peoplesafety.javabean.AllModelBean
import com.elrolix.peoplesafety.javabean.HostServiceEntity
import com.elrolix.peoplesafety.javabean.ServicesBean
import com.elrolix.peoplesafety.viewModel.NewHomeViewModel
import com.elrolix.peoplesafety.presenter.SharePresenter
import kotlinx.android.synthetic.main.activity_home_model.*
import pub.devrel.easypermissions.EasyPermissions

class AllModelFragment : BaseFragment() {

    private val logTag = javaClass.simpleName

    lateinit var toolbarAdapter: AllModelToolBarsAdapter
    lateinit var downAdapter: AllModelDownsAdapter
    lateinit var toolBarLayoutManager: LinearLayoutManager
    lateinit var downLayoutManager: LinearLayoutManager
    /**
     * Both adapters receive this same instance, so a change to an item's selecting flag is seen by
     * both; the code then sends each adapter its own change notification.
     */
    val allModelList: MutableList<AllModelBean> = ArrayList()
    lateinit var thread: HandlerThread
    lateinit var mHandler: Handler
    /**
     * Set to 1 by clickTopBar and reset to 0 after 500 ms; while it is 1, onScrolled returns
     * before syncing the top bar or toggling swipe refresh.
     */
    private var onClickStatue = 0 //是否正在点击

    /**
     * Set when moveToPosition targets a row below the visible range; the next onScrolled clears it
     * and applies one extra downward scroll.
     */
    private var move = false
    /**
     * One sixth of the header strip's measured width, computed in initEditModelView and used as
     * the width of each service icon.
     */
    var itemWidth = 0
    private lateinit var mHomeViewModel: NewHomeViewModel
    /**
     * Ensures the footer height is computed only once, on the first scroll in which the last row
     * has a nonzero height.
     */
    private var isFooter = false
    val currentDelF = 170f // 计算底部高度时扣除的高度(dp)

    var isFirstVisible = true;

    /**
     * Handler() binds to the looper of the thread that constructs the fragment; it posts the
     * delayed ScrollRunnable.
     */
    val handler = Handler()
    override fun setViewId() = R.layout.activity_home_model
    val mAllModelPresenter = SharePresenter()

    fun getDuMainSeSuccess(entity: HostServiceEntity?) {
        AppConfig.getInstance()
    }

    override fun responseError(requestType: Int, e: String?) {
        showMessage(e)
    }

    // 检查并申请定位权限
    fun initMenuGruops() {
        Lg.i(logTag, "---获取数据===")
        activity?.run {
            // Only the permission at index 2 of requiredPermissions is checked, and it is
            // requested with request code 3. If the fragment has no activity, nothing happens.
            if (!EasyPermissions.hasPermissions(this, AppConstants.requiredPermissions[2])) {
                EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.permission_location_tip),
                    3,
                    AppConstants.requiredPermissions[2]
                )
            }
        }
    }

    override fun initView(rootView: View?) {

        tv_center.text = "全部应用"
        iv_left.visibility = View.GONE

        // ViewModelProvider(this) scopes the view model to this fragment, not to its activity.
        mHomeViewModel = ViewModelProvider(this).get(NewHomeViewModel::class.java)
        toolbarAdapter = AllModelToolBarsAdapter(mContext, R.layout.item_home_model_toobar, allModelList)
        downAdapter = AllModelDownsAdapter(mContext, R.layout.item_home_model_downbar, allModelList)
        toolBarLayoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        downLayoutManager = LinearLayoutManager(mContext);
        rlv_toobar.layoutManager = toolBarLayoutManager
        rlv_toobar.adapter = toolbarAdapter
        ll_main.layoutManager = downLayoutManager
        ll_main.adapter = downAdapter
        ll_main.setOnScrollListener(mOnScrollListener)
        onItemClicks()
        // The spinner is cleared at once; a refresh only repeats the permission check.
        swipe_refresh.setOnRefreshListener {
            swipe_refresh.isRefreshing = false
            initMenuGruops()
        }

        ll_main.setHasFixedSize(true)
        ll_main.isNestedScrollingEnabled = false

        initItem()
    }

    private fun initEditModelView() {

        home_model_edit_ll.removeAllViews()
        // Relies on the strip having been measured before the fragment first becomes visible; for
        // example, a 360 px strip gives 60 px per icon.
        itemWidth = home_model_edit_ll.getMeasuredWidth() / 6
        // The observer runs again on every new list, so the strip is cleared before each rebuild;
        // an empty or null list leaves the strip empty after the clear above.
        mHomeViewModel.getServiceList().observe(this, Observer<List<ServicesBean>> { models ->
            val areaCodeOfSelect = SpHelper.getInstance().location.areacode
            Lg.i(logTag, "---刷新首页数据===" + areaCodeOfSelect)
            models?.run {
                if (!isEmpty()) {
                    var areaServices: MutableList<ServicesBean> = ArrayList()
                    home_model_edit_ll.removeAllViews()
                    for (service in this) {
                        // Keeps only services whose areaCode equals the saved location's area
                        // code.
                        if (service.areaCode == areaCodeOfSelect) {
                            areaServices.add(service)
                        }
                    }
                    // Caps the strip at five icons: 8 matches keep the first five, while 3 matches
                    // keep all three.
                    if (areaServices.size > 5) {
                        areaServices = areaServices.subList(0, 5)

                    }

                    if (!areaServices.isEmpty()) {
                        for (servicesBean in areaServices) {
                            getItemModelView(
                                servicesBean.hubIcon
                            )

                        }

                        // Checked after the cap, so the "more" icon appears when five or more
                        // services matched, and not for 3 matches.
                        if (areaServices.size == 5)
                            getItemModelView()
                    }

                }

            }
        })

        home_model_edit_btn.setOnClickListener {

            startActivity(Intent(activity, ModelEditActivity::class.java))

        }

    }

    /**
     * With a URL, adds an icon itemWidth wide and 22 dp high, loaded with a default placeholder;
     * with no argument, adds a 5 dp spacer followed by the "more" icon, 22 dp wide with
     * wrap-content height.
     */
    fun getItemModelView(vararg url: String) {

        var view = ImageView(mContext)

        var param = ViewGroup.LayoutParams(itemWidth, PhoneUtil.dipTopx(mContext, 22f))

        view.setLayoutParams(param)

        if (url.size != 0) {
            Tools.showUrlImage(mContext, url[0], view, R.mipmap.home_application_btn_default)
        } else {
            var v = Space(mContext)
            v.setLayoutParams(ViewGroup.LayoutParams(PhoneUtil.dipTopx(mContext, 5f), 0))
            home_model_edit_ll.addView(v)
            view.setImageResource(R.mipmap.all_icon_more)
            view.setLayoutParams(
                ViewGroup.LayoutParams(
                    PhoneUtil.dipTopx(
                        mContext,
                        22f
                    ), ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }

        home_model_edit_ll.addView(view)
    }

    override fun requestFailure(e: Throwable?) {
        Lg.i(logTag, "---requestFailure===" + e)
    }

    private fun setAllModelBean(resList: List<AllModelBean>) {
        for (group in resList) {
            for (item in group.services) {
                if (item.id.isEmpty()) {
                    item.id = item.type
                }
            }
        }
    }

    /**
     * Only the top bar gets item clicks here; each click goes through clickTopBar with the tapped
     * adapter position.
     */
    private fun onItemClicks() {
        ItemClickSupport.addTo(rlv_toobar)
            .setOnItemClickListener { recyclerView, view, position -> clickTopBar(position) }
    }


    /**
     * 顶部区域选择事件
     */
    fun clickTopBar(position: Int) {
        onClickStatue = 1
        //点击后500毫秒内滚动监听不做顶部联动和下拉刷新开关的处理
        Handler(Looper.getMainLooper()).postDelayed(Runnable { onClickStatue = 0 }, 500L)
        // Clears the old selection before setting the new one, then scrolls the vertical list and
        // the bar to the same index.
        setAllSelectF()
        setSelectItem(position)
        moveToPosition(position, ll_main)
        moveToTooBarPosition(position, rlv_toobar)
    }

    /**
     * 设置所有都为非选中
     */
    private fun setAllSelectF() {
        var count = allModelList.size

        // Only rows whose flag was true are notified, with a payload for a partial rebind; the bar
        // is refreshed by setSelectItem's notifyDataSetChanged.
        for (j in 0 until count) {
            val bean = allModelList[j]

            if (bean.selecting) {
                bean.selecting = false
                downAdapter.notifyItemChanged(j, "qqq")
            }
        }

    }

    private fun setSelectItem(i: Int) {
        // Any nonempty list needs i within range, or the list access throws
        // IndexOutOfBoundsException.
        if (allModelList.size == 0) return
        allModelList[i].selecting = true
        toolbarAdapter.notifyDataSetChanged()
        downAdapter.notifyItemChanged(i, "sds")
    }

    /**
     * 滑动切换
     */
    fun moveToPosition(index: Int, recyclerView: RecyclerView) {
        Log.i("AllModelFragment", "moveToPosition: $index")
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstItem = layoutManager.findFirstVisibleItemPosition()
        val lastItem = layoutManager.findLastVisibleItemPosition()
        // With rows 3..7 visible: index 2 uses scrollToPosition, which brings row 2 to the top.
        // Index 5 scrolls by the top of child 5-3=2, which aligns row 5 with the top. Index 10
        // only brings row 10 into view, so a delayed run and the move flag then scroll further.
        if (index <= firstItem) {
            recyclerView.scrollToPosition(index)
        } else if (index <= lastItem) {
            // Child views are indexed from the first visible row, so index minus firstItem picks
            // the target's view.
            val top: View = recyclerView.getChildAt(index - firstItem)
            recyclerView.scrollBy(0, top.top)
        } else {
            recyclerView.scrollToPosition(index)
            handler.postDelayed(
                ScrollRunnable(
                    layoutManager,
                    recyclerView
                ), 50L
            )
            move = true
        }
    }

    /**
     * 滑动切换
     */
    fun moveToTooBarPosition(index: Int, recyclerView: RecyclerView) {
        Log.i("AllModelFragment", "moveToPosition: $index")
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstItem = layoutManager.findFirstVisibleItemPosition()
        val lastItem = layoutManager.findLastVisibleItemPosition()
        // Same three cases as moveToPosition but horizontal: scrollBy(left, 0) brings a visible
        // item to the left edge, and there is no delayed correction.
        if (index <= firstItem) {
            recyclerView.scrollToPosition(index)
        } else if (index <= lastItem) {
            val top: View = recyclerView.getChildAt(index - firstItem)
            recyclerView.scrollBy(top.left, 0)
        } else {
            recyclerView.scrollToPosition(index)
        }
    }

    // 延迟将第一个可见项顶部对齐列表顶部
    private class ScrollRunnable(
        private val layoutManager: LinearLayoutManager,
        private val recyclerView: RecyclerView
    ) : Runnable {
        override fun run() {
            // If no view exists for the first visible position, the run does nothing.
            val firstView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition()) ?: return
            recyclerView.scrollBy(0, firstView.top)
        }
    }

    private val mOnScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            // Position of the last group row, used to size the footer so that the last group can
            // still scroll up to the top.
            val endItemPos = allModelList.size - 1
            var endSubView: View? = downLayoutManager.findViewByPosition(endItemPos);

            //获取到最后一项，设置底部footer的高度
            if (!isFooter && endSubView != null && endSubView.height > 0) {
                // This return exits all of onScrolled, so the top-bar sync below is also skipped
                // while the adapter has no footer.
                var footerView = downAdapter.footerView ?: return
                Log.i(
                    "倒数第二",
                    "倒数第二item高度" + endSubView.height
                );
                // For example, a 1920 px screen, a 600 px last row and 170 dp at density 3 (510
                // px) give a 810 px footer.
                footerView.layoutParams.height =
                    ScreenUtils.getScreenHeight(mContext) - endSubView.height - AppUtils.dip2px(
                        mContext, currentDelF
                    )
                isFooter = true;
            }

            if (move) {
                move = false
                // Pushes the list down by the screen height minus 170 dp after a jump to a row
                // beyond the visible range.
                ll_main.scrollBy(
                        0,
                        ScreenUtils.getScreenHeight(mContext) - AppUtils.dip2px(mContext, currentDelF))
            }


            if (onClickStatue == 1) return

            //顶部（top bar)导航 联动
            val firstItemPosition =
                downLayoutManager.findFirstVisibleItemPosition()
            val currentTopIndex =
                toolbarAdapter.getSelectPosition()
            Log.i(tag, "onScrolled: downItem=$firstItemPosition")
            Log.i(tag, "onScrolled: upItem=$currentTopIndex")
            // The post delays the adapter notifications until after this scroll callback, because
            // RecyclerView rejects data-change notifications made during scrolling or layout.
            if (firstItemPosition != currentTopIndex) {
                moveToTooBarPosition(firstItemPosition, rlv_toobar)
                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    setAllSelectF()
                    setSelectItem(firstItemPosition)
                }
            }

            // Pull-to-refresh is allowed only while the list cannot scroll further up, that is,
            // when it is at its top.
            swipe_refresh.isEnabled = !ll_main.canScrollVertically(-1)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Lg.i(logTag, isFirstVisible.toString() + "!!@#")
        // isFirstVisible makes sure the observer is registered only once, on the first time the fragment
        // becomes visible.
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false;
            initEditModelView();
        }
    }
    /**
     * Turns off refresh, then calls clickTopBar for every group with a matching name, so duplicate
     * names end on the last match; with no match, refresh stays off until the next scroll reaches
     * the top.
     */
    public fun scrollToPosition(name: String) {
        swipe_refresh.isEnabled = false
        var count = allModelList.size;
        for (j in 0 until count) {
            val bean = allModelList[j]
            if (bean.name == name) {
                clickTopBar(j);
            }

        }
    }

    override fun onEventMainThread(event: EventBusMessage?) {
        super.onEventMainThread(event)
        // The safe call makes a null event compare unequal, so only this one message code re-runs
        // the permission check.
        if (event?.getCode() == EventBusMessage.UPDATA_ALL_MODO_SERVICE)
            initMenuGruops()
    }

    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    fun initItem() {

    }
}
