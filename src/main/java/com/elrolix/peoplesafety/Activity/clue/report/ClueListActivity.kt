/*
 * Shows the user's clue reports as a paged list, filled by a presenter that calls back into
 * showHistory. Pull-to-refresh clears the list and the paging cursor before asking for the first
 * page again. Load-more passes the clueId of the last item held as the cursor. The isCh flag from
 * the launching intent goes with every request and every screen opened from here.
 */
package com.elrolix.peoplesafety.Activity.clue.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout
import com.elrolix.peoplesafety.adapter.ClueReportHistoryAdapter
import com.elrolix.peoplesafety.javabean.clue.CluesReportInfo
import com.elrolix.peoplesafety.presenter.clue.ClueReportHistoryPresenter

class ClueListActivity : BaseActivity(), SwipeRefreshLayout.OnLoadListener,
    SwipeRefreshLayout.OnRefreshListener, ClueReportHistoryPresenter.ClueReportHistoryView {
    companion object {
        /**
         * The flag is stored under "isCH", the key initView reads back, so both must match.
         */
        fun toClueList(context: Context, isCh: Boolean) {
            val intent = Intent(context, ClueListActivity::class.java)
            intent.putExtra("isCH", isCh)
            context.startActivity(intent)
        }
    }

    val mPresenter = ClueReportHistoryPresenter()
    var isCh = false
    /**
     * The adapter wraps this same list instance, so it is changed in place with addAll and clear
     * and never reassigned.
     */
    var list: MutableList<CluesReportInfo> = ArrayList()
    var mAdapter = ClueReportHistoryAdapter(this, list)
    /**
     * Paging cursor: the clueId of the last loaded item, or empty while no page has arrived since
     * the last refresh.
     */
    var lastid = ""
    override fun initData(savedInstanceState: Bundle?) {
        mPresenter.setView(this)
        mPresenter.loadHistory("", isCh)
    }

    override fun initView() {
        isCh = intent.getBooleanExtra("isCH", false)
        val textView = findViewById<TextView>(R.id.tv_center)
        textView.text = "我的线索"
        findViewById<ImageView>(R.id.iv_left)
            .setOnClickListener { finish() }
        findViewById<SwipeRefreshLayout>(R.id.clue_list_srl)
            .setOnLoadListener(this)
        findViewById<SwipeRefreshLayout>(R.id.clue_list_srl)
            .setOnRefreshListener(this)
        findViewById<ImageView>(R.id.clue_list_iv)
            .setOnClickListener { ClueTypeActivity.start(this, isCh) }
        findViewById<RecyclerView>(R.id.clue_list_rv).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.clue_list_rv).adapter = mAdapter
        mAdapter.setOnItemClickListener(object : ClueReportHistoryAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                // position indexes list directly because the adapter shares that list.
                ClueReportDetailActivity.start(
                    this@ClueListActivity,
                    list[position].clueId,
                    isCh
                )
            }
        })
    }

    override fun setViewId(): Int = R.layout.activity_clue_list

    override fun showHistory(cluesReportInfos: MutableList<CluesReportInfo>?) {
        // Spinners stop first so they end even when the result is null.
        stopSwipeRefresh()
        if (cluesReportInfos == null) {
            showShortToast("加载错误，请刷新页面")
            return
        }
        // An empty lastid means this is the first page
        findViewById<ImageView>(R.id.clue_list_no_data_iv).visibility =
            if (lastid.isEmpty() && cluesReportInfos.isEmpty())
                View.VISIBLE else View.GONE

        list.addAll(cluesReportInfos)
        // For example, after items a, b, c arrive, lastid becomes c and the next onLoad passes c
        // to loadHistory.
        if (list.isNotEmpty()) lastid = list[list.size - 1].clueId
        mAdapter.notifyDataSetChanged()
    }

    private fun stopSwipeRefresh() {
        if (findViewById<SwipeRefreshLayout>(R.id.clue_list_srl).isRefreshing) {
            findViewById<SwipeRefreshLayout>(R.id.clue_list_srl).isRefreshing = false
        }
        if (findViewById<SwipeRefreshLayout>(R.id.clue_list_srl).isLoading) {
            findViewById<SwipeRefreshLayout>(R.id.clue_list_srl).isLoading = false
        }
    }

    override fun onRefresh() {
        // Resetting list and lastid makes showHistory treat the reply as a first page.
        list.clear()
        lastid = ""
        mAdapter.notifyDataSetChanged()
        mPresenter.loadHistory("", isCh)
    }

    override fun onLoad() {
        mPresenter.loadHistory(lastid, isCh)
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        // Shows the server message after the base handling.
        showShortToast(msg)
    }
}
