/*
 * Requests the requester's QR code with the stored token. On a code 0 reply it hands the name and
 * qrCodeImg strings from the reply's obj to the view.
 */
package com.elrolix.peoplesafety.presenter.outman

import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient

/** Fetches the requester's service QR code, which the locksmith scans on arrival. */
class UserQrcodePresenter(val view: UserQrcodeView) : BasePresenter() {

    interface UserQrcodeView : BaseView {
        fun userQrcode(name: String, qrCodeImg: String)
    }

    fun getUserQrcode() {
        ApiClient.safeService.getLockUserQrcode(SpHelper.getInstance().token).enqueueTo(view) {
            // obj must be a JSON object that holds both fields as strings.
            val obj = it.obj.asJsonObject
            view.userQrcode(obj.get("name").asString, obj.get("qrCodeImg").asString)
        }
    }
}
