/*
 * Loads the supervisor's supervised persons and hands them to the view set through
 * setDrugPersonListView. The view is lateinit, so that setter must run before getDrugPersonList.
 * getDrugPersonList builds a new DrugControlModel from the view's context on each call.
 */
package com.elrolix.peoplesafety.presenter

import com.google.gson.reflect.TypeToken
import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Base.JsonCallback
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.DrugsterInfo
import com.elrolix.peoplesafety.model.DrugControlModel

/**
 * The supervisor's persons for the A-Z list; the view is set before the first request.
 */
class DrugPersonListPresenter : BasePresenter() {
    private lateinit var mView: DrugPersonListView

    interface DrugPersonListView : BaseView {
        fun getDrugPersonListSuccess(drugsterList: List<DrugsterInfo>)
    }

    fun setDrugPersonListView(view: DrugPersonListView) {
        mView = view
    }

    fun getDrugPersonList() {
        DrugControlModel(mView.actContext).getDrugPersonList(object : JsonCallback(mView) {
            override fun onSuccess(bean: BaseJson) {
                // A missing list becomes an empty list, so the view is called even when the
                // supervisor has no persons.
                val list: List<DrugsterInfo> = if (bean.list == null) ArrayList()
                else gson.fromJson(bean.list, object : TypeToken<List<DrugsterInfo>>() {}.type)
                mView.getDrugPersonListSuccess(list)
            }
        })
    }
}
