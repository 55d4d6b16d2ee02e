/*
 * Lets the user pick a start and end time for one student, then asks the presenter for either the
 * track or the track detail, depending on which radio button is checked. The student id and name
 * come in as intent extras read in initView, and the picker callback stores the chosen times in
 * mStartTime and mEndTime. The presenter answers through setTrack, which opens
 * HistoricalTrackDetailActivity with the data, the times, the id, the name and the checked
 * button's label. Presenter errors are shown as toasts.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.bigkoo.pickerview.TimePickerView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.javabean.SchoolAreaFenceBean
import com.elrolix.peoplesafety.javabean.TrackDetailBean
import com.elrolix.peoplesafety.presenter.HistoricalTrackDetailPresenter
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar

class HistoricalTrackActivity : BaseActivity(), HistoricalTrackDetailPresenter.HistoricalTrackDetailView {
    val TAG = "HistoricalTrackActivity"
    // 学生Id
    var mStudentId = ""
    // 名字
    var mName = ""
    // 开始时间
    var mStartTime: Long = 0
    // 结束时间
    var mEndTime: Long = 0

    val mPresenter = HistoricalTrackDetailPresenter(this@HistoricalTrackActivity)

    override fun setViewId(): Int {
        return R.layout.activity_historical_track
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }

        mName = intent.getStringExtra(nameKey)
        findViewById<TextView>(R.id.tv_center).run {
            // The title falls back to a placeholder name when the name extra is empty.
            if (mName.isEmpty()) {
                text = "某某的历史轨迹"
            } else {
                text = intent.getStringExtra(nameKey) + "的历史轨迹"
            }
        }

        mStudentId = intent.getStringExtra(studentIdKey)

        // 开始时间
        findViewById<LinearLayout>(R.id.historical_track_start_time).setOnClickListener {
            showTimeDialog(1)
        }

        // 结束时间
        findViewById<LinearLayout>(R.id.historical_track_end_time).setOnClickListener {
            showTimeDialog(2)
        }

        // 查询历史轨迹
        findViewById<Button>(R.id.historical_track_search_btn).setOnClickListener {
            // Zero means the time was never picked, because the fields start at 0 and only the
            // picker callback sets them.
            if (mStartTime == 0L || mEndTime == 0L) {
                showToast("请选择时间")
                return@setOnClickListener
            }

            // Integer division by one day's milliseconds (86,400,000) drops the remainder, so a
            // span of 3 days and 23 hours gives 3 and passes; only spans of 4 whole days or more
            // are rejected.
            if ((mEndTime - mStartTime) / (1000 * 60 * 60 * 24) > 3) {
                showToast("起止日期最大间隔为3天")
                return@setOnClickListener
            }

            // If no radio button is checked, the id is -1, so neither branch runs and no query is
            // sent.
            when (findViewById<RadioGroup>(R.id.historical_track_rg).checkedRadioButtonId) {
                R.id.historical_track_rb1 -> {
                    mPresenter.queryTrack(mStudentId, mStartTime, mEndTime)
                }

                R.id.historical_track_rb2 -> {
                    mPresenter.queryTrackDetail(mStudentId, mStartTime, mEndTime)
                }
            }
        }
    }

    /**
     * 显示时间选择框
     * @param type 时间类型 1 开始时间 2 结束时间
     */
    private fun showTimeDialog(type: Int) {
        // 时间选择器
        val pvTime = TimePickerView.Builder(this) { date, _ ->
            when (type) {
                // 开始时间
                1 -> {
                    // The picker's date becomes epoch milliseconds, which is the form the range
                    // check and the presenter use.
                    mStartTime = date.time

                    var time = findViewById<TextView>(R.id.historical_track_start_time_tv)
                    time.text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(date)
                }

                // 结束时间
                2 -> {
                    mEndTime = date.time

                    var time = findViewById<TextView>(R.id.historical_track_end_time_tv)
                    time.text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(date)
                }
            }
        }.setType(booleanArrayOf(true, true, true, true, true, false)).run {
            // The picker opens at the current moment each time, not at the previously chosen time.
            setDate(Calendar.getInstance())
            build()
        }

        pvTime.show()
    }

    /**
     * The presenter calls this with the query result; an empty list shows a toast and stays on
     * this screen.
     */
    override fun setTrack(data: List<TrackDetailBean>) {
        if (data.isEmpty()) {
            showToast("未查询到当前时间段的位置")
        } else {
            val intent = Intent(this@HistoricalTrackActivity, HistoricalTrackDetailActivity::class.java)
            intent.putExtra(HistoricalTrackDetailActivity.trackData, data as Serializable)
            intent.putExtra(studentIdKey, mStudentId)
            intent.putExtra(HistoricalTrackDetailActivity.startTime, mStartTime)
            intent.putExtra(HistoricalTrackDetailActivity.endTime, mEndTime)
            intent.putExtra(nameKey, mName)
            // The label is read at response time, so it shows whichever button is checked when the
            // result arrives.
            intent.putExtra(HistoricalTrackDetailActivity.trackType, findViewById<RadioButton>(findViewById<RadioGroup>(R.id.historical_track_rg).checkedRadioButtonId).text)
            startActivity(intent)
        }
    }

    /**
     * Fence results are not used on this screen.
     */
    override fun setStudentFence(fence: SchoolAreaFenceBean) {}

    override fun responseError(responseCode: Int, msg: String?) {
        super.responseError(responseCode, msg)
        showToast(msg)
    }

    companion object {
        /**
         * These keys are used both to read this screen's extras and to pass the same values on to
         * the detail screen.
         */
        val studentIdKey = "studentId"
        val nameKey = "name"
    }
}
