/*
 * Drives a public-will reporting screen through three separate requests to PublicWillModel:
 * submitting a report map, loading the units under a top unit id, and loading questions for a type
 * id. Each request first shows the loading dialog and reports success through its own
 * PublicWillView callback. The two list requests share one parsing pattern. The response's list
 * array is turned into typed objects with a Gson TypeToken, and an empty list is substituted when
 * the array is missing or empty.
 */
package com.elrolix.peoplesafety.presenter.publicwill

import com.google.gson.reflect.TypeToken
import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Base.JsonCallback
import com.elrolix.peoplesafety.javabean.AreaInfoEntity
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.publicwill.QuestionListBean
import com.elrolix.peoplesafety.model.publicwill.PublicWillModel

class PublicWillPresenter(val mView: PublicWillView) : BasePresenter() {
    var publicWillModel: PublicWillModel = PublicWillModel(mView.getActContext())

    interface PublicWillView : BaseView {
        fun reportPublicWillSuccess()
        fun getUnitsSuccess(provinces: MutableList<AreaInfoEntity.Province>)
        fun getQuestionListSuccess(list: MutableList<QuestionListBean>)
    }

    /**
     * The map is passed to the model unchanged, and the response body is ignored. The view only
     * learns that the call succeeded.
     */
    fun reportPublicWill(ballotReportEntity: MutableMap<String, Any>){
        mView.showLoadingDialog()
        publicWillModel.reportPublicWill(ballotReportEntity, object : JsonCallback(mView){
            override fun onSuccess(json: BaseJson?) {
                mView.reportPublicWillSuccess()
            }
        })
    }

    fun getUnits(topUnitId: String){
        mView.showLoadingDialog()
        publicWillModel.getUnits(topUnitId, object : JsonCallback(mView){
            override fun onSuccess(baseJson: BaseJson) {
                baseJson.apply {
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds AreaInfoEntity.Province objects rather than untyped maps.
                    val type = object : TypeToken<List<AreaInfoEntity.Province>>() {}.type
                    var list: MutableList<AreaInfoEntity.Province> = ArrayList()
                    if ((baseJson.list?.size() ?: 0) > 0){
                        list = mGson.fromJson(this.list.toString(), type)
                    }
                    mView.getUnitsSuccess(list)
                }
            }
        })
    }

    fun getQuestionList(typeId: String){
        mView.showLoadingDialog()
        publicWillModel.getQuestionList(typeId, object : JsonCallback(mView){
            override fun onSuccess(baseJson: BaseJson) {
                baseJson.apply {
                    val type = object : TypeToken<List<QuestionListBean>>() {}.type
                    var list: MutableList<QuestionListBean> = ArrayList()
                    // For example, a response whose list is null or has size 0 reaches
                    // getQuestionListSuccess as an empty ArrayList, never as null.
                    if ((baseJson.list?.size() ?: 0) > 0){
                        list = mGson.fromJson(this.list.toString(), type)
                    }
                    mView.getQuestionListSuccess(list)
                }
            }
        })
    }

    override fun cancelCall() {}
}
