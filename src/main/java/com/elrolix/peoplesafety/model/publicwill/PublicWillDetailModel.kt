/*
 * Fetches one public will detail by reportId: the token read at call time and the ID go to the
 * ballot service, and the Retrofit call, kept in mCall, is enqueued so the result reaches the
 * callback.
 */
package com.elrolix.peoplesafety.model.publicwill

import android.content.Context
import com.elrolix.peoplesafety.Base.BaseModel
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.BaseJson
import retrofit2.Callback

/**
 * 公众诉求详情
 */
class PublicWillDetailModel(context: Context) : BaseModel(context) {
    fun getPublicWillDetail(reportId: String, callback: Callback<BaseJson>) {
        mCall = ApiClient.ballotService.getPublicWillDetail(SpHelper.getInstance().token, reportId)
        mCall.enqueue(callback)
    }
}
