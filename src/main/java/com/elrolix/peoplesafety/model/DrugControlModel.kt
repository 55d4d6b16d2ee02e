/*
 * Wraps the drug-control endpoints of ApiClient.alarmService. Each method builds one call from the
 * token that SpHelper holds at that moment plus its arguments, and hands the call to Retrofit with
 * the caller's Callback, so the BaseJson answer arrives later and the method returns at once. Only
 * the latest request stays referenced in mCall. Earlier ones still run and reach their callbacks,
 * but they can no longer be reached through that field.
 */
package com.elrolix.peoplesafety.model

import android.content.Context
import com.elrolix.peoplesafety.Base.BaseModel
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.BaseJson
import retrofit2.Callback

/**
 * 禁毒 (drug control) calls of the skynet service: supervised persons, their positions and
 * fences, notices and anti-drug articles. Each call replaces mCall before it is enqueued.
 */
class DrugControlModel(context: Context?) : BaseModel(context) {

    fun getDrugsLoc(callback: Callback<BaseJson>) {
        // Retrofit calls the callback later, on the Android main thread by default, so callers
        // must handle the result there and not after this method returns.
        mCall = ApiClient.alarmService.getDrugsLoc(SpHelper.getInstance().token)
        mCall.enqueue(callback)
    }

    fun getCurrentPosition(userId: String, callback: Callback<BaseJson>) {
        mCall = ApiClient.alarmService.getDrugCurrentPosition(SpHelper.getInstance().token, userId)
        mCall.enqueue(callback)
    }

    fun getFence(userId: String, callback: Callback<BaseJson>) {
        mCall = ApiClient.alarmService.getDrugFence(SpHelper.getInstance().token, userId)
        mCall.enqueue(callback)
    }

    fun getDrugPersonList(callback: Callback<BaseJson>) {
        mCall = ApiClient.alarmService.getDrugPersonList(SpHelper.getInstance().token)
        mCall.enqueue(callback)
    }

    fun getDrugNoticeList(callback: Callback<BaseJson>) {
        mCall = ApiClient.alarmService.getDrugNoticeList(SpHelper.getInstance().token)
        mCall.enqueue(callback)
    }

    /**
     * The type value is forwarded unchecked, so any int reaches the service.
     */
    fun getDrugNewsList(type: Int, callback: Callback<BaseJson>) {
        mCall = ApiClient.alarmService.getDrugNewsList(SpHelper.getInstance().token, type)
        mCall.enqueue(callback)
    }

    /**
     * One-way and two-way video lists differ only in the endpoint they call, and both take the
     * same person id.
     */
    fun getOneWayVideos(drugsterId: String, callback: Callback<BaseJson>) {
        mCall = ApiClient.alarmService.getDrugOneWayVideos(SpHelper.getInstance().token, drugsterId)
        mCall.enqueue(callback)
    }

    fun getTwoWayVideos(drugsterId: String, callback: Callback<BaseJson>) {
        mCall = ApiClient.alarmService.getDrugTwoWayVideos(SpHelper.getInstance().token, drugsterId)
        mCall.enqueue(callback)
    }

    fun getMyCheckVideoList(callback: Callback<BaseJson>) {
        mCall = ApiClient.alarmService.getMyCheckVideoList(SpHelper.getInstance().token)
        mCall.enqueue(callback)
    }

    fun getVideoSign(sessionId: String, callback: Callback<BaseJson>) {
        mCall = ApiClient.alarmService.getDrugVideoSign(SpHelper.getInstance().token, sessionId)
        mCall.enqueue(callback)
    }

    /**
     * A null mediaId is passed through unchanged. The state and remark values are not checked here
     * either.
     */
    fun updateVideoState(mediaId: String?, state: Int, remark: String, callback: Callback<BaseJson>) {
        mCall = ApiClient.alarmService.updateDrugVideoState(SpHelper.getInstance().token, mediaId, state, remark)
        mCall.enqueue(callback)
    }
}
