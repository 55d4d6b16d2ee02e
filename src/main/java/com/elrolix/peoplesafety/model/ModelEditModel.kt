/*
 * Saves the chosen menu ids for an area by sending them with the stored token, and hands the
 * asynchronous result to the callback.
 */
package com.elrolix.peoplesafety.model

import android.content.Context
import com.elrolix.peoplesafety.Base.BaseModel
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.BaseJson
import retrofit2.Callback

class ModelEditModel(context: Context) : BaseModel(context) {
    fun updateMenu(areaCode: String, menuIds: List<String>, callback: Callback<BaseJson>) {
        // A LinkedHashMap keeps insertion order, so areaCode comes before menuIds.
        val map = LinkedHashMap<String, Any>()
        map["areaCode"] = areaCode
        map["menuIds"] = menuIds
        mCall = ApiClient.hubService.saveMenu(SpHelper.getInstance().token, map)
        mCall.enqueue(callback)
    }
}
