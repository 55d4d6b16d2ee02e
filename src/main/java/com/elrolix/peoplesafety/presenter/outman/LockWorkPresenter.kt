/*
 * Requests the locksmith's application with the stored token. On a code 0 reply it parses the
 * reply's obj into an OutmanMyApplyInfoBean for showApplyInfo; other replies and failed requests
 * reach the view's error callbacks through enqueueTo.
 */
package com.elrolix.peoplesafety.presenter.outman

import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.outman.OutmanMyApplyInfoBean

/** Loads the signed-in locksmith's application (their profile as checked by the platform). */
class LockWorkPresenter(val view: LockWorkView) : BasePresenter() {

    interface LockWorkView : BaseView {
        fun showApplyInfo(applyInfo: OutmanMyApplyInfoBean)
    }

    fun getApplyInfo() {
        ApiClient.safeService.getLocksmithApply(SpHelper.getInstance().token).enqueueTo(view) {
            view.showApplyInfo(mGson.fromJson(it.obj, OutmanMyApplyInfoBean::class.java))
        }
    }
}
