/*
 * Sends the reply to an alarm call. The three reply fields are packed into a map and logged, then
 * posted with the saved token, and the outcome goes to the caller's callback.
 */
package com.elrolix.peoplesafety.model

import android.content.Context
import com.elrolix.peoplesafety.Base.BaseModel
import com.elrolix.peoplesafety.Net.ApiClient
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.javabean.BaseJson
import retrofit2.Callback

class HasNewCallModel(context: Context?) : BaseModel(context) {

    val TAG = "HasNewCallModel"

    /**
     * 报警回复接口
     */
    fun alarmCallReply(ackUserId: String?, messageId: String?, ackCode: String?, callback: Callback<BaseJson>?) {
        val params = mapOf("ackUserId" to ackUserId, "messageId" to messageId, "ackCode" to ackCode)
        Lg.i(TAG, "---alarmCallReply===$params")
        mCall = ApiClient.apiList.replyAlarmCall(SpHelper.getInstance().token, params)
        // The callback must not be null: the !! throws before anything is enqueued.
        mCall.enqueue(callback!!)
    }
}
