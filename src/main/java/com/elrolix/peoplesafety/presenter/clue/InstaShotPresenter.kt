package com.elrolix.peoplesafety.presenter.clue

import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Base.JsonCallback
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.ClueFiles
import com.elrolix.peoplesafety.javabean.clue.ClueTreeTypeBean
import com.elrolix.peoplesafety.model.clue.ClueReportModel2
import com.google.gson.reflect.TypeToken

/**
 * The quick snapshot (随手拍) screen's logic: loads the clue type tree under a type and reports the
 * photos / video taken with the chosen type, the remark and the phone's location.
 */
class InstaShotPresenter(val view: InstaShotView) : BasePresenter() {

    interface InstaShotView : BaseView {
        fun typeTree(tree: List<ClueTreeTypeBean>)

        fun getTypeId(): String?

        fun getRemark(): String

        fun trafficReportSuccess()
    }

    private var model: ClueReportModel2? = null

    private fun model(): ClueReportModel2 {
        return model ?: ClueReportModel2(view.actContext).also { model = it }
    }

    fun loadTypeTree(typeId: String) {
        model().typeTree(typeId, object : JsonCallback(view) {
            override fun onSuccess(json: BaseJson) {
                val tree: List<ClueTreeTypeBean> = if (json.list == null) emptyList()
                else gson.fromJson(json.list.toString(), object : TypeToken<List<ClueTreeTypeBean>>() {}.type)
                view.typeTree(tree)
            }
        })
    }

    fun report(files: List<ClueFiles>) {
        val typeId = view.getTypeId()
        if (typeId.isNullOrEmpty()) {
            view.responseError(-1, "请选择举报类型")
            return
        }
        val location = SpHelper.getInstance().location
        val map: MutableMap<String, Any> = HashMap()
        map["typeId"] = typeId
        map["remark"] = view.getRemark()
        map["files"] = files
        map["areaCode"] = location.areacode ?: ""
        map["lat"] = location.lat ?: ""
        map["lng"] = location.lng ?: ""
        map["address"] = location.address ?: ""
        view.showLoadingDialog()
        model().trafficReport(map, object : JsonCallback(view) {
            override fun onSuccess(json: BaseJson) {
                view.trafficReportSuccess()
            }
        })
    }
}
