/*
 * Loads the anti-drug articles of one category and passes them to the view given at construction.
 * The model is built once, when the presenter is created, from the view's context, so the view
 * must already supply that context then. JsonCallback, given the view, handles the non-success
 * paths.
 */
package com.elrolix.peoplesafety.presenter

import com.google.gson.reflect.TypeToken
import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Base.JsonCallback
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.DrugArticleBean
import com.elrolix.peoplesafety.javabean.DrugClueBean
import com.elrolix.peoplesafety.model.DrugControlModel

/**
 * Anti-drug articles of a category (1 典型案例, 2 预防教育, 3 禁毒公益, 4 禁毒课堂).
 */
class DrugControlPresenter(val mView: DrugControlView) : BasePresenter() {
    private val model = DrugControlModel(mView.actContext)

    interface DrugControlView : BaseView {
        fun drugNewsListSuccess(data: MutableList<DrugArticleBean>)
        fun getClueTypeSuccess(data: DrugClueBean)
    }

    fun getDrugNewsList(type: Int) {
        model.getDrugNewsList(type, object : JsonCallback(mView) {
            override fun onSuccess(bean: BaseJson) {
                // A missing list becomes an empty mutable list, so the view is still called.
                val list: MutableList<DrugArticleBean> = if (bean.list == null) ArrayList()
                else gson.fromJson(bean.list, object : TypeToken<MutableList<DrugArticleBean>>() {}.type)
                mView.drugNewsListSuccess(list)
            }
        })
    }
}
