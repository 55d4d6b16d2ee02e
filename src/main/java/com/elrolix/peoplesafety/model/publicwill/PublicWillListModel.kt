/*
 * Fetches the public will list for lastBallotId: the token read at call time and that ID go to the
 * ballot service, and the call, kept in mCall, is enqueued so the callback gets the result.
 */
package com.elrolix.peoplesafety.model.publicwill

import android.content.Context
import com.elrolix.peoplesafety.Base.BaseModel
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.BaseJson
import retrofit2.Callback

/**
 * 公众诉求列表
 */
class PublicWillListModel(context: Context) : BaseModel(context) {
    fun getPublicWillList(lastBallotId: String, callback: Callback<BaseJson>) {
        mCall =
            ApiClient.ballotService.getPublicWillList(
                SpHelper.getInstance().token,
                lastBallotId
            )
        mCall.enqueue(callback)
    }
}
