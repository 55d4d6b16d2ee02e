/*
 * Shows a paged list of the user's clue reports, opened with an isCh flag passed through the
 * intent. On start the activity registers itself as the presenter's view and requests the first
 * page with an empty cursor. Each successful result is appended to the shared list, and the cursor
 * moves to the last item's clueId. Pull-to-refresh clears the list and cursor, then reloads;
 * load-more requests the page after the cursor.
 */
package com.elrolix.peoplesafety.Activity.clue

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout
import com.elrolix.peoplesafety.adapter.ClueReportHistoryAdapter
import com.elrolix.peoplesafety.javabean.CluesReportInfo
import com.elrolix.peoplesafety.presenter.ClueReportHistoryPresenter
import kotlinx.android.synthetic.main.activity_clue_list.*

class ClueListActivity : BaseActivity(), SwipeRefreshLayout.OnLoadListener,
    SwipeRefreshLayout.OnRefreshListener, ClueReportHistoryPresenter.ClueReportHistoryView {
    companion object {
        /**
         * The flag travels under the "isCH" extra, which initView reads back with false as
         * default.
         */
        fun toClueList(context: Context, isCh: Boolean) {
            val intent = Intent(context, ClueListActivity::class.java)
            intent.putExtra("isCH", isCh)
            context.startActivity(intent)
        }
    }

    var isCh = false;
    val mPresenter: ClueReportHistoryPresenter = ClueReportHistoryPresenter()
    var list: MutableList<CluesReportInfo> = ArrayList();
    // The adapter is built on this same list instance, so list must be changed in place, followed
    // by notifyDataSetChanged.
    var mAdapter: ClueReportHistoryAdapter = ClueReportHistoryAdapter(this, list)
    // id of the last loaded clue, used as the paging cursor
    var lastid: String = ""
    override fun initView() {

        isCh = intent.getBooleanExtra("isCH", false)
        tv_center.text = "我的线索"
        iv_left.setOnClickListener {
            finish()
        }
        clue_list_srl.setOnLoadListener(this)
        clue_list_srl.setOnRefreshListener(this);
        clue_list_iv.setOnClickListener {
            ClueTypeActivity.ClueTypeLauncher.start(this, isCh)
        }
        clue_list_rv.layoutManager = LinearLayoutManager(this);

        clue_list_rv.adapter = mAdapter
        // Position t indexes list directly, which holds because the adapter shows that same list.
        mAdapter.setOnItemClickListener { t, data ->
            ClueReportDetailActivity.start(this, list[t].clueId, isCh)

        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        mPresenter.setView(this)
        mPresenter.loadClueReports("", isCh)
    }

    override fun setViewId(): Int {
        return R.layout.activity_clue_list
    }

    override fun getClueReportSuccess(cluesReportInfos: MutableList<CluesReportInfo>?) {
        isRefresh()
        // A null page only shows a toast; the list and cursor are left as they were.
        if (cluesReportInfos == null) {
            showToast("加载错误，请刷新页面");
            return
        }
        // The empty-state image shows only when the first page (cursor still empty) comes back
        // empty; an empty later page hides it and keeps existing rows.
        if (lastid.isEmpty() && cluesReportInfos.isEmpty()) {
            clue_list_no_data_iv.visibility = View.VISIBLE
        } else {
            clue_list_no_data_iv.visibility = View.GONE
        }

        list.addAll(cluesReportInfos)
        // After an empty page, lastid keeps its previous value, so the next load repeats the same
        // cursor.
        if (list.isNotEmpty())
            lastid = list.get(list.size - 1).clueId

        mAdapter.notifyDataSetChanged();
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showToast(msg);

    }

    // stops the refresh and load-more indicators
    private fun isRefresh() {
        if (clue_list_srl.isRefreshing)
            clue_list_srl.isRefreshing = false;
        if (clue_list_srl.isLoading)
            clue_list_srl.isLoading = false;
    }

    override fun onRefresh() {
        // Clearing and resetting the cursor first keeps the new first page from being appended
        // after old rows.
        list.clear()
        lastid = ""
        mAdapter.notifyDataSetChanged()
        mPresenter.loadClueReports("", isCh)
    }

    override fun onLoad() {
        mPresenter.loadClueReports(lastid, isCh)
    }
}
