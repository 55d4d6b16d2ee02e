/*
 * Lists the requester's past orders. initData asks AskerOrderListPresenter for the first page, the
 * success callback replaces the contents of the shared list, and the adapter, built over that same
 * list object, redraws. Tapping a row passes that row's orderId to AskerLockServiceDetailActivity.
 */
package com.elrolix.peoplesafety.Activity.outman

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.adapter.UnlockHistoryAdapter
import com.elrolix.peoplesafety.javabean.outman.OrderListBean
import com.elrolix.peoplesafety.presenter.outman.AskerOrderListPresenter

/**
 * The requester's history of unlocking orders (written: the tree lacks it; the 历史服务 item of the
 * requester's screens opens it). A row opens the order's detail.
 */
class AskerOrderListActivity : BaseActivity(), AskerOrderListPresenter.AskerOrderListView {

    val mPresenter = AskerOrderListPresenter(this)
    /**
     * The adapter holds this exact list object, so it has to be changed in place with clear and
     * addAll, not reassigned. Reassigning would leave the adapter showing the old rows.
     */
    val list: MutableList<OrderListBean> = mutableListOf()
    val mAdapter = UnlockHistoryAdapter(R.layout.item_unlock_history, list)

    override fun setViewId(): Int {
        return R.layout.activity_asker_order_list
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_center).text = "历史服务"
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.asker_order_list_rv)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                AskerLockServiceDetailActivity.toAskerOrderDetail(this@AskerOrderListActivity, list[position].orderId)
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Only page 1 is requested; no further pages are loaded here.
        mPresenter.getOrderList(1)
    }

    override fun getOrderListSuccess(data: MutableList<OrderListBean>) {
        // An empty result shows the no-data view. The list is still cleared, so old rows vanish.
        findViewById<View>(R.id.no_data_view).visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        list.clear()
        list.addAll(data)
        mAdapter.notifyDataSetChanged()
    }
}
