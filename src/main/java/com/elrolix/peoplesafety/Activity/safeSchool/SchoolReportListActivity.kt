/*
 * Shows a list of safe-campus reports in one of two modes read from the launching intent: 1 lists
 * school reports and 2 lists the user's own report history. getList asks SchoolReportListPresenter
 * for the matching data on every onResume and pull-to-refresh, and the presenter answers through
 * setReportList or responseError. The activity's list is the same instance handed to the adapter,
 * so results are copied into it before the adapter is notified. Tapping a row opens
 * SchoolReportDetailActivity for that report.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.javabean.SchoolReportListBean
import com.elrolix.peoplesafety.presenter.SchoolReportListPresenter
import kotlinx.android.synthetic.main.activity_school_report_list.*

/**
 *    安全校园举报列表页
 */
class SchoolReportListActivity : BaseActivity(), SchoolReportListPresenter.SchoolReportListView {

    val mPresenter = SchoolReportListPresenter(this)

    // 我的举报  校园举报
    companion object {
        // Intent extra key whose Int value picks the mode; callers put 1 or 2 under it.
        val type = "type"

    }

    var list = mutableListOf<SchoolReportListBean>()
    // Declared after list because property initializers run in order; the adapter keeps this list
    // instance, so list is changed in place, never reassigned.
    val mAdapter = SchoolReportAdapter(R.layout.item_school_report, list)
    // 1. 校园举报    2. 我的举报
    var mType = -1

    override fun initView() {
        iv_left.setOnClickListener { finish() }

        // A missing extra leaves -1, so the title is left as is and getList requests nothing.
        mType = intent.getIntExtra(type, -1)
        when(mType){
            1->{
                tv_center.text = "校园举报"
            }
            2->{
                tv_center.text = "举报历史"
            }
        }
    }

    /**
     *  加载数据
     */
    fun getList(){
        when(mType){
            1->{
                mPresenter.getSchoolReports()
            }
            2->{
                mPresenter.getReportHistory()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here also refreshes the list when returning from the detail screen.
        getList()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 设置列表
        school_report_list_rv.layoutManager = LinearLayoutManager(this)
        school_report_list_rv.adapter = mAdapter

        // 下拉刷新
        school_report_list_srl.setOnRefreshListener {
            getList()
        }
        //  adapter 点击
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this@SchoolReportListActivity, SchoolReportDetailActivity::class.java)
            // position indexes list directly, which matches the rows because list is the adapter's
            // data.
            intent.putExtra(SchoolReportDetailActivity.issueId,list[position].issueId)
            if(mType==1){
                // The reporter's id is passed only in mode 1; in mode 2 the detail screen receives
                // just issueId.
                intent.putExtra(SchoolReportDetailActivity.userId,list[position].userId)
            }
            startActivity(intent)
        }
    }

    /**
     * 错误处理
     */
    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        // The spinner is stopped and the empty view shown even if rows from an earlier load are
        // still in the list.
        isRefresh()
        showToast(msg)
        no_data_view.visibility = View.VISIBLE
    }

    /**
     *  成功 获取校园举报数据列表
     */
    override fun setReportList(data: List<SchoolReportListBean>) {
        // 停止刷新
        isRefresh()


        if(data.isEmpty()){
            no_data_view.visibility = View.VISIBLE
        }else{
            no_data_view.visibility = View.GONE
        }
        // 刷新数据
        list.clear()
        list.addAll(data)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 结束刷新
     */
    fun isRefresh(){
        // Only changes the refresh state when a pull is in progress, since loads started from
        // onResume set none.
        if (school_report_list_srl.isRefreshing) {
            school_report_list_srl.isRefreshing = false
        }
    }

    /**
     *  获取页面 layoutID
     */
    override fun setViewId(): Int {
        return R.layout.activity_school_report_list
    }

    /**
     *   校园举报 adapter
     */
    inner class SchoolReportAdapter(layId: Int, data : MutableList<SchoolReportListBean>)
        :BaseQuickAdapter<SchoolReportListBean,BaseViewHolder>(layId, data){
        override fun convert(helper: BaseViewHolder, item: SchoolReportListBean) {

            // 状态  0未查看 1已查看
            when(item.status){
                0->{
                    helper.setText(R.id.item_school_report_status,"未查看")
                    helper.setBackgroundRes(R.id.item_school_report_status,R.drawable.clue_history_commit)
                }
                1->{
                    helper.setText(R.id.item_school_report_status,"已查看")
                    helper.setBackgroundRes(R.id.item_school_report_status,R.drawable.clue_history_reward)
                }
            }

            // 1. 校园举报    2. 我的举报
            when(mType){
                1->{
                    helper.setText(R.id.item_school_report_title,item.userName)
                    helper.setGone(R.id.item_school_report_time,true)
                    helper.setText(R.id.item_school_report_time,TimeUtils.getTime(item.createTime))
                }
                2->{
                    helper.setText(R.id.item_school_report_title,TimeUtils.getTime(item.createTime))
                    helper.setGone(R.id.item_school_report_time,false)
                    helper.getView<TextView>(R.id.item_school_report_content).also {
                        it.setSingleLine(false)
                        it.maxLines = 2
                    }
                }
            }

            helper.setText(R.id.item_school_report_content,item.content)
        }

    }

}
