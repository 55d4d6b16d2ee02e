/*
 * Reports a clue in two phases. First, every file not yet uploaded goes to the clue file service.
 * Once all files carry a server fileId, the report is posted with the type, the remark and the
 * stored location. Upload answers arrive off the main thread and are posted to it, so the counter
 * and the uploaded set change only there. Files already marked as uploaded are skipped by a later
 * report call, so a retry after a failed upload sends only what is still missing.
 */
package com.elrolix.peoplesafety.presenter.clue

import android.os.Handler
import android.os.Looper
import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Base.JsonCallback
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.View.PeopleSafeUtil.UploadHelper
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.ClueFiles
import com.elrolix.peoplesafety.javabean.clue.ClueTreeTypeBean
import com.elrolix.peoplesafety.model.clue.ClueReportModel2
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.IdentityHashMap

/**
 * The quick snapshot (随手拍) screen's logic: loads the clue type tree under a type and reports the
 * photos / video taken (uploaded to the clue file service first; each file's fileId holds its local
 * path until then) with the chosen type, the remark and the phone's location.
 */
class InstaShotPresenter(val view: InstaShotView) : BasePresenter() {

    interface InstaShotView : BaseView {
        fun typeTree(tree: List<ClueTreeTypeBean>)

        fun getTypeId(): String?

        fun getRemark(): String

        fun trafficReportSuccess()
    }

    private var model: ClueReportModel2? = null

    /**
     * Built lazily from the view's context on first use and reused by both the type tree and the
     * report.
     */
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
        // Nothing is uploaded without a chosen type; the view gets an error with code -1.
        if (typeId.isNullOrEmpty()) {
            view.responseError(-1, "请选择举报类型")
            return
        }
        view.showLoadingDialog()
        val pending = files.filter { !uploadedFiles.contains(it) }
        // Counts files finished in earlier calls, e.g. 3 files with 1 already uploaded give
        // pending 2 and uploaded 1, so two more successes reach 3 and send.
        var uploaded = files.size - pending.size
        // When every file was uploaded earlier, the report goes out at once.
        if (uploaded > 0 && pending.isEmpty()) {
            send(typeId, files)
            return
        }
        pending.forEach { file ->
            UploadHelper.uploadClueFile(file, File(file.fileId), ApiConstants.getClueFileUrl(), object : okhttp3.Callback {
                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    main.post { view.responseError(-1, "请求错误，请检查网络") }
                }

                override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                    val json = gson.fromJson(response.body()!!.string(), BaseJson::class.java)
                    main.post {
                        if (json.code != 0 || json.list == null || json.list.size() == 0) view.responseError(json.code, json.error)
                        else {
                            // The server's fileId replaces the local path, so this file must not
                            // be uploaded again; adding it to the set makes later calls skip it.
                            file.fileId = json.list[0].asJsonObject.get("fileId").asString
                            uploadedFiles.add(file)
                            if (++uploaded == files.size) send(typeId, files)
                        }
                    }
                }
            })
        }
    }

    private val main = Handler(Looper.getMainLooper())

    /**
     * Membership is by reference through IdentityHashMap, so it does not depend on ClueFiles'
     * equals or hashCode, or on fields such as fileId.
     */
    private val uploadedFiles: MutableSet<ClueFiles> = Collections.newSetFromMap(IdentityHashMap<ClueFiles, Boolean>())

    private fun send(typeId: String, files: List<ClueFiles>) {
        val location = SpHelper.getInstance().location
        val map: MutableMap<String, Any> = HashMap()
        map["typeId"] = typeId
        map["remark"] = view.getRemark()
        map["files"] = files
        // Missing location fields are sent as empty strings rather than null.
        map["areaCode"] = location.areacode ?: ""
        map["lat"] = location.lat ?: ""
        map["lng"] = location.lng ?: ""
        map["address"] = location.address ?: ""
        model().trafficReport(map, object : JsonCallback(view) {
            override fun onSuccess(json: BaseJson) {
                view.trafficReportSuccess()
            }
        })
    }
}
