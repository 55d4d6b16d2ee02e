/*
 * Loads two lists of ClueMapBean through ClueMapModel, one per view slot, and parses both the same
 * way. A request does nothing when its view has not been set, and each request builds a fresh
 * model from that view's context.
 */
package com.elrolix.peoplesafety.presenter.clue

import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.JsonCallback
import com.elrolix.peoplesafety.Base.LoadingView
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.clue.ClueMapBean
import com.elrolix.peoplesafety.model.clue.ClueMapModel
import com.google.gson.reflect.TypeToken

/**
 * The Yangtze clue map screen's data: the bulletins rotating in its title bar (ClueBulletinView)
 * and the clues drawn as clustered markers (ClueBulletinView2).
 */
class ClueMapPresenter2 : BasePresenter() {

    interface ClueBulletinView : LoadingView {
        fun showReportBulletinSuccess(data: List<ClueMapBean>)
    }

    interface ClueBulletinView2 : LoadingView {
        fun showReportMapSuccess(data: List<ClueMapBean>)
    }

    private var bulletinView: ClueBulletinView? = null
    private var bulletinView2: ClueBulletinView2? = null

    fun setBulletinView(view: ClueBulletinView) {
        bulletinView = view
    }

    fun setBulletinView2(view: ClueBulletinView2) {
        bulletinView2 = view
    }

    fun requestBulletinViewData(isCH: Boolean) {
        // Taking the view into a local first means the callback reports to the view set when the
        // request began, even if setBulletinView is called again before the answer.
        val view = bulletinView ?: return
        ClueMapModel(view.actContext).loadBulletins(isCH, object : JsonCallback(view) {
            override fun onSuccess(json: BaseJson) {
                view.showReportBulletinSuccess(parse(json))
            }
        })
    }

    fun requestBulletinView2Data(isCH: Boolean) {
        val view = bulletinView2 ?: return
        ClueMapModel(view.actContext).loadMapClues(isCH, object : JsonCallback(view) {
            override fun onSuccess(json: BaseJson) {
                view.showReportMapSuccess(parse(json))
            }
        })
    }

    /**
     * A null list yields an empty list. Otherwise the list is turned back into JSON text and
     * parsed by Gson with a TypeToken for List<ClueMapBean>.
     */
    private fun parse(json: BaseJson): List<ClueMapBean> =
        if (json.list == null) emptyList()
        else gson.fromJson(json.list.toString(), object : TypeToken<List<ClueMapBean>>() {}.type)
}
