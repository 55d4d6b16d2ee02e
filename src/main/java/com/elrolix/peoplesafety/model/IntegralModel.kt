/*
 * Builds the three integral requests: the personal page, the total and the regulations. Each one
 * sends the saved token and stores its call in the inherited mCall, replacing any earlier one. It
 * then enqueues the call, so the reply reaches the given callback asynchronously.
 */
package com.elrolix.peoplesafety.model

import android.content.Context
import com.elrolix.peoplesafety.Base.BaseModel
import com.elrolix.peoplesafety.Net.ApiClient
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.javabean.BaseJson
import retrofit2.Callback

class IntegralModel(context: Context) : BaseModel(context) {

    /**
     * 获取任务积分
     */
    fun postIntegralperson(page: String, callback: Callback<BaseJson>) {
        // The page number is sent as text, in the form IntegralPresenter gives it.
        mCall = ApiClient.apiList.postIntegralperson(SpHelper.getInstance().token, page)
        mCall.enqueue(callback)
    }

    /**
     * 积分汇总
     */
    fun postIntegralTotal(callback: Callback<BaseJson>) {
        mCall = ApiClient.apiList.postIntegralTotal(SpHelper.getInstance().token)
        mCall.enqueue(callback)
    }

    /**
     * 条例
     */
    fun getIntegralRegulation(callback: Callback<BaseJson>) {
        mCall = ApiClient.apiList.getIntegralRegulation(SpHelper.getInstance().token)
        mCall.enqueue(callback)
    }
}
