/*
 * Lists clue reports in a RecyclerView filled by ClueMapPresenter. initView reads the isCH flag
 * and wires the title bar, the map and add buttons, the swipe listeners and the adapter. initData
 * then attaches this view to the presenter and asks for bulletins. Results arrive in
 * showReportBulletinSuccess, which appends to the list the adapter was built over. A
 * pull-to-refresh empties that list and asks again.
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout
import com.elrolix.peoplesafety.javabean.clue.ClueMapBean
import com.elrolix.peoplesafety.presenter.clue.ClueMapPresenter

class ClueBulletinListActivity : BaseActivity(), SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener, ClueMapPresenter.ClueBulletinView {

    /**
     * Read in initView and used by every load and navigation call, so initData loads with the
     * intended flag only if initView has already run.
     */
    var isCh: Boolean = false

    val mPresenter = ClueMapPresenter()

    override fun initView() {
        isCh = intent.getBooleanExtra("isCH", false)
        findViewById<TextView>(R.id.tv_center).text="长江线索举报"
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            this.finish()
        }
        findViewById<ImageView>(R.id.iv_right).visibility=View.VISIBLE
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.mipmap.home_select_site_location)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            ClueMapActivity.toClueMap(this,isCh)
        }
        findViewById<SwipeRefreshLayout>(R.id.clue_list_srl).setOnRefreshListener(this)
        findViewById<SwipeRefreshLayout>(R.id.clue_list_srl).setOnLoadListener(this)

        findViewById<ImageView>(R.id.clue_list_iv).setOnClickListener {
            ClueTypeActivity.toClueType(this,isCh)
        }

        findViewById<RecyclerView>(R.id.clue_list_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.clue_list_rv).adapter = mAdapter

        // The position indexes list directly, which works because the adapter holds that same list
        // instance.
        mAdapter.setOnItemClickListener { _, _, position ->
            ClueMapDetailActivity.toClueMapDetail(this,list[position].clueId,isCh)
        }
    }

    override fun setViewId(): Int = R.layout.activity_clue_list

    override fun initData(savedInstanceState: Bundle?) {
        mPresenter.attachBulletinView(this)
        mPresenter.loadBulletins(isCh)
    }

    override fun showReportBulletinSuccess(data: List<ClueMapBean>) {
        // Ends the refresh spinner as soon as a response arrives, whether or not it has rows.
        isRefresh()

        // The empty image reflects only this response. After a refresh the list was just cleared,
        // so empty data means an empty screen.
        if (data.isEmpty()) {
            findViewById<ImageView>(R.id.clue_list_no_data_iv).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.clue_list_no_data_iv).visibility = View.GONE
        }

        // Appends rather than replaces. onRefresh clears first, so a refresh returning 5 items
        // leaves exactly 5 rows.
        list.addAll(data)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Only turns the loading indicator off, so pulling up requests no further page.
     */
    override fun onLoad() {
        if (findViewById<SwipeRefreshLayout>(R.id.clue_list_srl).isLoading) {
            findViewById<SwipeRefreshLayout>(R.id.clue_list_srl).isLoading = false
        }
    }

    private fun isRefresh() {
        if (findViewById<SwipeRefreshLayout>(R.id.clue_list_srl).isRefreshing) {
            findViewById<SwipeRefreshLayout>(R.id.clue_list_srl).isRefreshing = false
        }
    }

    override fun onRefresh() {
        // The old rows disappear before the request goes out. If it then fails, the list stays
        // empty.
        list.clear()
        mAdapter.notifyDataSetChanged()
        mPresenter.loadBulletins(isCh)
    }

    /**
     * Also shows the server message as a short toast.
     */
    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showShortToast(msg)
    }

    /**
     * Declared before mAdapter because properties initialise in declaration order. If they were
     * swapped, the adapter would be built over a null list.
     */
    var list: MutableList<ClueMapBean> = mutableListOf()

    var mAdapter = ClueBulletinAdapter(R.layout.item_clue_history, list)

    class ClueBulletinAdapter(lay: Int, data: List<ClueMapBean>) :
            BaseQuickAdapter<ClueMapBean, BaseViewHolder>(lay,data) {

        override fun convert(helper: BaseViewHolder, item: ClueMapBean) {
            helper.setText(R.id.itme_cluehis_type, item.type)
                    .setText(R.id.itme_cluehis_status, item.status)
                    .setText(R.id.itme_cluehis_time, item.createTime)
                    .setText(R.id.itme_cluehis_loction, item.address)
        }

    }

    companion object {
        /**
         * The extra key isCH must match the one initView reads, otherwise isCh falls back to
         * false.
         */
        fun toClueBulletinList(context: Context, isCh: Boolean) {
            val intent = Intent(context, ClueBulletinListActivity::class.java)
            intent.putExtra("isCH", isCh)
            context.startActivity(intent)
        }
    }

}
