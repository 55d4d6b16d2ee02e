/*
 * Shows the anti-drug notices. initData shows the loading dialog and asks DrugNoticePresenter for
 * the list, which arrives in getDrugNoticeListSuccess and fills the upper RecyclerView. Tapping a
 * notice writes its content into the text view and replaces the files in the lower RecyclerView.
 * Both adapters hold the list objects this class changes, so each change is followed by
 * notifyDataSetChanged.
 */
package com.elrolix.peoplesafety.Activity.drugControl

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.adapter.DrugNoticeAdapter
import com.elrolix.peoplesafety.adapter.DrugNoticeFileAdapter
import com.elrolix.peoplesafety.javabean.DrugNoticeBean
import com.elrolix.peoplesafety.javabean.File
import com.elrolix.peoplesafety.presenter.DrugNoticePresenter

/**
 * 禁毒通知 (from 我的禁毒): the notices list; a tapped notice shows its content and its files
 * below the list.
 */
class DrugNoticeActivity : BaseActivity(), DrugNoticePresenter.DrugNoticeView {

    /**
     * Built when the activity object is constructed, with this as its view, before initView runs.
     */
    val mPresenter = DrugNoticePresenter(this)
    val notices = mutableListOf<DrugNoticeBean>()
    val files = mutableListOf<File>()
    val noticeAdapter = DrugNoticeAdapter(R.layout.item_drug_notice, notices)
    val fileAdapter = DrugNoticeFileAdapter(R.layout.item_drug_notice_file, files)

    override fun setViewId(): Int = R.layout.activity_drug_notice

    override fun initView() {
        findViewById<TextView>(R.id.tv_center).text = "禁毒通知"
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.drug_notice_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.drug_notice_rv).adapter = noticeAdapter
        findViewById<RecyclerView>(R.id.drug_notice_file_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.drug_notice_file_rv).adapter = fileAdapter
        // The position indexes notices directly, which matches the adapter because both share that
        // list.
        noticeAdapter.setOnItemClickListener { _, _, position -> showNotice(notices[position]) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        showLoadingDialog()
        mPresenter.getDrugNoticeList()
    }

    private fun showNotice(notice: DrugNoticeBean) {
        findViewById<TextView>(R.id.drug_notice_content_tv).text = notice.content
        files.clear()
        // Each tap replaces the previous notice's files instead of adding to them.
        files.addAll(notice.files)
        fileAdapter.notifyDataSetChanged()
    }

    override fun getDrugNoticeListSuccess(data: MutableList<DrugNoticeBean>) {
        notices.clear()
        notices.addAll(data)
        // The empty view shows when the server returned no notices and hides otherwise.
        findViewById<View>(R.id.no_data_view).visibility = if (notices.isEmpty()) View.VISIBLE else View.GONE
        noticeAdapter.notifyDataSetChanged()
    }

    override fun responseError(code: Int, msg: String?) {
        // Runs the base handling first, then shows the message as a toast.
        super.responseError(code, msg)
        showToast(msg)
    }
}
