/*
 * Shows the list of drug-control articles for one category and opens a tapped article in a web
 * page. The category title arrives as the intent's "id" extra. It is shown as the page title and
 * mapped through map to a number, which loadArticles hands to the presenter on start and on each
 * swipe-to-refresh. The presenter answers through the DrugControlView callbacks:
 * drugNewsListSuccess swaps the new items into listInfo and toggles between the list and the empty
 * view, while the error callbacks stop the refresh spinner.
 */
package com.elrolix.peoplesafety.Activity.drugControl

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.adapter.ArticleDrugAdapter
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.DrugArticleBean
import com.elrolix.peoplesafety.javabean.DrugClueBean
import com.elrolix.peoplesafety.presenter.DrugControlPresenter

class DrugArticleActivity : BaseActivity(), DrugControlPresenter.DrugControlView {

    val mPresenter = DrugControlPresenter(this)
    var listInfo: MutableList<DrugArticleBean> = mutableListOf()
    /**
     * The adapter is built over the listInfo object itself, so listInfo must be changed in place
     * and never reassigned.
     */
    val adapter: ArticleDrugAdapter = ArticleDrugAdapter(R.layout.item_compass, listInfo)

    // Article category titles, passed in as the intent's "id" extra
    companion object {
        val CASE = "典型案例"
        val EDUCATION = "预防教育"
        val PUBLIC = "禁毒公益"
        val CLASS = "禁毒课堂"
    }

    /**
     * Turns a category title into the number sent to getDrugNewsList; for example, EDUCATION gives
     * 2.
     */
    val map = mapOf(
        CASE to 1,
        EDUCATION to 2,
        PUBLIC to 3,
        CLASS to 4
    )

    override fun initData(savedInstanceState: Bundle?) {
        loadArticles()
    }

    override fun setViewId(): Int = R.layout.activity_drug_article

    override fun initView() {
        findViewById<TextView>(R.id.tv_center).text = intent.getStringExtra("id")
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
        initRecyclerView()
        findViewById<SwipeRefreshLayout>(R.id.drug_article_srl).setOnRefreshListener { loadArticles() }
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.drug_article_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.drug_article_rv).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.drug_article_rv).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.drug_article_rv).adapter = adapter
        // position indexes listInfo, which is the adapter's own list, so it matches the tapped
        // row.
        adapter.setOnItemClickListener { _, _, position ->
            CustomTopBarWebActivity.start(this, ApiConstants.getNewsDetailUrl(listInfo[position].newsId))
        }
    }

    private fun loadArticles() {
        showLoadingDialog()
        // A missing or unmapped "id" extra makes error(0) throw IllegalStateException instead of
        // requesting a list.
        mPresenter.getDrugNewsList(map[intent.getStringExtra("id")] ?: error(0))
    }

    override fun drugNewsListSuccess(data: MutableList<DrugArticleBean>) {
        hideRefresh()

        if (data.isEmpty()) {
            findViewById<ConstraintLayout>(R.id.no_data_view).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.drug_article_rv).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.no_data_view).visibility = View.GONE
            findViewById<RecyclerView>(R.id.drug_article_rv).visibility = View.VISIBLE
        }

        // Cleared and refilled rather than replaced, because the adapter holds this same list
        // object and would otherwise keep showing the old items.
        listInfo.clear()
        listInfo.addAll(data)
        adapter.notifyDataSetChanged()
    }

    override fun getClueTypeSuccess(data: DrugClueBean) {
    }

    /**
     * Called from the success and both error callbacks, so a pull-to-refresh spinner stops once an
     * answer or failure arrives; it does nothing when no refresh is running.
     */
    private fun hideRefresh() {
        if (findViewById<SwipeRefreshLayout>(R.id.drug_article_srl).isRefreshing) {
            findViewById<SwipeRefreshLayout>(R.id.drug_article_srl).isRefreshing = false
        }
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        hideRefresh()
        showToast(msg)
    }

    override fun requestFailure(t: Throwable?) {
        super.requestFailure(t)
        hideRefresh()
        dismissLoadingDialog()
    }
}
