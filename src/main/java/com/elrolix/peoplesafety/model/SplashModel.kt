/*
 * Requests black times from the hub service, passing the caller's map unchanged and no token, and
 * hands the asynchronous response to the callback.
 */
package com.elrolix.peoplesafety.model

import android.content.Context
import com.elrolix.peoplesafety.Base.BaseModel
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.BaseJson
import retrofit2.Callback

class SplashModel(context: Context) : BaseModel(context) {
    fun getBlackTimes(map: Map<String, String>, callback: Callback<BaseJson>) {
        // Replaces whatever call mCall held before.
        mCall = ApiClient.hubService.getBlackTimes(map)
        mCall.enqueue(callback)
    }

}
