/*
 * Loads public will types from the ballot service in two ways: by area code, or by a type ID
 * together with a unit ID. Both overloads read the token at call time, keep the call in mCall and
 * enqueue it, so results arrive through the callback, and a later call replaces the earlier one in
 * mCall.
 */
package com.elrolix.peoplesafety.model.publicwill

import android.content.Context
import com.elrolix.peoplesafety.Base.BaseModel
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.BaseJson
import retrofit2.Callback

/**
 * 公众诉求类型
 */
class PublicWillTypeModel(context: Context) : BaseModel(context) {
    /**
     * 获取公众诉求类型集合
     *
     * @param areaCode 行政编码
     */
    fun getPublicWillType(areaCode: String, callback: Callback<BaseJson>) {
        mCall =
            ApiClient.ballotService.getPublicWillTypeByArea(
                SpHelper.getInstance().token,
                areaCode
            )
        mCall.enqueue(callback)
    }

    /**
     * 获取公众诉求类型集合
     *
     * @param typeId 类型ID
     * @param unitId 单位ID
     */
    fun getPublicWillType(typeId: String, unitId: String, callback: Callback<BaseJson>) {
        mCall =
            ApiClient.ballotService.getPublicWillType(
                SpHelper.getInstance().token,
                typeId,
                unitId
            )
        mCall.enqueue(callback)
    }
}
