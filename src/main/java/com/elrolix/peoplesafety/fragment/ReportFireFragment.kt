/*
 * Shows report-history records in a paged list, loaded through ReportHistoryPresenter, which calls
 * back into this fragment as its view. initData attaches the presenter and asks for page 1.
 * Pull-to-refresh resets to page 1 and clears the list; load-more moves to the next page. Both
 * stop the indicators before they request. Results are appended in getFireRecordSuccess. On either
 * failure callback the page counter steps back, so the next load asks for the same page again.
 */
package com.elrolix.peoplesafety.fragment

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.elrolix.peoplesafety.Base.BaseFragment
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout
import com.elrolix.peoplesafety.adapter.ReportHistoryFireAdapter
import com.elrolix.peoplesafety.javabean.HistoryEntity
import com.elrolix.peoplesafety.presenter.ReportHistoryPresenter
import kotlinx.android.synthetic.main.fragment_report_fire.*

class ReportFireFragment : BaseFragment(), BaseRecyAdapter.OnItemClickListener, ReportHistoryPresenter.ReportFireView {

    lateinit var mHistoryEntityList: MutableList<HistoryEntity>
    private lateinit var mReportHistoryPresenter: ReportHistoryPresenter
    private lateinit var mReportHistoryAdapter: ReportHistoryFireAdapter
    // Shared by the refresh and load listeners and the failure callbacks, and never taken below 1.
    private var mPage: Int = 1

    override fun setViewId(): Int {
        return R.layout.fragment_report_fire
    }

    override fun initView(v: View?) {

    }

    override fun initData() {
        mReportHistoryPresenter = ReportHistoryPresenter()
        mReportHistoryPresenter.attachView(this)
        mReportHistoryPresenter.loadHistory(mPage)

        mHistoryEntityList = ArrayList<HistoryEntity>()
        mReportHistoryAdapter = ReportHistoryFireAdapter(mContext, R.layout.item_report_history, mHistoryEntityList)

        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.setAdapter(mReportHistoryAdapter)
        mReportHistoryAdapter.setOnItemClickListener(this)

        swipe_refresh.setOnLoadListener(object : SwipeRefreshLayout.OnLoadListener {
            override fun onLoad() {
                // Raised before the request and lowered again on failure: on page 2, a load asks
                // for 3; if it fails, mPage returns to 2, so the next load asks for 3 again.
                mPage++
                cancelAnim()
                mReportHistoryPresenter.loadHistory(mPage)
            }
        })

        swipe_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mPage = 1
                // Old rows are removed before page 1 is requested, so fresh results are not
                // appended after stale ones.
                mHistoryEntityList.clear()
                mReportHistoryAdapter.notifyDataSetChanged()
                cancelAnim()
                mReportHistoryPresenter.loadHistory(mPage)
            }
        })
    }

    // Called before each request, so the indicators stop without waiting for the response.
    fun cancelAnim() {
        swipe_refresh.setLoading(false)
        swipe_refresh.setRefreshing(false)
    }

    override fun doOnPause() {

    }

    override fun getFireRecordSuccess(fireLists: List<HistoryEntity>?) {
        if (fireLists != null) {
            mHistoryEntityList.addAll(fireLists)
        }
        // Runs even when fireLists is null, which leaves the list as it was.
        mReportHistoryAdapter.notifyDataSetChanged()
    }

    override fun requestFailure(t: Throwable?) {
        if (mPage > 1) mPage--
        Toast.makeText(activity, t?.message, Toast.LENGTH_SHORT).show()
    }

    override fun responseError(code: Int, msg: String?) {
        if (mPage > 1) mPage--
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onItemClick(view: View?, position: Int) {
        val historyEntity: HistoryEntity = mHistoryEntityList.get(position)
    }
}
