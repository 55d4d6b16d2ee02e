/*
 * Shows one alarm type's report history as a paged list with pull-to-refresh and load-more.
 * initData makes the fragment the view of a ReportHistoryPresenter. After that, each swipe gesture
 * changes the shared page counter and calls getRecordList. Results come back through
 * getRecordSuccess and are appended to mHistoryEntityList, which the adapter displays directly.
 * Tapping a row opens either a web page or a detail screen, depending on the fragment's type and
 * the row's data.
 */
package com.elrolix.peoplesafety.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.elrolix.peoplesafety.Activity.alarm.HistoryDetailActivity
import com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity
import com.elrolix.peoplesafety.Base.BaseFragment
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout
import com.elrolix.peoplesafety.adapter.ReportHistoryAdapter
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.HistoryEntity
import com.elrolix.peoplesafety.presenter.ReportHistoryPresenter
import kotlinx.android.synthetic.main.fragment_report_fire.*

/**
 * 各种警报的 Fragment
 */
class ReportAlarmFragment() : BaseFragment(), BaseRecyAdapter.OnItemClickListener,
    ReportHistoryPresenter.ReportHistoryView {

    // A null or empty type leaves alarmType at its "" default. A secondary constructor body runs
    // after the property initializers, so a non-empty value assigned here is not overwritten by
    // that default.
    constructor(type: String?) : this() {
        if (!type.isNullOrEmpty()) {
            this.alarmType = type
        }
    }

    override fun initView(view: View?) {
    }

    override fun setViewId(): Int = R.layout.fragment_report_fire

    //当前 Fragment 的 type 类型
    private var alarmType = ""

    private var presenter: ReportHistoryPresenter? = null
    private var adapter: ReportHistoryAdapter? = null
    lateinit var mHistoryEntityList: MutableList<HistoryEntity>
    val TAG = this.javaClass.simpleName

    // One-based page number for the next request. Load-more raises it, refresh resets it to 1, and
    // the error callbacks lower it again but never below 1.
    private var page = 1
    override fun onItemClick(view: View?, position: Int) {
        val historyEntity = mHistoryEntityList[position]
        when {
            // Only rows with a non-empty caseId react to a tap; other rows do nothing.
            !historyEntity.caseId.isNullOrEmpty() -> {
                if (alarmType == "122") {
                    activity?.let {
                        // The URL is the alarm API host with every "/skynet/" removed, followed by
                        // the row's resBookUrl.
                        CustomTopBarWebActivity.startWithToken(
                            it,
                            ApiConstants.getAlarmApiHost().replace(
                                "/skynet/",
                                ""
                            ) + historyEntity.resBookUrl, false
                        )
                    }

                } else {
                    // For other fragment types, only rows whose own alarmType is "视频报警" open the
                    // detail screen, keyed by caseId; any other value is ignored.
                    when (historyEntity.alarmType) {
                        "视频报警" -> {
                            activity?.let { HistoryDetailActivity.start(it, historyEntity.caseId) }
                        }

                    }
                }
            }
        }
    }


    override fun responseError(code: Int, errorMessage: String?) {
        // Undoes the load-more increment, so a failure on page 3 sets page back to 2 and the next
        // load-more asks for page 3 again.
        if (page > 1) page--
        showShortToast(errorMessage)
    }

    override fun requestFailure(failure: Throwable?) {
        if (page > 1) page--
        showShortToastById(R.string.network_error)
    }

    override fun initData() {
        Lg.i(TAG, "---type===$alarmType")
        presenter = ReportHistoryPresenter()
        presenter?.setHistoryView(this@ReportAlarmFragment)
        getRecordList()

        mHistoryEntityList = mutableListOf()
        adapter = ReportHistoryAdapter(mContext, R.layout.item_report_history, mHistoryEntityList)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = adapter
        adapter?.setOnItemClickListener(this)
        swipe_refresh.setOnLoadListener(object : SwipeRefreshLayout.OnLoadListener {
            override fun onLoad() {
                // The indicators are stopped right away, before the request is sent, rather than
                // when the response arrives.
                page++
                cancelAnim()
                getRecordList()
            }
        })
        swipe_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                // The list is cleared before the request so that page 1 replaces the old rows
                // instead of following them. The adapter is told at once.
                mHistoryEntityList.clear()
                adapter?.notifyDataSetChanged()
                cancelAnim()
                getRecordList()
            }
        })
    }

    /**
     * 加载更多完成
     */
    fun cancelAnim() {
        swipe_refresh.apply {
            setLoading(false)
            setRefreshing(false)
        }
    }


    /**
     * 加载数据
     */
    fun getRecordList() {
        presenter?.loadHistory(page)
    }

    override fun getRecordSuccess(entitieList: List<HistoryEntity>) {
        // Appends rather than replaces, so successive pages accumulate; refresh relies on the list
        // having been cleared first.
        this@ReportAlarmFragment.mHistoryEntityList.addAll(entitieList)
        adapter?.notifyDataSetChanged()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
