/*
 * Shows one traffic alarm case, identified by the "caseId" extra. On resume (when the id is
 * non-empty) and on pull-to-refresh it asks ReportHistoryPresenter for the case detail. The
 * presenter answers through getTrafficDetailSuccess or responseError, and both stop the refresh
 * spinner. showDetailInfo fills the text fields, rebuilds the scene and license image grids, may
 * reveal the upload button, and passes the process steps to setProcessList, which shows them in
 * reverse order. The caseId read in initView is shared by the upload button, onResume and
 * onRefresh.
 */
package com.elrolix.peoplesafety.Activity.alarm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.imui.ui.FullImageActivity
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.View.common.ItemAlarmDetailProgressView
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.AlarmDetailEntity
import com.elrolix.peoplesafety.javabean.TrafficDetailBean
import com.elrolix.peoplesafety.presenter.ReportHistoryPresenter
import kotlinx.android.synthetic.main.activity_traffic_alarm_detail.*

class TrafficAlarmDetailActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener,ReportHistoryPresenter.TrafficDetailView {
    val TAG = javaClass.simpleName
    lateinit var mReportPresenter: ReportHistoryPresenter
    lateinit var mCaseId: String
    override fun setViewId(): Int {
        return R.layout.activity_traffic_alarm_detail
    }

    override fun initView() {
        // The key must match the one written by the companion's to() launcher.
        mCaseId = intent.getStringExtra("caseId")
        top_bar_title_tv.text="报警详情"
        val submitLl = findViewById<LinearLayout>(R.id.updata_traffic_detail_submit_ll)
        // finish() does not end this method, so the listeners below are still attached; onResume's
        // isNotEmpty check is what keeps an empty id from reaching the presenter.
        if (TextUtils.isEmpty(mCaseId)) {
            finish()
        }
        submitLl.setOnClickListener {
            UpdataTrafficSceneImgActivity.start(this, mCaseId)
        }
        findViewById<ImageView>(R.id.top_bar_back_iv).setOnClickListener {
            finish()
        }
        traffic_detail_srl.setOnRefreshListener(this)

    }

    override fun initData(savedInstanceState: Bundle?) {
        // onResume and onRefresh both call mReportPresenter, so it must be assigned before either
        // runs.
        mReportPresenter = ReportHistoryPresenter()
        mReportPresenter.setView(this)
        Lg.i(TAG, "---initData===" + mCaseId)
    }

    override fun onResume() {
        super.onResume()
        Lg.i(TAG, "---onResume===" + mCaseId)
        if (mCaseId.isNotEmpty()) {
            mReportPresenter.getTrafficDetail(mCaseId)
        }
    }

    override fun getTrafficDetailSuccess(bean: TrafficDetailBean) {
        traffic_detail_srl.isRefreshing = false
        showDetailInfo(bean)
    }

    fun showDetailInfo(bean: TrafficDetailBean) {
        findViewById<TextView>(R.id.traffic_alarm_type_tv).text = bean.alarmType
        findViewById<TextView>(R.id.traffic_alarm_time_tv).text = bean.alarmTime
        findViewById<TextView>(R.id.traffic_alarm_loc_tv).text = bean.address
        findViewById<TextView>(R.id.traffic_report_handle_state_tv).text = bean.status
        findViewById<TextView>(R.id.traffic_alarm_duty_tv).text = bean.duty
        // Only a deal value of 1 changes the submit row; any other value leaves its current
        // visibility as it is.
        if (bean.deal != null && bean.deal == 1) {
            findViewById<LinearLayout>(R.id.updata_traffic_detail_submit_ll).visibility =
                    View.VISIBLE
        }
        // A null list leaves the grid and its section untouched. A non-null list is cleared first
        // so a refresh does not duplicate images, and an empty list hides the whole section.
        if (bean.evidence != null) {
            findViewById<GridLayout>(R.id.traffic_scene_img_gl).removeAllViews()
            if (bean.evidence!!.size > 0) {
                findViewById<LinearLayout>(R.id.traffic_scene_img_ll).visibility = View.VISIBLE
                for (url in bean.evidence!!) {
                    findViewById<GridLayout>(R.id.traffic_scene_img_gl).addView(
                            getImageItemView(ApiConstants.getUploadFileUrl(url)))
                }
            } else {
                findViewById<LinearLayout>(R.id.traffic_scene_img_ll).visibility = View.GONE
            }
        }
        if (bean.licenses != null) {
            findViewById<GridLayout>(R.id.traffic_licence_img_gl).removeAllViews()
            if (bean.licenses!!.size > 0) {
                findViewById<LinearLayout>(R.id.traffic_licence_img_ll).visibility = View.VISIBLE
                for (url in bean.licenses!!) {
                    findViewById<GridLayout>(R.id.traffic_licence_img_gl).addView(
                            getImageItemView(ApiConstants.getUploadFileUrl(url)))
                }
            } else {
                findViewById<LinearLayout>(R.id.traffic_licence_img_ll).visibility = View.GONE
            }
        }
        if (bean.process != null) {
            Lg.i(TAG, "---process不为null===");
            setProcessList(bean.process!!)
        }
    }

    // Inflates one read-only thumbnail for either grid. The license grid is passed only as the
    // layout-params parent; with attachToRoot false, the caller adds the view itself.
    fun getImageItemView(path: String): View {
        val view = LayoutInflater.from(this)
                .inflate(R.layout.item_gird_image, findViewById<GridLayout>(R.id.traffic_licence_img_gl),
                        false)
        val imageView = view.findViewById<ImageView>(R.id.item_gird_image)
        val deleteIv = view.findViewById<ImageView>(R.id.item_gird_delete)
        Tools.showUrlImage(this, path, imageView)
        // The full URL is kept as the view's tag alongside the click handler that opens it full
        // screen.
        view.tag = path
        imageView.setOnClickListener {
            Lg.i(TAG, "---getImageItemView===" + path)
            FullImageActivity.showFullImage(this, imageView, path)
        }
        // The delete icon from the shared item layout is hidden because these images cannot be
        // removed here.
        deleteIv.visibility = View.GONE
        return view
    }

    // An empty list hides the progress section; otherwise the flow container is cleared and
    // refilled.
    fun setProcessList(processList: List<TrafficDetailBean.Proces?>) {
        if(processList.size>0){
            findViewById<LinearLayout>(R.id.traffic_progress_ll).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.traffic_progress_flow_ll).removeAllViews()
            // Copies the steps into ProcessListBean objects in reverse order, e.g. input [A, B, C]
            // becomes [C, B, A]; a null entry yields a bean with null title, time and info.
            val list: MutableList<AlarmDetailEntity.ProcessListBean> = ArrayList()
            var i = processList.size-1;
            while (i >= 0) {
                val bean = AlarmDetailEntity.ProcessListBean()
                bean.info = processList[i]?.content
                bean.time = processList[i]?.createTime
                bean.title = processList[i]?.title
                list.add(bean)
                i--
            }
            findViewById<LinearLayout>(R.id.traffic_progress_ll).visibility = View.VISIBLE
            i = 0
            for (bean in list) {
                // The second argument is true only for the final row. With three steps, that is
                // index 2, which holds the first step of the original list.
                val flowView = ItemAlarmDetailProgressView(this, i == processList.size - 1, i, bean)
                findViewById<LinearLayout>(R.id.traffic_progress_flow_ll).addView(flowView)
                i++
            }
        }else{
            findViewById<LinearLayout>(R.id.traffic_progress_ll).visibility = View.GONE
        }

    }

    // Unlike onResume, this does not check mCaseId for emptiness before requesting.
    override fun onRefresh() {
        mReportPresenter.getTrafficDetail(mCaseId)
    }
    companion object{
        /**
         * Entry point for opening the screen; it puts the case id under the "caseId" key that
         * initView reads.
         */
        fun to(context: Context, caseId: String) {
            val intent = Intent(context, TrafficAlarmDetailActivity::class.java)
            intent.putExtra("caseId", caseId)
            context.startActivity(intent)
        }
    }

    // The base class handles the error itself; this override only stops the pull-to-refresh
    // spinner so it does not keep spinning after a failed request.
    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        traffic_detail_srl.isRefreshing = false
    }
}
