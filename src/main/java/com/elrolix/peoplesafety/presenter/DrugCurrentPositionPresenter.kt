/*
 * Loads a supervised person's latest position and the points of that person's fence, for the view
 * given at construction. Two DrugControlModel instances are built at construction from the view's
 * context, one for each request. JsonCallback, given the view, handles every outcome except
 * success.
 */
package com.elrolix.peoplesafety.presenter

import com.amap.api.maps.model.LatLng
import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Base.JsonCallback
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.DrugsterLocBean
import com.elrolix.peoplesafety.model.DrugControlModel

/**
 * One supervised person's current position and the points of the fence the person must stay in.
 */
class DrugCurrentPositionPresenter(val mView: DrugCurrentPositionView) : BasePresenter() {
    private val positionModel = DrugControlModel(mView.actContext)
    private val fenceModel = DrugControlModel(mView.actContext)

    interface DrugCurrentPositionView : BaseView {
        fun getCurrentPositionSuccess(data: DrugsterLocBean)
        fun getFenceSuccess(data: List<LatLng>)
    }

    fun getCurrentPosition(userId: String) {
        positionModel.getCurrentPosition(userId, object : JsonCallback(mView) {
            override fun onSuccess(bean: BaseJson) {
                // The position is passed on only when obj is a JSON object; a null or non-object
                // obj leaves the view without a callback.
                if (bean.obj != null && bean.obj.isJsonObject) {
                    mView.getCurrentPositionSuccess(gson.fromJson(bean.obj, DrugsterLocBean::class.java))
                }
            }
        })
    }

    /** The fence comes as a list of {lat, lng} points. */
    fun getFence(userId: String) {
        fenceModel.getFence(userId, object : JsonCallback(mView) {
            override fun onSuccess(bean: BaseJson) {
                val points = mutableListOf<LatLng>()
                // Each list element is read as an object with numeric lat and lng members and
                // added as a LatLng in list order. A missing list yields an empty point list.
                bean.list?.forEach {
                    val point = it.asJsonObject
                    points.add(LatLng(point.get("lat").asDouble, point.get("lng").asDouble))
                }
                mView.getFenceSuccess(points)
            }
        })
    }
}
