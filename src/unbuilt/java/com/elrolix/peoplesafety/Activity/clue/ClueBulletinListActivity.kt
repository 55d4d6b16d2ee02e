/*
 * Shows a scrollable list of clue bulletins and links each entry to its map, report and detail
 * screens. The isCh flag comes in through the launching intent, goes to the presenter's bulletin
 * request, and is passed on to every screen opened from here. Results come back through
 * showReportBulletinSuccess, which appends them to the list that backs the adapter.
 * Pull-to-refresh empties that list before loading again, so only the new results stay on screen.
 */
package com.elrolix.peoplesafety.Activity.clue

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout
import com.elrolix.peoplesafety.javabean.clue.ClueMapBean
import com.elrolix.peoplesafety.presenter.ClueMapPresenter
import kotlinx.android.synthetic.main.activity_clue_list.*

class ClueBulletinListActivity : BaseActivity(), SwipeRefreshLayout.OnLoadListener,
    SwipeRefreshLayout.OnRefreshListener, ClueMapPresenter.ClueBulletinView {
    // Read from the "isCH" extra in initView, so it is false when the extra is missing.
    var isCh: Boolean = false
    var list = mutableListOf<ClueMapBean>()
    // The adapter is built on this same list object, so adding to or clearing list and then
    // calling notifyDataSetChanged is what redraws the rows.
    var mAdapter = ClueBulletinAdapter(R.layout.item_clue_history, list)
    val mPresenter = ClueMapPresenter()

    override fun setViewId(): Int {
        return R.layout.activity_clue_list
    }

    override fun initView() {
        isCh = intent.getBooleanExtra("isCH", false)
        tv_center.text = "长江线索举报"
        iv_left.setOnClickListener {
            finish()
        }
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.mipmap.home_select_site_location)
        iv_right.setOnClickListener {
            ClueMapActivity.toClueMap(this@ClueBulletinListActivity, isCh)
        }
        clue_list_srl.setOnRefreshListener(this)
        clue_list_srl.setOnLoadListener(this)
        //举报
        clue_list_iv.setOnClickListener {
            ClueTypeActivity.startActivity(this, isCh)
        }
        //初始化列表
        clue_list_rv.layoutManager = LinearLayoutManager(this)
        clue_list_rv.adapter = mAdapter
        // The position indexes list directly, which works because the adapter holds that same
        // list.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            ClueMapDetailActivity.toClueMapDetail(
                this@ClueBulletinListActivity,
                list[position].clueId,
                isCh
            )
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        mPresenter.setBulletinView(this)
        mPresenter.loadBulletins(isCh)
    }

    // The no-data image depends only on this response, so an empty later response would show it
    // even if rows were already listed.
    override fun showReportBulletinSuccess(data: List<ClueMapBean>) {
        isRefresh()
        if (data.isEmpty()){
            clue_list_no_data_iv.visibility = View.VISIBLE
        }else {
            clue_list_no_data_iv.visibility = View.GONE
        }
        list.addAll(data)
        mAdapter.notifyDataSetChanged()
    }

    // No more data is fetched here; this only stops the loading indicator.
    override fun onLoad() {
        if (clue_list_srl.isLoading) {
            clue_list_srl.isLoading = false
        }
    }

    private fun isRefresh() {
        if (clue_list_srl.isRefreshing) {
            clue_list_srl.isRefreshing = false
        }
    }

    override fun onRefresh() {
        // The old rows are cleared at once, so the list stays empty until the new response
        // arrives.
        list.clear()
        mAdapter.notifyDataSetChanged()
        mPresenter.loadBulletins(isCh)
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showMessage(msg)
    }


    class ClueBulletinAdapter(lay: Int, data: List<ClueMapBean>) :
        BaseQuickAdapter<ClueMapBean, BaseViewHolder>(lay, data) {
        override fun convert(helper: BaseViewHolder, item: ClueMapBean) {
            helper.setText(R.id.itme_cluehis_type, item.type)
                .setText(R.id.itme_cluehis_status, item.status)
                .setText(R.id.itme_cluehis_time, item.createTime)
                .setText(R.id.itme_cluehis_loction, item.address)
        }


    }

    companion object {
        /**
         * The "isCH" key must match the one read in initView.
         */
        fun toClueBulletinList(context: Context, isCh: Boolean) {
            val intent = Intent(context, ClueBulletinListActivity::class.java)
            intent.putExtra("isCH", isCh)
            context.startActivity(intent)
        }

    }
}
