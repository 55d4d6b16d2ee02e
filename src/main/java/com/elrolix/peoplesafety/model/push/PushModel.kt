/*
 * Registers or clears this device's push registration through the push service. pushReg sends the
 * regId with empty alias, topic and userAccount plus a tunnels list of brand codes, while
 * clearPushReg sends the same request with an empty regId and no tunnels key. Both return without
 * a request, and without calling the callback, when the stored token is empty or
 * ApiClient.pushService is null.
 */
package com.elrolix.peoplesafety.model.push

import android.content.Context
import android.text.TextUtils
import com.elrolix.peoplesafety.Base.BaseModel
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.api.PushApi
import com.elrolix.peoplesafety.factorypush.PushConstant
import com.elrolix.peoplesafety.javabean.BaseJson
import retrofit2.Callback

class PushModel(context: Context?) : BaseModel(context) {
    val TAG = this.javaClass.simpleName

    // 推送注册
    fun pushReg(regId: String, callback: Callback<BaseJson>) {
        val params: MutableMap<String, Any?> = LinkedHashMap()
        val tunnels: MutableList<String> = ArrayList()
        params["regId"] = regId
        params["alias"] = ""
        params["topic"] = ""
        params["userAccount"] = ""
        // Each brand check is independent and adds its code when it matches; if none match,
        // tunnels is sent as an empty list.
        if (PushConstant.isBrandHuawei()) {
            tunnels.add("HW") // 화웨이폰
        }
        if (PushConstant.isBrandXiaomi()) {
            tunnels.add("MI") // 샤오미
        }
        if (PushConstant.isBrandOppo()) {
            tunnels.add("OPPO")
        }
        if (PushConstant.isBrandVivo()) {
            tunnels.add("VIVO")
        }
        params["tunnels"] = tunnels
        val token = SpHelper.getInstance().token
        val pushApi: PushApi? = ApiClient.pushService
        // The map is built before this check, so on an early return it is simply dropped.
        if (TextUtils.isEmpty(token) || pushApi == null) {
            return
        }
        mCall = pushApi.registerPush(SpHelper.getInstance().token, params)
        mCall.enqueue(callback)
    }

    // 푸시 취소
    fun clearPushReg(callback: Callback<BaseJson>) {
        val params: MutableMap<String, Any?> = LinkedHashMap()
        params["regId"] = ""
        params["alias"] = ""
        params["topic"] = ""
        params["userAccount"] = ""
        val pushApi: PushApi = ApiClient.pushService ?: return
        if (TextUtils.isEmpty(SpHelper.getInstance().token)) {
            return
        }
        mCall = pushApi.registerPush(SpHelper.getInstance().token, params)
        mCall.enqueue(callback)
    }
}
