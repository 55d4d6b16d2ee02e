/*
 * Shows a paged, pull-to-refresh list of ComPassBean items for the type and title passed in by
 * toEvent. initView reads those extras, and initData wires the adapter and swipe listeners, then
 * loads page 1. EventPresenter answers through getEssayListSuccess, responseError or
 * requestFailure, which keep the page counter in step with what actually loaded. Tapping a row
 * opens its detail URL, with an area code appended, in a web activity.
 */
package com.elrolix.peoplesafety.Activity.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout
import com.elrolix.peoplesafety.adapter.ComPassAdapter
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.ComPassBean
import com.elrolix.peoplesafety.presenter.EventPresenter
import kotlinx.android.synthetic.main.activity_event.*

class EventActivity : BaseActivity(), BaseRecyAdapter.OnItemClickListener, EventPresenter.EventView {

    companion object {
        const val EVENT = "1"
        const val INFO = "2"

        /**
         * The "type" and "title" extra keys must match the ones initView reads back.
         */
        fun toEvent(context: Context, type: String, title: String) {
            val intent = Intent(context, EventActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    var type = ""
    // The adapter holds this same list, so every change here must be followed by
    // notifyDataSetChanged.
    var comPassList = mutableListOf<ComPassBean>()
    val presenter = EventPresenter(this)
    var page = 1
    var title = ""
    override fun initView() {
        type = intent.getStringExtra("type")
        title = intent.getStringExtra("title")
        tv_center.text = title
        iv_left.setOnClickListener {
            onBackPressed()
        }
        swipe_refresh_layout.setLoadNoFull(true)
    }

    override fun initData(savedInstanceState: Bundle?) {
        recycler.layoutManager = LinearLayoutManager(this)
        val adapter = ComPassAdapter(this, R.layout.item_compass, comPassList)
        recycler.adapter = adapter

        swipe_refresh_layout.setOnLoadListener { onLoad() }
        swipe_refresh_layout.setOnRefreshListener { onFresh() }

        adapter.setOnItemClickListener(this)
        // The first load runs only after the listeners are attached.
        onFresh()
    }

    private fun onFresh() {
        // The refresh and load spinners are stopped as soon as a request is sent, not when its
        // response arrives.
        cancelAnim()
        // The list is cleared and redrawn before the request, so old rows disappear even if page 1
        // fails.
        comPassList.clear()
        recycler.adapter?.notifyDataSetChanged()
        page = 1
        presenter.getInsideEssayList(type, page)
    }

    private fun onLoad() {
        cancelAnim()
        // Incremented before the request; getEssayListSuccess undoes it when no data comes back,
        // and responseError and requestFailure when the request fails.
        page++
        presenter.getInsideEssayList(type, page)
    }

    override fun setViewId() = R.layout.activity_event

    fun cancelAnim() {
        swipe_refresh_layout.setRefreshing(false)
        swipe_refresh_layout.setLoading(false)
    }

    override fun responseError(code: Int, msg: String?) {
        showShortToast(msg)
        // The guard keeps page at 1 or above. For example, if loading page 3 fails, page goes back
        // to 2, so the next load asks for page 3 again.
        if (page > 1) {
            page--
        }
    }

    override fun requestFailure(t: Throwable?) {
        super.requestFailure(t)
        if (page > 1) {
            page--
        }
    }

    override fun getEssayListSuccess(list: MutableList<ComPassBean>?) {
        // A null result on page 1 leaves the list empty and shows no message.
        if (list == null) {
            if (page != 1) {
                showShortToast("没有更多数据")
                page--
            }
        } else {
            // An empty page 1 falls through, so addAll adds nothing and the list stays empty.
            if (page != 1 && list.size == 0) {
                showShortToast("没有更多数据")
                page--
                return
            }
            comPassList.addAll(list)
            recycler.adapter?.notifyDataSetChanged()
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        // The position indexes comPassList directly, because the adapter shows this same list.
        val url = ApiConstants.getComPassDetailUrl(comPassList[position].id)
        toWeb(url)
    }

    fun toWeb(url: String) {
        CustomTopBarWebActivity.start(this, ApiConstants.appendAreaCode(url, PublicUtils.getPriorityCode()))
    }
}
