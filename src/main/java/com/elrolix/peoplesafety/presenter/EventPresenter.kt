/*
 * Requests a page of items of a given type through an EventModel built on first use, parses the
 * returned list into ComPassBean objects and passes them to the view's getEssayListSuccess.
 */
package com.elrolix.peoplesafety.presenter

import com.google.gson.reflect.TypeToken
import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Base.JsonCallback
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.ComPassBean
import com.elrolix.peoplesafety.model.EventModel

class EventPresenter(val mView: EventView) : BasePresenter() {
    var mModel: EventModel? = null

    //查询事件
    fun getInsideEssayList(type: String, start: Int) {
        // The model is created from the view's context on the first call and reused by later
        // calls.
        if (mModel == null) mModel = EventModel(mView.actContext)
        mModel?.run {
            getInsideEssayList(type, start.toString(), object : JsonCallback(mView) {
                override fun onSuccess(baseJson: BaseJson) {
                    // The list's string form is parsed as JSON, and the TypeToken supplies the
                    // generic element type that a plain class argument would lose.
                    val eventList = mGson.fromJson<MutableList<ComPassBean>>(baseJson.list.toString(), object : TypeToken<List<ComPassBean>>() {}.type)
                    mView.getEssayListSuccess(eventList)
                }
            })
        }
    }

    override fun cancelCall() {

    }

    interface EventView : BaseView {
        fun getEssayListSuccess(list: MutableList<ComPassBean>?)
    }
}
