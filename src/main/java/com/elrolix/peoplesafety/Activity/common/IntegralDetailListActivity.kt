/*
 * Lists the user's points history page by page. initData asks IntegralPresenter for the first
 * page, and the scroll listener asks for the next one once the list can no longer scroll down.
 * Each page arrives in IntegralpersonSuccess, which fills the list the adapter shows. The loading
 * flag keeps one request out at a time, and an empty page stops further loads.
 */
package com.elrolix.peoplesafety.Activity.common

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.adapter.IntegralDetailListAdapter
import com.elrolix.peoplesafety.javabean.IntegralPersonInfo
import com.elrolix.peoplesafety.presenter.IntegralPresenter
import kotlinx.android.synthetic.main.activity_integral_detail_list.*

/**
 * 积分明细: the user's points history, a page at a time; scrolling to the end loads the next page.
 */
class IntegralDetailListActivity : BaseActivity(), IntegralPresenter.IntegralpersonView {

    private val integralPresenter = IntegralPresenter()
    private val integralList = mutableListOf<IntegralPersonInfo>()
    private lateinit var adapter: IntegralDetailListAdapter
    // True while a page request is out; it is set before each request and cleared on success or
    // error.
    private var loading = false
    // Set once a page comes back empty, so reaching the end no longer asks for more.
    private var lastPageEmpty = false

    override fun setViewId(): Int = R.layout.activity_integral_detail_list

    override fun initView() {
        tv_center.text = "积分明细"
        iv_left.setOnClickListener { onBackPressed() }
        integralPresenter.attachView(this)
        adapter = IntegralDetailListAdapter(this, R.layout.item_integral_detail, integralList)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false at the bottom edge, so this fires when the list
                // is scrolled to its end.
                if (!loading && !lastPageEmpty && !recyclerView.canScrollVertically(1)) {
                    loading = true
                    integralPresenter.integralPersonMore()
                }
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        loading = true
        integralPresenter.integralPersonOne()
    }

    override fun IntegralpersonSuccess(integralList: List<IntegralPersonInfo>) {
        loading = false
        // the first page replaces the rows, later pages add to them
        if (integralPresenter.personPage == 1) this.integralList.clear()
        lastPageEmpty = integralList.isEmpty()
        this.integralList.addAll(integralList)
        adapter.notifyDataSetChanged()
    }

    override fun responseError(code: Int, msg: String?) {
        // Clearing loading lets a later scroll to the end send the request again.
        loading = false
        showToast(msg)
    }
}
