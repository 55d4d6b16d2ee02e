/*
 * Sends clue reports and fetches clue type lists through the clue service, passing the stored
 * token with each request and handing the raw BaseJson to the caller's Retrofit callback.
 */
package com.elrolix.peoplesafety.model.clue

import android.content.Context
import com.elrolix.peoplesafety.Base.CancellableCall
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.BaseJson
import retrofit2.Callback

/**
 * 线索举报接口
 */
class ClueReportModel2(context: Context) : CancellableCall(context) {
    /**
     * 路况上报
     */
    fun trafficReport(map: MutableMap<String, Any>, callback: Callback<BaseJson>) {
        // The map is passed to the service as it is; its keys and values are not checked here.
        mCall = ApiClient.clueService.trafficReport(SpHelper.getInstance().token, map)
        mCall.enqueue(callback)
    }

    /**
     * 根据id获取线索类型列表
     */
    fun typeTree(typeId: String, callback: Callback<BaseJson>) {
        mCall = ApiClient.clueService.typeTree(SpHelper.getInstance().token, typeId)
        mCall.enqueue(callback)
    }

}
