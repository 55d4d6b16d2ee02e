package com.elrolix.peoplesafety.presenter

import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Base.JsonCallback
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.model.DrugControlModel

/**
 * Reports the state of a spot check the supervised person answers (1: the person left the room).
 */
class DrugSendVideoPresenter(val mView: DrugSendVideoView) : BasePresenter() {

    interface DrugSendVideoView : BaseView

    fun updateVideoState(mediaId: String?, state: Int, remark: String) {
        DrugControlModel(mView.actContext).updateVideoState(mediaId, state, remark, object : JsonCallback(mView) {
            override fun onSuccess(bean: BaseJson) {
            }
        })
    }
}
