/*
 * Asks the server whether the location should be uploaded for a given path, and reports the answer
 * as a Boolean. The request is built straight from ApiClient with the saved token, with no model,
 * and its call is not kept.
 */
package com.elrolix.peoplesafety.presenter

import android.content.Context
import com.elrolix.peoplesafety.Base.BaseCallback
import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Net.ApiClient
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.javabean.BaseJson

class StompPresenter(context: Context) : BasePresenter() {


    /**
     * 判断是否需要上传位置
     */
    fun isNeedUpLoc(path: String, view: IsNeedUpView) {
        val call = ApiClient.apiList.getIsNeedUpLoc(SpHelper.getInstance().token, path)
        call.enqueue(object : BaseCallback(view) {
            override fun responseSuccess(baseJson: BaseJson) {
                // obj must be a JSON object holding needSend, whose value is read as a Boolean.
                val needUpLoc = baseJson.obj.asJsonObject.get("needSend")
                view.neddUpLocSuccess(needUpLoc.asBoolean)
            }
        })
    }

    interface IsNeedUpView : BaseView {
        fun neddUpLocSuccess(needUpLoc: Boolean)
    }

    override fun cancelCall() {

    }
}
