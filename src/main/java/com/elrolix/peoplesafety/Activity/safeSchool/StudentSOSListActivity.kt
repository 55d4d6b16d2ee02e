package com.elrolix.peoplesafety.Activity.safeSchool

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.Base.BaseCallback
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.SosBean
import com.elrolix.peoplesafety.model.SchoolModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_student_sos_list.*

/**
 * The SOS alerts the students of the teacher's class raised (学生SOS), newest first.
 */
class StudentSOSListActivity : BaseActivity() {

    val list = mutableListOf<SosBean>()
    val mAdapter = SosAdapter(R.layout.item_student_sos, list)

    override fun setViewId(): Int = R.layout.activity_student_sos_list

    override fun initView() {
        tv_center.text = "学生SOS"
        iv_left.setOnClickListener { finish() }
        student_sos_list_rv.layoutManager = LinearLayoutManager(this)
        student_sos_list_rv.adapter = mAdapter
    }

    override fun initData(savedInstanceState: Bundle?) {
        SchoolModel(this).getClassSos(object : BaseCallback(this@StudentSOSListActivity) {
            override fun responseSuccess(baseJson: BaseJson) {
                val type = object : TypeToken<List<SosBean>>() {}.type
                val data: List<SosBean> = if (baseJson.list == null) listOf() else Gson().fromJson(baseJson.list, type)
                no_data_view.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
                list.clear()
                list.addAll(data)
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showToast(msg)
    }

    class SosAdapter(layoutResId: Int, data: MutableList<SosBean>) :
        BaseQuickAdapter<SosBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: SosBean) {
            helper.setText(R.id.item_student_sos_name_tv, item.userName + " 发起求助！")
            helper.setText(R.id.item_student_sos_time_tv, Tools.formatDisplayTime(item.startTime))
            helper.setText(R.id.item_student_sos_address_tv, item.address)
        }
    }
}
