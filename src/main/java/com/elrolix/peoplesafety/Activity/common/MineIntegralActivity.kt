/*
 * Shows the user's point total, their province, city and district rank, and a list of point rules.
 * initView creates the presenter and registers the activity with it. It also binds the recycler to
 * regulationList. initData then asks the presenter for both the total and the rules. The two
 * success callbacks fill the header text views or refill the shared list. initData depends on
 * initView having run first, because reading the lateinit presenter before it is set throws.
 */
package com.elrolix.peoplesafety.Activity.common

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.adapter.IntegralMineAdapter
import com.elrolix.peoplesafety.javabean.IntegralRegulation
import com.elrolix.peoplesafety.javabean.IntegralTotal
import com.elrolix.peoplesafety.presenter.IntegralPresenter

import kotlinx.android.synthetic.main.activity_integral_mine.*

class MineIntegralActivity:BaseActivity(),IntegralPresenter.IntegralTotalView,IntegralPresenter.IntegralRegulationView{

    // A failure from either request ends up here, and only the message is shown as a toast; the
    // code is ignored.
    override fun responseError(code: Int, msg: String?) {
        showToast(msg)
    }

    lateinit var integralPresenter:IntegralPresenter

    override fun integralTotalSuccess(integralTotal: IntegralTotal) {
        tv_integral_num.text = integralTotal.totalScore.toString()
        tv_integral_province_num.text = integralTotal.provinceRank
        // Only the city rank is trimmed, while the province and district ranks are shown exactly
        // as received.
        tv_integral_city_num.text = integralTotal.cityRank.trim().toString()
        tv_integral_area_num.text = integralTotal.districtRank
        tv_province.text = integralTotal.provinceName+"排名"
        tv_city.text = integralTotal.cityName+"排名"
        tv_area.text = integralTotal.districtName+"排名"


    }

    // The list is refilled in place rather than replaced, because the adapter holds this same
    // instance, and notifyDataSetChanged then redraws it.
    override fun integralRegulationSucccess(list: List<IntegralRegulation>) {
        regulationList.clear()
        regulationList.addAll(list)
        integralMineAdapter.notifyDataSetChanged()
    }

    override fun setViewId(): Int =R.layout.activity_integral_mine

    override fun initData(savedInstanceState: Bundle?) {
        integralPresenter.IntegralTotal()
        integralPresenter.integralRegulation()

    }

    override fun initView() {
        iv_left.setOnClickListener {
            onBackPressed()
        }
        tv_right.setOnClickListener {
            startActivity(Intent(this, IntegralDetailListActivity::class.java))
        }
        integralPresenter = IntegralPresenter()
        // The activity is attached once for each view interface it implements, so that both the
        // total and the rules callbacks can reach it.
        integralPresenter.attachView(this as IntegralPresenter.IntegralRegulationView)
        integralPresenter.attachView(this as IntegralPresenter.IntegralTotalView)
        recycler.layoutManager = LinearLayoutManager(this)
        // The adapter keeps a reference to regulationList, so the property must only be mutated
        // and never reassigned.
        integralMineAdapter = IntegralMineAdapter(this, R.layout.item_integral_regulation, regulationList)
        recycler.adapter = integralMineAdapter

    }
    lateinit var integralMineAdapter: IntegralMineAdapter
    var regulationList = mutableListOf<IntegralRegulation>()
}
