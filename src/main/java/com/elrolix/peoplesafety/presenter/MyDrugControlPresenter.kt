/*
 * Loads the locations of the supervisor's persons for the map view given at construction. The
 * DrugControlModel is built once at construction from the view's context. JsonCallback, given the
 * view, handles the non-success paths.
 */
package com.elrolix.peoplesafety.presenter

import com.google.gson.reflect.TypeToken
import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Base.JsonCallback
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.DrugsterLocBean
import com.elrolix.peoplesafety.model.DrugControlModel

/**
 * 我的禁毒: loads the positions of the supervisor's persons for the map.
 */
class MyDrugControlPresenter(val mView: MyDrugControlView) : BasePresenter() {
    private val model = DrugControlModel(mView.actContext)

    interface MyDrugControlView : BaseView {
        fun getDrugsLocSuccess(data: List<DrugsterLocBean>)
    }

    fun getDrugsLoc() {
        model.getDrugsLoc(object : JsonCallback(mView) {
            override fun onSuccess(bean: BaseJson) {
                // A missing list becomes an empty list, so the view is still called.
                val list: List<DrugsterLocBean> = if (bean.list == null) ArrayList()
                else gson.fromJson(bean.list, object : TypeToken<List<DrugsterLocBean>>() {}.type)
                mView.getDrugsLocSuccess(list)
            }
        })
    }
}
