/*
 * Shows a grouped list of menu entries with a row of group tabs above it, and keeps the two in
 * sync. The shared NewHomeViewModel feeds it two lists. The menu list is split into groups by
 * group name, which fills the adapter and rebuilds the tabs. The service list becomes a strip of
 * small icons. Scrolling the list checks the matching tab, and checking a tab scrolls the list.
 * Tab ids equal group indexes and are used as adapter positions. Item clicks are turned into
 * ServicesBean values and posted back through the ViewModel.
 */
package com.elrolix.peoplesafety.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elrolix.peoplesafety.Activity.common.ModelEditActivity
import com.elrolix.peoplesafety.Base.BaseFragment
import com.elrolix.peoplesafety.Base.BaseObserver
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.imui.util.PhoneUtil
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.adapter.AllMenuAdapter
import com.elrolix.peoplesafety.adapter.AllMenuItemOnClickListener
import com.elrolix.peoplesafety.javabean.AllMenuBean
import com.elrolix.peoplesafety.javabean.Propertiy
import com.elrolix.peoplesafety.javabean.ServicesBean
import com.elrolix.peoplesafety.viewModel.NewHomeViewModel

class NewAllFunctionsFragment : BaseFragment(),
    RadioGroup.OnCheckedChangeListener,
    AllMenuItemOnClickListener {
    private lateinit var mViewModel: NewHomeViewModel
    private lateinit var mAllMenuAdapter: AllMenuAdapter
    /**
     * Updated from the layout manager's height on every draw and handed to the adapter on each
     * menu refresh, so it stays 0 if a menu list arrives before the first draw.
     */
    var mItemRecyclerViewHeight = 0
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    private lateinit var mTopTabBarRg: RadioGroup
    /**
     * True while the RecyclerView is dragging or settling, so onCheckedChanged can tell
     * scroll-driven tab changes from user taps.
     */
    private var isScrolling = false
    private val TAG = "NewAllFunctionsFragment"
    /**
     * Group names in the order they first appear in the latest menu list; a name's index is both
     * its tab id and its position in the list.
     */
    val mMenuGroupNameList = mutableListOf<String>()
    /**
     * Menu items keyed by group name; an item already in its group's list (by equals) is not added
     * again.
     */
    val mMenuMap = mutableMapOf<String, MutableList<AllMenuBean>>()

    override fun setViewId(): Int {
        return R.layout.fragment_new_all_functions
    }

    override fun initData() {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Uses the activity's ViewModel when attached, so data and clicks are shared with other
        // screens of that activity; otherwise it falls back to one scoped to this fragment.
        mViewModel = if (activity != null) {
            ViewModelProvider(activity!!).get(NewHomeViewModel::class.java)
        } else {
            ViewModelProvider(this).get(NewHomeViewModel::class.java)
        }
        // The observers are bound to viewLifecycleOwner, so this call needs the view to exist,
        // which it does by onActivityCreated.
        initViewModelObserver()
    }

    override fun initView(v: View?) {
        mAllMenuAdapter = AllMenuAdapter(mContext)
        mAllMenuAdapter.setItemOnClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.home_all_model_item_rv).adapter =
            mAllMenuAdapter
        mLinearLayoutManager = LinearLayoutManager(actContext)
        requireView().findViewById<RecyclerView>(R.id.home_all_model_item_rv).layoutManager =
            mLinearLayoutManager


        requireView().findViewById<RecyclerView>(R.id.home_all_model_item_rv).viewTreeObserver.addOnDrawListener(
            object : ViewTreeObserver.OnDrawListener {
                override fun onDraw() {
                    mItemRecyclerViewHeight = mLinearLayoutManager.height
                }

            })
        mTopTabBarRg = requireView().findViewById(R.id.home_all_model_top_tab_rg)
        mTopTabBarRg.setOnCheckedChangeListener(this)

        requireView().findViewById<RecyclerView>(R.id.home_all_model_item_rv).addOnScrollListener(
            object :
                RecyclerView.OnScrollListener() {
                // Reads the adapter position of the first attached child and passes it on as a tab
                // index.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val topIndex =
                        (recyclerView.getChildAt(0).layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
                    // 监听滑动，同步顶部选项卡
                    refreshTopTabBar(topIndex)
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
                }
            })
        // Opens the edit screen with request code EDIT_MENU_RESULT; onActivityResult only calls
        // super, so the result is not read here.
        requireView().findViewById<Button>(R.id.home_function_edit_btn).setOnClickListener {
            startActivityForResult(
                Intent(activity, ModelEditActivity::class.java),
                EDIT_MENU_RESULT
            )
        }
        requireView().findViewById<HorizontalScrollView>(R.id.home_all_model_top_tab_hsv)
            .setOnTouchListener(object : View.OnTouchListener {
                // Reports tab-strip drags to the shared scrolling flag: true on move, false on
                // release. It returns false so the scroll view still handles the touch itself.
                override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_MOVE -> {
                            mViewModel.getScrollingLiveData().value = true
                        }

                        MotionEvent.ACTION_UP -> {
                            mViewModel.getScrollingLiveData().value = false
                        }
                    }
                    return false
                }

            })
    }

    fun initViewModelObserver() {
        mViewModel.getAllMenuList().observe(
            viewLifecycleOwner,
            object : BaseObserver<List<AllMenuBean>?>() {
                // A null or empty list is ignored and the previous groups and tabs stay on screen.
                // Otherwise both collections are rebuilt. For example, A in group X, B in group Y
                // and C in group X give names [X, Y] and map X→[A, C], Y→[B].
                override fun handleValue(allMenuList: List<AllMenuBean>?) {
                    allMenuList?.let {
                        if (it.isNotEmpty()) {
                            Lg.i(TAG, "---刷新了全部应用===$allMenuList")
                            mMenuGroupNameList.clear()
                            mMenuMap.clear()
                            allMenuList?.forEach {
                                var list = mMenuMap[it.groupName]
                                if (list == null) {
                                    list = mutableListOf()
                                }
                                if (!list.contains(it)) {
                                    list.add(it)
                                    mMenuMap[it.groupName] = list
                                    if (!mMenuGroupNameList.contains(it.groupName)) {
                                        mMenuGroupNameList.add(it.groupName)
                                    }
                                    Lg.i(TAG, "---bean===$it")
                                }
                            }
                            // The height is set before update so the adapter has the latest
                            // measured list height when it rebinds.
                            mAllMenuAdapter.setHeight(mItemRecyclerViewHeight)
                            mAllMenuAdapter.update(mMenuMap, mMenuGroupNameList)
                            // Tabs are rebuilt after the adapter so tab indexes match the new
                            // group order.
                            initTopTabBar()
                        }
                    }
                }

            })
        mViewModel.getServiceList().observe(
            viewLifecycleOwner,
            object : BaseObserver<List<ServicesBean>?>() {
                override fun handleValue(services: List<ServicesBean>?) {
                    Lg.i(TAG, "---刷新了首页列表===$services")
                    if (services != null && services.isNotEmpty()) {
                        // Posted so the icon container has been laid out and its width is known
                        // before it is divided.
                        requireView().findViewById<LinearLayout>(R.id.home_function_edit_ll)
                            .post(object : Runnable {
                                override fun run() {
                                    // Each icon slot gets a sixth of the container width; a
                                    // container 600 px wide gives 100 px slots.
                                    val w =
                                        requireView().findViewById<LinearLayout>(R.id.home_function_edit_ll).width / 6
                                    Lg.i(TAG, "---w===$w")
                                    requireView().findViewById<LinearLayout>(R.id.home_function_edit_ll)
                                        .removeAllViews()
                                    var i = 0
                                    val h = PhoneUtil.dipTopx(mContext, 22.toFloat())
                                    for (bean in services!!) {
                                        Lg.i(TAG, "---bean===" + bean.name)
                                        val iv = ImageView(mContext)
                                        // The sixth service (index 5) is replaced by a "more" icon
                                        // and the loop stops. So at most five service icons are
                                        // shown, and "more" appears only when there are six or
                                        // more services.
                                        if (i == 5) {
                                            iv.layoutParams =
                                                ViewGroup.LayoutParams(
                                                    PhoneUtil.dipTopx(
                                                        mContext,
                                                        22.toFloat()
                                                    ), ViewGroup.LayoutParams.WRAP_CONTENT
                                                )
                                            iv.setImageResource(R.mipmap.all_icon_more)
                                            requireView().findViewById<LinearLayout>(R.id.home_function_edit_ll)
                                                .addView(iv)
                                            break
                                        } else {
                                            // The first five icons are w wide and 22 dp tall and
                                            // are loaded from each service's hubIcon URL.
                                            iv.layoutParams =
                                                ViewGroup.LayoutParams(w, h)
                                            Tools.showUrlImage(
                                                context,
                                                bean.hubIcon,
                                                iv
                                            )
                                            requireView().findViewById<LinearLayout>(R.id.home_function_edit_ll)
                                                .addView(iv)
                                        }
                                        i++
                                    }
                                }
                            })
                    }
                }
            })

    }

    /**
     * Builds one radio button per group name and checks the first. Each button's id is set to its
     * index so checkedRadioButtonId can be compared with list positions.
     */
    fun initTopTabBar() {
        mTopTabBarRg.removeAllViews()
        var i = 0
        mMenuGroupNameList.forEach {
            val button =
                LayoutInflater.from(actContext).inflate(R.layout.radio_button_all_menu_top, null) as RadioButton
            if (i == 0) {
                button.isChecked = true
            }
            button.text = it
            button.id = i

            val params = LinearLayout.LayoutParams(
                Tools.dip2px(actContext, 100f), ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Margins are raw pixels, while the width is converted from 100 dp.
            params.setMargins(10, 0, 10, 0)
            button.layoutParams = params
            mTopTabBarRg.addView(button)
            i++
        }

    }

    /**
     * 根据列表第一个可见位置，选中并滚动到顶部对应的选项卡
     *
     * @param position 列表第一个可见位置
     */
    fun refreshTopTabBar(position: Int) {
        // Tab ids equal indexes, so this skips the work while the top visible row is still in the
        // checked tab's group.
        if (position == mTopTabBarRg.checkedRadioButtonId) {
            return
        }
        // The tab at the same index as the list position is checked, and the strip is scrolled to
        // bring it to the left edge.
        val radioButton = mTopTabBarRg.getChildAt(position) as RadioButton
        radioButton.isChecked = true
        val location = IntArray(2)
        radioButton.getLocationInWindow(location)
        // The button's x position in the window, plus the current scroll, minus 16 px, becomes
        // the scroll offset. For example, a tab at x = 300 with no scroll scrolls the strip to 284.
        val hsv = requireView().findViewById<HorizontalScrollView>(R.id.home_all_model_top_tab_hsv)
        hsv.scrollTo(hsv.scrollX + location[0] - 16, 0)
    }

    override fun responseError(code: Int, msg: String?) {
    }

    override fun requestFailure(t: Throwable?) {
    }
    /**
     * Copies the clicked menu item into a ServicesBean, with the item's id stored as type and its
     * icon, phone and type wrapped in a Propertiy. The click time is stamped on it before posting.
     */
    override fun itemOnClickListener(bean: AllMenuBean) {
        Lg.i(TAG, "---itemOnClickListener===$bean")
        val servicesBean = ServicesBean()
        servicesBean.hubIcon = bean.hubIcon
        servicesBean.serviceId = bean.serviceId
        servicesBean.type = bean.id
        servicesBean.groupType = bean.groupType
        servicesBean.name = bean.name
        servicesBean.url = bean.url
        val properties = Propertiy(
            bean.hubIcon,
            bean.phone, bean.type
        )
        properties.moduleId = bean.moduleId
        servicesBean.properties = properties
        servicesBean.time = System.currentTimeMillis()
        // postValue hands the bean to the shared ViewModel's observers on the main thread, so this
        // works even if called off it.
        mViewModel.getServiceClick().postValue(servicesBean)


    }

    /**
     * checkedId is the group index assigned in initTopTabBar. The adapter is always told which
     * group is selected.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        Lg.i(TAG, "---onCheckedChanged===$checkedId")
        mAllMenuAdapter.setCheckedPosition(checkedId)
        //防止滑动的时候来回移动
        if (isScrolling) {
            return
        }

        // Puts the first row of the selected group at the very top of the list.
        mLinearLayoutManager.scrollToPositionWithOffset(checkedId, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): NewAllFunctionsFragment {
            return NewAllFunctionsFragment()
        }

        /**
         * Request code used when opening ModelEditActivity.
         */
        const val EDIT_MENU_RESULT = 9
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
