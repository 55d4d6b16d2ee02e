/*
 * Fetches articles of the given types for the stored area and token, delivering the response
 * asynchronously to the caller's callback.
 */
package com.elrolix.peoplesafety.model

import android.content.Context
import com.elrolix.peoplesafety.Base.BaseModel
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.BaseJson
import retrofit2.Callback

class EventModel(context: Context) : BaseModel(context) {
    fun getInsideEssayList(types: String, start: String, callback: Callback<BaseJson>) {
        // Without an alarm service no request is made and the callback is never invoked.
        if (ApiClient.alarmService == null) return;
        mCall = ApiClient.alarmService.listArticlesByType(SpHelper.getInstance().token,SpHelper.getInstance().getLocation().areacode,types,start)
        mCall.enqueue(callback)
    }

}
