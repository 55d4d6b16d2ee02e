/*
 * Fetches public-will list entries, keyed by the last ballot id passed in, and delivers them to
 * the view as a mutable list. It shows a loading dialog and calls PublicWillListModel. On success
 * it dismisses the dialog, converts the response's list array with Gson and passes the result to
 * getDataSuccess.
 */
package com.elrolix.peoplesafety.presenter.publicwill

import com.google.gson.reflect.TypeToken
import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Base.JsonCallback
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.publicwill.PublicWillListBean
import com.elrolix.peoplesafety.model.publicwill.PublicWillListModel

class PublicWillListPresenter(val mView: PublicWillListView) : BasePresenter() {
    var publicWillListModel: PublicWillListModel = PublicWillListModel(mView.getActContext())

    interface PublicWillListView : BaseView {
        fun getDataSuccess(list: MutableList<PublicWillListBean>)
    }

    fun getPublicWillList(lastBallotId: String){
        mView.showLoadingDialog()
        publicWillListModel.getPublicWillList(lastBallotId, object : JsonCallback(mView){
            override fun onSuccess(baseJson: BaseJson) {
                mView.dismissLoadingDialog()
                baseJson.apply {
                    var list: MutableList<PublicWillListBean> = ArrayList()
                    // A null list or a size of 0 leaves the empty ArrayList in place, so
                    // getDataSuccess always receives a non-null list, empty when the response
                    // carries no items.
                    if ((baseJson.list?.size() ?: 0) > 0){
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds PublicWillListBean objects rather than untyped maps.
                        list = mGson.fromJson(baseJson.list.toString(), object : TypeToken<List<PublicWillListBean>>(){}.type)
                    }
                    mView.getDataSuccess(list)
                }
            }
        })
    }

    override fun cancelCall(): Unit {}
}
