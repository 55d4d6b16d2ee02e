package com.elrolix.peoplesafety.presenter.outman

import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.javabean.BaseJson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends an unlocking-service call: a reply with code 0 goes to onOk, any other reply to the
 * view's responseError, a failed request to its requestFailure.
 */
internal fun Call<BaseJson>.enqueueTo(view: BaseView?, onOk: (BaseJson) -> Unit) {
    enqueue(object : Callback<BaseJson> {
        override fun onResponse(call: Call<BaseJson>, response: Response<BaseJson>) {
            val baseJson = response.body()
            EventBusHelper.handleBaseJson(baseJson)
            when {
                baseJson == null -> view?.responseError(response.code(), response.message())
                baseJson.code == 0 -> onOk(baseJson)
                else -> view?.responseError(baseJson.code, baseJson.error)
            }
        }

        override fun onFailure(call: Call<BaseJson>, t: Throwable) {
            view?.requestFailure(t)
        }
    })
}
