package com.elrolix.peoplesafety.Activity.SafeGuard.gather

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.elrolix.peoplesafety.Base.BaseMapActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.javabean.GatherMapIndex
import com.elrolix.peoplesafety.presenter.GatherPresenter
import kotlinx.android.synthetic.main.activity_team_map.*

/**
 * 队伍地图 of the team's captain: the team's name, its meeting point and its members on the map.
 * Opened when a team is made and from the safe hub's team button; members other than the captain
 * get TeamMapOthersActivity.
 */
open class TeamMapActivity : BaseMapActivity(), GatherPresenter.GatherMapView {

    companion object {
        fun launch(context: Context, groupId: String) {
            context.startActivity(Intent(context, TeamMapActivity::class.java).putExtra("groupId", groupId))
        }
    }

    var groupId = ""
    val gatherPresenter = GatherPresenter()

    override fun setViewId(): Int = R.layout.activity_team_map

    override fun initView() {
        groupId = intent.getStringExtra("groupId") ?: ""
        iv_left.setOnClickListener { onBackPressed() }
        tv_message.setOnClickListener { TeamMessageActivity.to(this, groupId) }
        tv_help.setOnClickListener { TeamFriendlyActivity.to(this, groupId) }
        tv_add_teamer.setOnClickListener { AddTeamerActivity.to(this, groupId) }
        tv_qrcode.setOnClickListener { TeamQRcodeActivity.to(this) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        initMap(savedInstanceState, map_view)
        gatherPresenter.setMapView(this)
        gatherPresenter.loadMapIndex(groupId)
    }

    override fun onGatherMap(gatherMapIndex: GatherMapIndex?) {
        val group = gatherMapIndex?.group ?: return
        tv_center.text = group.name
        tv_member_num.text = "队伍成员（${gatherMapIndex.groupMember?.size ?: 0}）"
        // a reload draws the meeting point and the members anew
        deleteAllMarkers()
        deleteMarkersByTag("集合位置")
        // the notice's meeting point, and each member where the member's trip is
        gatherMapIndex.groupNotice?.takeIf { !it.lat.isNullOrEmpty() }?.let {
            moveCamera(it.lat, it.lng)
            addMarker(it.lat, it.lng, createOrangeMarkerView("集合位置"), "集合位置")
        }
        gatherMapIndex.groupMember?.filter { !it.lat.isNullOrEmpty() }?.forEach {
            addMarker(it.lat, it.lng, if (it.color) createRedMarkerView(it.memberName) else createBlueMarkerView(it.memberName), it.memberId)
        }
    }

    /** Members added on AddTeamerActivity (UPDATE_GRAPER_LIST): the team is read again. */
    override fun onEventMainThread(message: EventBusMessage?) {
        super.onEventMainThread(message)
        if (message?.code == EventBusMessage.UPDATE_GRAPER_LIST) gatherPresenter.loadMapIndex(groupId)
    }

    override fun onMyLocationChange(location: Location?) {
        if (location != null) saveLocation(AMapLocation(location))
    }

    override fun onMapClick(latLng: LatLng?) {}

    override fun responseError(code: Int, msg: String?) {
        showShortToast(msg)
    }
}
