/*
 * Loads a locksmith's profile and rating list as two separate requests with the stored token. The
 * view may receive them in either order, and each arrives only if its own reply has code 0. The
 * profile comes from the reply's obj and the ratings from its list.
 */
package com.elrolix.peoplesafety.presenter.outman

import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.outman.GradesBean
import com.elrolix.peoplesafety.javabean.outman.LockerInfoBean
import com.google.gson.reflect.TypeToken

/** Loads a locksmith's profile and the ratings of their orders. */
class LocksmithDetailPresenter(val view: LocksmithDetailView) : BasePresenter() {

    interface LocksmithDetailView : BaseView {
        fun getLocksmithDetailSuccess(data: LockerInfoBean)
        fun getLocksmithGradesSuccess(data: List<GradesBean>)
    }

    fun getLocksmithDetail(locksmithId: String) {
        ApiClient.safeService.getLocksmith(SpHelper.getInstance().token, locksmithId).enqueueTo(view) {
            view.getLocksmithDetailSuccess(mGson.fromJson(it.obj, LockerInfoBean::class.java))
        }
    }

    fun getLocksmithGrades(locksmithId: String) {
        ApiClient.safeService.getLocksmithGrades(SpHelper.getInstance().token, locksmithId).enqueueTo(view) {
            // The TypeToken keeps GradesBean as the element type; without it Gson would produce
            // maps.
            view.getLocksmithGradesSuccess(mGson.fromJson(it.list, object : TypeToken<List<GradesBean>>() {}.type))
        }
    }
}
