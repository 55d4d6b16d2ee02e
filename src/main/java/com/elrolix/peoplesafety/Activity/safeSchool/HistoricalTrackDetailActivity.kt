package com.elrolix.peoplesafety.Activity.safeSchool

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.maps.model.PolylineOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.javabean.SchoolAreaFenceBean
import com.elrolix.peoplesafety.javabean.TrackDetailBean
import com.elrolix.peoplesafety.presenter.HistoricalTrackDetailPresenter
import kotlinx.android.synthetic.main.activity_historical_track_detail.*

/**
 * The track HistoricalTrackActivity found: drawn on the map with the school's fence, and listed
 * fix by fix (time, address).
 */
class HistoricalTrackDetailActivity : BaseActivity(), HistoricalTrackDetailPresenter.HistoricalTrackDetailView {

    companion object {
        const val trackData = "trackData"
        const val startTime = "startTime"
        const val endTime = "endTime"
        const val trackType = "trackType"
    }

    lateinit var aMap: AMap
    val mPresenter = HistoricalTrackDetailPresenter(this)
    val list = mutableListOf<TrackDetailBean>()
    val mAdapter = TrackAdapter(R.layout.item_track_detail, list)

    override fun setViewId(): Int = R.layout.activity_historical_track_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        historical_track_detail_map.onCreate(savedInstanceState)
    }

    override fun initView() {
        iv_left.setOnClickListener { finish() }
        tv_center.text = intent.getStringExtra(HistoricalTrackActivity.nameKey) + "的历史轨迹"
        historical_track_detail_type_tv.text = intent.getCharSequenceExtra(trackType)
        historical_track_detail_rv.layoutManager = LinearLayoutManager(this)
        historical_track_detail_rv.adapter = mAdapter
    }

    override fun initData(savedInstanceState: Bundle?) {
        aMap = historical_track_detail_map.map
        @Suppress("UNCHECKED_CAST")
        setTrack(intent.getSerializableExtra(trackData) as List<TrackDetailBean>)
        mPresenter.getStudentFence(intent.getStringExtra(HistoricalTrackActivity.studentIdKey)!!)
    }

    override fun setTrack(data: List<TrackDetailBean>) {
        list.clear()
        list.addAll(data)
        mAdapter.notifyDataSetChanged()
        val points = data.map { LatLng(it.lat.toDouble(), it.lng.toDouble()) }
        if (points.isNotEmpty()) {
            aMap.addPolyline(PolylineOptions().addAll(points).width(8f)
                .color(ContextCompat.getColor(this, R.color.history_back_blue)))
            val bounds = LatLngBounds.Builder()
            points.forEach { bounds.include(it) }
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100))
        }
    }

    override fun setStudentFence(fence: SchoolAreaFenceBean) {
        aMap.addPolygon(PolygonOptions().addAll(fence.fence.map { LatLng(it.lat.toDouble(), it.lng.toDouble()) })
            .strokeWidth(3f)
            .strokeColor(ContextCompat.getColor(this, R.color.history_back_blue))
            .fillColor(ContextCompat.getColor(this, R.color.transparent_blue)))
    }

    override fun onResume() {
        super.onResume()
        historical_track_detail_map.onResume()
    }

    override fun onPause() {
        super.onPause()
        historical_track_detail_map.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        historical_track_detail_map.onDestroy()
    }

    class TrackAdapter(layoutResId: Int, data: MutableList<TrackDetailBean>) :
        BaseQuickAdapter<TrackDetailBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: TrackDetailBean) {
            helper.setText(R.id.item_track_detail_time_tv, Tools.formatDisplayTime(item.createTime))
            helper.setText(R.id.item_track_detail_address_tv, item.address)
        }
    }
}
