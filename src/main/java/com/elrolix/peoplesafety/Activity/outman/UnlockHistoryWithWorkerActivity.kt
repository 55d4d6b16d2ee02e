/*
 * Lists the current worker's unlock orders page by page, filtered by the status chosen in a tab
 * bar. Tab changes, pull-down refresh and pull-up load all go through getData, which asks the
 * presenter for the page held in page. The presenter answers in getOrderListSuccess or in one of
 * the error callbacks. The shared page counter decides whether a reply replaces the list (page 1)
 * or is appended to it, and it is raised after each successful reply.
 */
package com.elrolix.peoplesafety.Activity.outman

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout
import com.elrolix.peoplesafety.adapter.UnlockHistoryAdapter
import com.elrolix.peoplesafety.javabean.outman.OrderListBean
import com.elrolix.peoplesafety.presenter.outman.OutmanOrderPresenter

import kotlinx.android.synthetic.main.activity_unlock_history_with_worker.*

class UnlockHistoryWithWorkerActivity : BaseActivity(), TabLayout.OnTabSelectedListener,
    SwipeRefreshLayout.OnRefreshListener, OutmanOrderPresenter.OutmanOrderView {
    val TAG = javaClass.simpleName
    // The presenter gets this activity as its view and answers through the OutmanOrderView
    // callbacks below.
    val mPresenter = OutmanOrderPresenter(this)
    override fun getClearingMoneySuccess(paid: Double?, unpaid: Double?) {
    }

    /**
     * 加载页码
     */
    var page = 1
    // Backing data for mAdapter; rows are cleared and added only in getOrderListSuccess, after
    // which the adapter is told to redraw.
    val list: MutableList<OrderListBean> = mutableListOf()
    val mAdapter = UnlockHistoryAdapter(R.layout.item_unlock_history, list)

    override fun setViewId(): Int = R.layout.activity_unlock_history_with_worker

    override fun initView() {
        tv_center.text = "历史记录"
        iv_left.setOnClickListener {
            onBackPressed()
        }
        unlock_history_status_tl.addOnTabSelectedListener(this)
        unlock_history_srl.setOnRefreshListener(this)
        unlock_history_srl.setOnLoadListener(object : SwipeRefreshLayout.OnLoadListener {
            override fun onLoad() {
                // Pull-up load keeps the current page, which already points past the last loaded
                // one, so the reply is appended.
                getData(unlock_history_status_tl.selectedTabPosition)
            }
        })
        unlock_history_rv.layoutManager = LinearLayoutManager(this)
        unlock_history_rv.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                startDetailActivity(position)
            }
        })
    }

    // pos indexes list directly, so this relies on the adapter's rows following list order.
    fun startDetailActivity(pos: Int) {
        LockServiceDetailActivity.start(this, list[pos].orderId)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // First load: page is still 1 and tab 0 is the default, so this fetches the first page of
        // status 20.
        getData(0)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Resetting to 1 makes the reply replace the previous tab's rows, which stay visible until
        // it arrives.
        page = 1
        getData(tab!!.position)
    }

    // Tab position selects the order status filter; the last tab requests all statuses
    private fun getData(position: Int) {
        when (position) {
            0 -> mPresenter.getOrderList(page, intArrayOf(20))
            1 -> mPresenter.getOrderList(page, intArrayOf(30))
            2 -> mPresenter.getOrderList(page, intArrayOf(40))
            3 -> mPresenter.getOrderList(page, intArrayOf(50))
            4 -> mPresenter.getOrderList(page, intArrayOf())
        }
    }

    override fun getOrderListSuccess(data: MutableList<OrderListBean>, pageNo: Int?) {
        // Every reply stops the refresh and load indicators before the list is touched.
        isRefreshOrLoad()
        // Only the first page decides the empty view: a tab switch with zero results shows it, but
        // an empty later page leaves it unchanged.
        if (page == 1) {
            //首页
            if (data.isEmpty()) {
                no_data_view.visibility = View.VISIBLE
            } else {
                no_data_view.visibility = View.GONE
            }
            list.clear()
        }
        list.addAll(data)
        mAdapter.notifyDataSetChanged()
        // Raised only on success. For example, after page 1 loads the counter is 2, so the next
        // pull-up asks for page 2. After a failure the same page is requested again.
        page++
        // A short page (fewer than 10 items) after the first is the last: it is added once, and the
        // next pull-up asks the page after it.
        if (page > 2 && data.size < 10) {
            showToast("没有数据了")
        }
    }

    // Clears whichever indicator is running; it is called on success and on both error paths so
    // neither spinner stays on.
    fun isRefreshOrLoad() {
        if (unlock_history_srl.isRefreshing) {
            unlock_history_srl.isRefreshing = false
        }
        if (unlock_history_srl.isLoading) {
            unlock_history_srl.isLoading = false
        }
    }

    override fun onRefresh() {
        page = 1
        getData(unlock_history_status_tl.selectedTabPosition)
    }

    override fun requestFailure(e: Throwable?) {
        super.requestFailure(e)
        isRefreshOrLoad()
    }

    override fun responseError(code: Int, errMsg: String?) {
        super.responseError(code, errMsg)
        isRefreshOrLoad()
        showToast(errMsg)
    }
}
