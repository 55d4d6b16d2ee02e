/*
 * Lists the current user's locally stored opinion drafts and opens one for editing. The list is
 * re-read from the database on every onResume, so drafts saved, updated or deleted on
 * PublicWillActivity show up when the user comes back. A tapped row passes its local id under
 * PublicWillActivity.DRAFT_ID.
 */
package com.elrolix.peoplesafety.Activity.publicwill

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
import com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabase
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.javabean.publicwill.PublicWillReportEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 草稿箱 (from 已提交民意): the user's opinion drafts kept on the phone (public_will_report); a
 * tapped draft opens on PublicWillActivity to finish and send it.
 */
class PublicWillDraftsActivity : BaseActivity() {

    /**
     * Shared with the adapter and changed in place, so the adapter sees the new rows.
     */
    val drafts = mutableListOf<PublicWillReportEntity>()
    val adapter = DraftAdapter(R.layout.item_clue_history, drafts)

    override fun setViewId(): Int = R.layout.activity_public_will_drafts

    override fun initView() {
        findViewById<TextView>(R.id.tv_center).text = "草稿箱"
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.public_will_drafts_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.public_will_drafts_rv).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, PublicWillActivity::class.java)
            intent.putExtra(PublicWillActivity.DRAFT_ID, drafts[position].id)
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reads the drafts for the stored user id off the main thread and applies the result on
        // the main thread, where views may be touched.
        AppDatabase.getInstance().publicWillReportDao().getPublicWillReports(SpHelper.getInstance().userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                drafts.clear()
                drafts.addAll(it)
                // The no-data view shows only when the query returns no rows.
                findViewById<View>(R.id.no_data_view).visibility = if (drafts.isEmpty()) View.VISIBLE else View.GONE
                adapter.notifyDataSetChanged()
            }, { showToast(it.message) })
    }

    class DraftAdapter(layout: Int, list: MutableList<PublicWillReportEntity>) :
        BaseQuickAdapter<PublicWillReportEntity, BaseViewHolder>(layout, list) {
        override fun convert(helper: BaseViewHolder, item: PublicWillReportEntity) {
            // Reuses the clue-history row layout: the type, content, saved time and address go
            // into its type, status, time and location fields.
            helper.setText(R.id.itme_cluehis_type, item.typeName)
                .setText(R.id.itme_cluehis_status, item.content)
                .setText(R.id.itme_cluehis_time, item.time)
                .setText(R.id.itme_cluehis_loction, item.createAddress)
        }
    }
}
