package com.elrolix.peoplesafety.javabean

import com.amap.api.location.DPoint

/**
 * A service-area fence of the hub (api/areaFence/list): the area it belongs to and its corner
 * points.
 */
class FenceInfo {
    var fenceId: String = ""
    var name: String = ""
    var remark: String = ""
    var updateTime: String = ""
    var areaProvince: String = ""
    var areaCity: String = ""
    var areaDistrict: String = ""
    var areaCode: String = ""
    var expAreaCode: MutableList<String> = mutableListOf()
    var fence: MutableList<FencePoint> = mutableListOf()

    /** The fence's points as the AMap geofence takes them. */
    val pointD: List<DPoint>
        get() = fence.map { DPoint(it.lat.toDouble(), it.lng.toDouble()) }

    class FencePoint {
        var lng: String = ""
        var lat: String = ""
    }

    override fun toString(): String = "FenceInfo(fenceId='$fenceId', name='$name', areaCode='$areaCode')"
}
