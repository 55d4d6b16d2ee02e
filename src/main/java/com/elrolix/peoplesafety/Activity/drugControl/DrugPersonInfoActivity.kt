/*
 * Shows one supervised person's name, online state and address, fetched through
 * DrugCurrentPositionPresenter with the id from the "id" extra. initView reads that id and wires
 * the position link, which passes the same id with hasFence set to DrugCurrentPositionActivity.
 * initData then asks the presenter, which answers through the view callbacks below.
 */
package com.elrolix.peoplesafety.Activity.drugControl

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.maps.model.LatLng
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.javabean.DrugsterLocBean
import com.elrolix.peoplesafety.presenter.DrugCurrentPositionPresenter

/**
 * 人员信息 (from the person list, extra "id"): the supervised person's name, state and last
 * address, with the way to the person's position and fence and to the spot-check history.
 */
class DrugPersonInfoActivity : BaseActivity(), DrugCurrentPositionPresenter.DrugCurrentPositionView {

    val mPresenter = DrugCurrentPositionPresenter(this)
    /**
     * Empty until initView copies the "id" extra in. A missing extra stays an empty string, not
     * null, so the request in initData is still sent.
     */
    var userId = ""

    override fun setViewId(): Int = R.layout.activity_drug_person_info

    override fun initView() {
        findViewById<TextView>(R.id.tv_center).text = "人员信息"
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
        userId = intent.getStringExtra("id") ?: ""
        findViewById<TextView>(R.id.drug_person_info_position_tv).setOnClickListener {
            val intent = Intent(this, DrugCurrentPositionActivity::class.java)
            intent.putExtra("id", userId)
            intent.putExtra("hasFence", true)
            startActivity(intent)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        mPresenter.getCurrentPosition(userId)
    }

    override fun getCurrentPositionSuccess(data: DrugsterLocBean) {
        findViewById<TextView>(R.id.drug_person_info_name_tv).text = data.name
        // The boolean online flag picks one of two fixed labels.
        findViewById<TextView>(R.id.drug_person_info_state_tv).text = if (data.online) "在线" else "离线"
        findViewById<TextView>(R.id.drug_person_info_address_tv).text = data.address
    }

    override fun getFenceSuccess(data: List<LatLng>) {
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showToast(msg)
    }
}
