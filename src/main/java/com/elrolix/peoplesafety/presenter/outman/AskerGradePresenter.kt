/*
 * Posts a rating and a text for one lock order with the stored token, and reports the result to
 * the view given to the constructor.
 */
package com.elrolix.peoplesafety.presenter.outman

import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.BaseJson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Sends the requester's rating of the locksmith for an unlocking order. */
class AskerGradePresenter(val view: AskerGradeView) : BasePresenter() {

    interface AskerGradeView : BaseView {
        fun setOrderGradesSuccess()
    }

    fun setOrderGrades(grade: Float, content: String, orderId: String) {
        // The body is a map with the keys grades and content; grade goes as a Float.
        val grades = mapOf<String, Any>("grades" to grade, "content" to content)
        ApiClient.safeService.setLockOrderGrades(SpHelper.getInstance().token, orderId, grades)
            .enqueue(object : Callback<BaseJson> {
                override fun onResponse(call: Call<BaseJson>, response: Response<BaseJson>) {
                    val baseJson = response.body()
                    // The body goes to EventBusHelper.handleBaseJson before the outcome is
                    // decided, even when it is null.
                    EventBusHelper.handleBaseJson(baseJson)
                    when {
                        // A missing body reports the HTTP status, e.g. a 500 with no body gives
                        // responseError(500, message). Code 0 is success, and any other code
                        // passes on the server's code and error.
                        baseJson == null -> view.responseError(response.code(), response.message())
                        baseJson.code == 0 -> view.setOrderGradesSuccess()
                        else -> view.responseError(baseJson.code, baseJson.error)
                    }
                }

                override fun onFailure(call: Call<BaseJson>, t: Throwable) {
                    view.requestFailure(t)
                }
            })
    }
}
