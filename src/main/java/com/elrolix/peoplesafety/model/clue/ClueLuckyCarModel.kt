/*
 * Wraps two clue-service requests, each sent with the token read from SpHelper at call time and
 * enqueued asynchronously so the result reaches the given JsonCallback.
 */
package com.elrolix.peoplesafety.model.clue

import android.content.Context
import com.elrolix.peoplesafety.Base.CancellableCall
import com.elrolix.peoplesafety.Base.JsonCallback
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient

class ClueLuckyCarModel(context: Context?) : CancellableCall(context) {

    fun getPictureTip(
        areaCode: String,
        modelId: String,
        typeId: String,
        callback: JsonCallback
    ) {
        // Assigning mCall replaces any call this model held before, so only the most recent
        // request stays referenced.
        mCall =
            ApiClient.clueService.getPictureTip(SpHelper.getInstance().token, areaCode, modelId, typeId)
        mCall.enqueue(callback)
    }

    /**
     * 获取靓车线索首页
     */
    fun getLuckyCarIndex(
        areaCode: String,
        callback: JsonCallback
    ) {
        mCall = ApiClient.clueService.getLuckyCarIndex(SpHelper.getInstance().token, areaCode)
        mCall.enqueue(callback)
    }
}
