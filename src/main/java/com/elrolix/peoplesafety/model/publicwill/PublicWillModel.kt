/*
 * Sends three ballot-service requests, each with the token read at call time: a public will
 * report, a unit lookup under topUnitId, and a question list for typeId. Every method overwrites
 * mCall with its new call before enqueueing, so mCall holds only the latest request when several
 * run.
 */
package com.elrolix.peoplesafety.model.publicwill

import android.content.Context
import com.elrolix.peoplesafety.Base.BaseModel
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.BaseJson
import retrofit2.Callback

class PublicWillModel(context: Context) : BaseModel(context) {
    // 反馈投诉数据提交
    fun reportPublicWill(ballotReportEntity: MutableMap<String, Any>, callback: Callback<BaseJson>) {
        // The map goes to the service as given; its keys and values are not checked here.
        mCall =
            ApiClient.ballotService.reportPublicWill(
                SpHelper.getInstance().token,
                ballotReportEntity
            )
        mCall.enqueue(callback)
    }

    // für Unit Daten erhalten
    fun getUnits(topUnitId: String, callback: Callback<BaseJson>) {
        mCall = ApiClient.ballotService.getUnits(SpHelper.getInstance().token, topUnitId)
        mCall.enqueue(callback)
    }

    // für Fragenkatalogdaten erhalten
    fun getQuestionList(typeId: String, callback: Callback<BaseJson>) {
        mCall = ApiClient.ballotService.getQuestionList(SpHelper.getInstance().token, typeId)
        mCall.enqueue(callback)
    }
}
