/*
 * Shows a paged list of PublicWillListBean entries in a swipe-to-refresh RecyclerView, with a
 * header button that opens the drafts screen and item taps that open a detail screen. Each page is
 * requested from PublicWillListPresenter using the id of the last loaded item as a cursor, and an
 * empty cursor asks for the first page. Results come back through getDataSuccess, which replaces
 * or extends the list that the adapter shares and then stops the refresh or load spinner.
 */
package com.elrolix.peoplesafety.Activity.publicwill

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout
import com.elrolix.peoplesafety.javabean.publicwill.PublicWillListBean
import com.elrolix.peoplesafety.presenter.publicwill.PublicWillListPresenter
import kotlinx.android.synthetic.main.activity_public_will_list.*

class PublicWillListActivity : BaseActivity(), SwipeRefreshLayout.OnLoadListener,
    SwipeRefreshLayout.OnRefreshListener, PublicWillListPresenter.PublicWillListView {

    val TAG = "PublicWillListActivity"

    val presenter = PublicWillListPresenter(this)

    // The adapter is built on this same list object, so it must be changed in place (clear and
    // addAll) rather than reassigned, or the adapter would keep showing the old data.
    var list = mutableListOf<PublicWillListBean>()

    val adapter = PublicWillListAdapter(R.layout.item_clue_history, list)

    override fun initData(bundle: Bundle?) {
        // An empty cursor asks for the first page.
        presenter.getPublicWillList("")
    }

    // Holds the id of the last item received; while it is empty, the next result replaces the list
    // instead of being appended.
    var lastBallotId = ""

    override fun initView() {

        tv_center.text = "已提交民意"
        tv_right.text = "草稿箱"

        // 返回
        iv_left.setOnClickListener {
            finish()
        }

        tv_right.visibility = View.VISIBLE
        tv_right.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    PublicWillDraftsActivity::class.java
                )
            )
        }

        public_will_list_srl.setOnLoadListener(this)
        public_will_list_srl.setOnRefreshListener(this)

        public_will_list_rv.layoutManager = LinearLayoutManager(this)

        adapter.setEmptyView(View.inflate(this, R.layout.view_no_data, null))
        public_will_list_rv.adapter = adapter

        adapter.setOnItemClickListener { adapter, view, i ->
            val intent = Intent(
                this,
                PublicWillDetailActivity::class.java
            )
            // The position i indexes the field list directly, which works because the adapter
            // shows that same list.
            intent.putExtra("id", list[i].id)
            startActivity(intent)
        }

    }

    override fun getDataSuccess(list: MutableList<PublicWillListBean>) {
        // The parameter list shadows the field, so this.list is the shown data; for example, after
        // onRefresh the cursor is "" and old items are dropped, while after onLoad it holds an id
        // and the new page is appended.
        if (lastBallotId.isEmpty())
            this.list.clear()
        this.list.addAll(list)
        // An empty page leaves the cursor unchanged, so the next onLoad repeats the same request.
        if (list.isNotEmpty())
            lastBallotId = list[list.size - 1].id
        // Checks the whole accumulated list, not only the page just received.
        if (this.list.isEmpty())
            no_data_view.visibility = View.VISIBLE
        else
            no_data_view.visibility = View.GONE

        if (public_will_list_srl.isRefreshing)
            public_will_list_srl.isRefreshing = false
        if (public_will_list_srl.isLoading)
            public_will_list_srl.isLoading = false
        adapter.notifyDataSetChanged()
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showShortToast(msg)
    }

    override fun setViewId(): Int = R.layout.activity_public_will_list

    override fun onRefresh() {
        // The cursor is cleared before the request so that getDataSuccess replaces the list rather
        // than appending to it.
        lastBallotId = ""
        presenter.getPublicWillList(lastBallotId)
    }

    override fun onLoad() {
        presenter.getPublicWillList(lastBallotId)
    }

    class PublicWillListAdapter(i: Int, list: MutableList<PublicWillListBean>) :
        BaseQuickAdapter<PublicWillListBean, BaseViewHolder>(i, list) {
        override fun convert(helper: BaseViewHolder, item: PublicWillListBean) {

            helper
                .setText(R.id.itme_cluehis_type, item.typeName)
                .setText(R.id.itme_cluehis_status, item.statusName)
                .setText(R.id.itme_cluehis_time, item.createTime)
                .setText(R.id.itme_cluehis_loction, item.createAddress)

            // Status codes 0 to 3 each get their own badge background, and any other value falls
            // back to the clue_history_commit drawable.
            when (item.status) {
                0 -> helper.setBackgroundRes(R.id.itme_cluehis_status, R.drawable.history_bule)
                1 -> helper.setBackgroundRes(R.id.itme_cluehis_status, R.drawable.clue_history_handle)
                2 -> helper.setBackgroundRes(R.id.itme_cluehis_status, R.drawable.clue_history_reward)
                3 -> helper.setBackgroundRes(R.id.itme_cluehis_status, R.drawable.clue_history_finish)
                else -> helper.setBackgroundRes(R.id.itme_cluehis_status, R.drawable.clue_history_commit)

            }

        }

    }

}
