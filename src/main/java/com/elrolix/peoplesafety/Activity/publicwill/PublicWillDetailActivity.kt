/*
 * Shows one submitted opinion. initData sends the "id" extra to PublicWillDetailPresenter, and
 * getDataSuccess copies the returned fields into the seven text views. Request errors get the base
 * handling and are then shown as a toast.
 */
package com.elrolix.peoplesafety.Activity.publicwill

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.javabean.publicwill.PublicWillDetailBean
import com.elrolix.peoplesafety.presenter.publicwill.PublicWillDetailPresenter

/**
 * One submitted opinion (from 已提交民意, extra "id"): type, content, unit, place, time, state and
 * the reply.
 */
class PublicWillDetailActivity : BaseActivity(), PublicWillDetailPresenter.PublicWillDetailView {

    val presenter = PublicWillDetailPresenter(this)

    override fun setViewId(): Int = R.layout.activity_public_will_detail

    override fun initView() {
        findViewById<TextView>(R.id.tv_center).text = "民意详情"
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing id is sent as an empty string rather than null.
        presenter.getPublicWillDetail(intent.getStringExtra("id") ?: "")
    }

    override fun getDataSuccess(detailBean: PublicWillDetailBean) {
        findViewById<TextView>(R.id.public_will_detail_type_tv).text = detailBean.typeName
        findViewById<TextView>(R.id.public_will_detail_content_tv).text = detailBean.content
        findViewById<TextView>(R.id.public_will_detail_unit_tv).text = detailBean.unitName
        findViewById<TextView>(R.id.public_will_detail_address_tv).text = detailBean.createAddress
        findViewById<TextView>(R.id.public_will_detail_time_tv).text = detailBean.createTime
        findViewById<TextView>(R.id.public_will_detail_status_tv).text = detailBean.statusName
        // Every field is shown as returned, with no formatting; the time string appears exactly as
        // the server sends it.
        findViewById<TextView>(R.id.public_will_detail_reply_tv).text = detailBean.reply
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showToast(msg)
    }
}
