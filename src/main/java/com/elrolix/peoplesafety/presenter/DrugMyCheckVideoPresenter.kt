/*
 * Loads the signed-in supervised person's check videos, plus the media info to play one, and
 * delivers each to the attached view. The view is a lateinit property set by attachView, so a
 * request made first throws UninitializedPropertyAccessException. Each request builds a fresh
 * DrugControlModel from the view's context.
 */
package com.elrolix.peoplesafety.presenter

import com.google.gson.reflect.TypeToken
import com.ixtevo.webrtclibrary.MediaInfoBean
import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Base.JsonCallback
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.DrugCheckVideoBean
import com.elrolix.peoplesafety.model.DrugControlModel

/**
 * 抽检反馈历史 of the signed-in supervised person: the check videos and the room that plays one;
 * the view is attached before the first request.
 */
class DrugMyCheckVideoPresenter : BasePresenter() {
    private lateinit var mView: DrugMyCheckVideoView

    interface DrugMyCheckVideoView : BaseView {
        fun getMyCheckVideoListSuccess(videoList: List<DrugCheckVideoBean>)
        fun getVideoSignBeanSuccess(mediaInfoBean: MediaInfoBean)
    }

    fun attachView(view: DrugMyCheckVideoView) {
        mView = view
    }

    fun getMyCheckVideoList() {
        DrugControlModel(mView.actContext).getMyCheckVideoList(object : JsonCallback(mView) {
            override fun onSuccess(bean: BaseJson) {
                // A missing list becomes an empty list, so the view is called even when there are
                // no videos.
                val list: List<DrugCheckVideoBean> = if (bean.list == null) ArrayList()
                else gson.fromJson(bean.list, object : TypeToken<List<DrugCheckVideoBean>>() {}.type)
                mView.getMyCheckVideoListSuccess(list)
            }
        })
    }

    fun getVideoSign(sessionId: String) {
        DrugControlModel(mView.actContext).getVideoSign(sessionId, object : JsonCallback(mView) {
            override fun onSuccess(bean: BaseJson) {
                // The reply's obj is parsed into the MediaInfoBean the view uses for playback.
                mView.getVideoSignBeanSuccess(gson.fromJson(bean.obj, MediaInfoBean::class.java))
            }
        })
    }
}
