/*
 * Shows one team gathering notice. The launcher puts the group and gather ids into the intent.
 * initView reads them and wires the buttons, and initData sets up the map and asks GatherPresenter
 * for the notice. The presenter answers through onNoticeDetail, which keeps the notice in
 * gatherNotice, fills the text views and puts one marker on the cleared map. The edit and map
 * buttons read that kept notice, so they depend on it having arrived, and an ADD_GATHER_SUCCESS
 * event repeats the load so that changes made elsewhere are shown again.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard.gather

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.elrolix.peoplesafety.Base.BaseMapActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.javabean.GatherNotice
import com.elrolix.peoplesafety.presenter.GatherPresenter
import kotlinx.android.synthetic.main.activity_team_message_detail.*

/**
 * act=通知详情
 * @property groupId String
 * @property gatherId String
 * @property gatherNotice GatherNotice?
 * @property gatherPresenter GatherPresenter
 */
class TeamMessageDetailActivity : BaseMapActivity(), GatherPresenter.NoticeDetailView {
    companion object {
        fun to(context: Context, groupId: String, gatherId: String) {
            val intent = Intent(context, TeamMessageDetailActivity::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("gatherId", gatherId)
            context.startActivity(intent)
        }

        /**
         * Passing any type, even 0, hides the edit and sign buttons; only a missing extra, which
         * reads back as -1, keeps them.
         */
        fun to(context: Context, groupId: String, gatherId: String,type:Int) {
            val intent = Intent(context, TeamMessageDetailActivity::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("gatherId", gatherId)
            intent.putExtra("type",type)
            context.startActivity(intent)
        }
    }

    var groupId: String = ""
    var gatherId: String = ""
    var gatherNotice: GatherNotice? = null
    var gatherPresenter: GatherPresenter = GatherPresenter()
    override fun setViewId(): Int {
        return R.layout.activity_team_message_detail
    }

    override fun initView() {
        groupId = intent.getStringExtra("groupId")
        gatherId = intent.getStringExtra("gatherId")
        iv_left.setOnClickListener { onBackPressed() }
        tv_center.text = "通知详情"
        tv_right.text = "修改"
        tv_right.visibility = View.VISIBLE
        gatherPresenter.setNoticeDetailView(this)
        tv_right.setOnClickListener {
            // Before the presenter has answered, gatherNotice is null and this tap opens nothing.
            gatherNotice?.let { AddTeamMessageActivity.to(this,groupId,"CHANGE",it) }
        }

        tv_sign.setOnClickListener { GatherSignActivity.to(this, groupId, gatherId) }
        tv_map.setOnClickListener {
            moveCamera(gatherNotice?.lat,gatherNotice?.lng)
        }
        //传入了type时不显示修改按钮
        if(intent.getIntExtra("type",-1)!=-1){
            tv_right.visibility=View.GONE
            tv_sign.visibility=View.GONE
        }
    }

    override fun responseError(code: Int, msg: String?) {
        showShortToast(msg)
    }

    @SuppressLint("SetTextI18n")
    override fun onNoticeDetail(notice: GatherNotice?) {
        if (notice != null) {
            gatherNotice = notice
            tv_teamer_and_time.text = "队长-${notice.username} ${TimeUtils.getTime(notice.createTime)}"
            tv_site.text = "地点:  ${notice.address}"
            tv_detail_address.text = notice.detailAddress
            tv_time.text = "时间:  ${TimeUtils.getFIFTime(notice.finalTime)}"
            tv_remark.text = "备注:  ${notice.remark}"
            //展示位置
            map_view.map.clear()
            addMarker(notice.lat,notice.lng,
                    createOrangeMarkerView("集合地点"), notice.id)
            moveCamera(notice.lat,notice.lng)
            // finalTime is compared as epoch milliseconds, so once the current time reaches it
            // editing is closed, even when initView left the button visible.
            if (System.currentTimeMillis() >= notice.finalTime.toLong()){
                tv_right.visibility = View.GONE
            }
        }
    }

    override fun initData(bundle: Bundle?) {
        initMap(bundle,map_view)
        // Centres on the last saved location until onNoticeDetail moves the camera to the meeting
        // point.
        moveCamera(location.lat,location.lng)
        //请求通知详情
        gatherPresenter.loadNoticeDetail(gatherId, groupId)
    }

    override fun onMyLocationChange(location: Location?) {
        // Wraps each location fix from the map in an AMapLocation, which is the type saveLocation
        // takes.
        saveLocation(AMapLocation(location))
    }

    override fun onEventMainThread(message: EventBusMessage?) {
        super.onEventMainThread(message)
        when (message?.code) {
            //刷新通知详情
            EventBusMessage.ADD_GATHER_SUCCESS -> gatherPresenter.loadNoticeDetail(gatherId, groupId)
        }
    }

    override fun onMapClick(latLng: LatLng?) {
    }
}
