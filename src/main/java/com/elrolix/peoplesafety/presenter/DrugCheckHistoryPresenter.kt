/*
 * Loads the one-way and two-way check videos of one supervised person, plus the media info needed
 * to play one back, and passes each result to the view given at construction. Every call builds a
 * new DrugControlModel from the view's context. JsonCallback, given the view, handles the
 * non-success paths. Both video lists share the videos helper for parsing.
 */
package com.elrolix.peoplesafety.presenter

import com.google.gson.reflect.TypeToken
import com.ixtevo.webrtclibrary.MediaInfoBean
import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.JsonCallback
import com.elrolix.peoplesafety.Base.LoadingView
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.DrugCheckVideoBean
import com.elrolix.peoplesafety.model.DrugControlModel

/**
 * 抽检历史 of one supervised person: the one-way (the person's own upload) and two-way (live
 * check) videos, and the room that plays one back.
 */
class DrugCheckHistoryPresenter(val mView: DrugCheckHistoryView) : BasePresenter() {

    interface DrugCheckHistoryView : LoadingView {
        fun getOneWayVideoSuccess(videoList: List<DrugCheckVideoBean>)
        fun getTwoWayVideoSuccess(videoList: List<DrugCheckVideoBean>)
        fun getVideoMediaBeanSuccess(mediaInfoBean: MediaInfoBean)
    }

    /**
     * Turns the reply's list into video beans; a missing list yields an empty list, so the view is
     * called even when there are no videos.
     */
    private fun videos(bean: BaseJson): List<DrugCheckVideoBean> = if (bean.list == null) ArrayList()
    else gson.fromJson(bean.list, object : TypeToken<List<DrugCheckVideoBean>>() {}.type)

    fun getOneWayVideos(drugsterId: String) {
        DrugControlModel(mView.actContext).getOneWayVideos(drugsterId, object : JsonCallback(mView) {
            override fun onSuccess(bean: BaseJson) {
                mView.getOneWayVideoSuccess(videos(bean))
            }
        })
    }

    fun getTwoWayVideos(drugsterId: String) {
        DrugControlModel(mView.actContext).getTwoWayVideos(drugsterId, object : JsonCallback(mView) {
            override fun onSuccess(bean: BaseJson) {
                mView.getTwoWayVideoSuccess(videos(bean))
            }
        })
    }

    /**
     * Parses the reply's obj into a MediaInfoBean and passes it to the view for playback.
     */
    fun getVideoMediaBean(sessionId: String) {
        DrugControlModel(mView.actContext).getVideoSign(sessionId, object : JsonCallback(mView) {
            override fun onSuccess(bean: BaseJson) {
                mView.getVideoMediaBeanSuccess(gson.fromJson(bean.obj, MediaInfoBean::class.java))
            }
        })
    }
}
