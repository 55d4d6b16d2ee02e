/*
 * Loads one public-will report by id for a detail screen. It shows a loading dialog, asks
 * PublicWillDetailModel for the report, and on success dismisses the dialog, parses the response's
 * obj field into a PublicWillDetailBean and hands it to the view.
 */
package com.elrolix.peoplesafety.presenter.publicwill

import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Base.JsonCallback
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.publicwill.PublicWillDetailBean
import com.elrolix.peoplesafety.model.publicwill.PublicWillDetailModel

class PublicWillDetailPresenter(val mView: PublicWillDetailView) : BasePresenter() {
    /**
     * Built in the initializer from mView.getActContext(), so the view must already supply a
     * context when the presenter is constructed.
     */
    var publicWillDetailModel: PublicWillDetailModel = PublicWillDetailModel(mView.getActContext())

    interface PublicWillDetailView : BaseView {
        fun getDataSuccess(detailBean: PublicWillDetailBean)
    }

    fun getPublicWillDetail(reportId: String){
        mView.showLoadingDialog()
        publicWillDetailModel.getPublicWillDetail(reportId, object : JsonCallback(mView){
            override fun onSuccess(baseJson: BaseJson) {
                mView.dismissLoadingDialog()
                baseJson.apply {
                    // Parsing runs after the dialog is dismissed, and getDataSuccess is called
                    // only once the bean has been built.
                    val detail: PublicWillDetailBean = mGson.fromJson(this.obj, PublicWillDetailBean::class.java)
                    mView.getDataSuccess(detail)
                }
            }
        })
    }

    override fun cancelCall(): Unit {

   }
}
