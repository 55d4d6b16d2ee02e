/*
 * Loads the signed-in user's drug-control notices and passes them to the view given at
 * construction. The DrugControlModel is built once at construction from the view's context. The
 * request takes no arguments.
 */
package com.elrolix.peoplesafety.presenter

import com.google.gson.reflect.TypeToken
import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Base.JsonCallback
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.DrugNoticeBean
import com.elrolix.peoplesafety.model.DrugControlModel

/**
 * The drug-control notices of the signed-in user (supervisor or supervised person).
 */
class DrugNoticePresenter(val mView: DrugNoticeView) : BasePresenter() {
    private val model = DrugControlModel(mView.actContext)

    interface DrugNoticeView : BaseView {
        fun getDrugNoticeListSuccess(data: MutableList<DrugNoticeBean>)
    }

    fun getDrugNoticeList() {
        model.getDrugNoticeList(object : JsonCallback(mView) {
            override fun onSuccess(bean: BaseJson) {
                // A missing list becomes an empty mutable list, so the view is still called.
                val list: MutableList<DrugNoticeBean> = if (bean.list == null) ArrayList()
                else gson.fromJson(bean.list, object : TypeToken<MutableList<DrugNoticeBean>>() {}.type)
                mView.getDrugNoticeListSuccess(list)
            }
        })
    }
}
