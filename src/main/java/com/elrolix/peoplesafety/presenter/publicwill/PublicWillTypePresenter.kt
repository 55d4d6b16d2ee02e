/*
 * Fetches a list of TypeBean types from the server and hands it to the view together with a
 * hasLocalImage flag. Both getPublicWillType overloads show the view's loading dialog, call
 * PublicWillTypeModel with a JsonCallback bound to the view, and on success close the dialog. They
 * then parse the response list with Gson, read an optional boolean from the response object, and
 * pass both to getDataSuccess.
 */
package com.elrolix.peoplesafety.presenter.publicwill

import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Base.JsonCallback
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.publicwill.TypeBean
import com.elrolix.peoplesafety.model.publicwill.PublicWillTypeModel

/**
 * 微心愿类型Presenter
 *
 */
class PublicWillTypePresenter(val mView: PublicWillTypeView) : BasePresenter() {
    /**
     * Built once from the view's context when the presenter is constructed, so actContext must
     * already be available at that point.
     */
    var publicWillTypeModel: PublicWillTypeModel = PublicWillTypeModel(mView.actContext)

    interface PublicWillTypeView : BaseView {
        // Receives an empty list when the response list is null or empty, and false when the
        // response object lacks the hasLocalImage key.
        fun getDataSuccess(data: MutableList<TypeBean>, hasLocalImage: Boolean)
    }

    /**
     * 获取微心愿类型
     * @param areaCode 地区编码
     */
    fun getPublicWillType(areaCode: String) {
        // The dialog is closed only in onSuccess below; this presenter does not close it on any
        // other path.
        mView.showLoadingDialog()

        publicWillTypeModel.getPublicWillType(areaCode, object : JsonCallback(mView) {
            override fun onSuccess(baseJson: BaseJson) {
                mView.dismissLoadingDialog()
                var list = mutableListOf<TypeBean>()
                // A null list counts as size 0, so the list stays a fresh empty mutable list
                // instead of Gson parsing the text "null".
                if ((baseJson.list?.size() ?: 0) > 0) {
                    list = mGson.fromJson(baseJson.list?.toString(), TypeListTokenByArea().type)
                }
                var hasLocalImage: Boolean = false
                // getObj() must hold a JSON object, or asJsonObject throws. For example,
                // {"hasLocalImage":true} yields true, and {} leaves false.
                if (baseJson.getObj().asJsonObject.has("hasLocalImage")) {
                    hasLocalImage = baseJson.getObj().asJsonObject.get("hasLocalImage").asBoolean
                }
                mView.getDataSuccess(list, hasLocalImage)

            }
        })
    }

    /**
     * 获取微心愿类型
     */
    fun getPublicWillType(typeId: String, unitId: String) {
        mView.showLoadingDialog()

        // Handled exactly like the area overload; only the model call and the TypeToken subclass
        // differ, and both tokens describe MutableList<TypeBean>.
        publicWillTypeModel.getPublicWillType(typeId, unitId, object : JsonCallback(mView) {
            override fun onSuccess(baseJson: BaseJson) {
                mView.dismissLoadingDialog()
                var list = mutableListOf<TypeBean>()
                if ((baseJson.list?.size() ?: 0) > 0) {
                    list =
                            mGson.fromJson(baseJson.list?.toString(), TypeListTokenByType().type)
                }
                var hasLocalImage: Boolean = false
                if (baseJson.getObj().asJsonObject.has("hasLocalImage")) {
                    hasLocalImage = baseJson.getObj().asJsonObject.get("hasLocalImage").asBoolean
                }
                mView.getDataSuccess(list, hasLocalImage)

            }
        })
    }


    override fun cancelCall() {
    }
}
