/*
 * Keeps the locally stored menu entries for an area matched to the server. getMyModel resolves an
 * area code and asks a lazily built MineModel for the entries. On success it compares them by id
 * with the rows AppDatabaseHelper holds for that area, inserting new ids, updating known ones and
 * deleting stored rows the server no longer returns. mView must be assigned before the first call,
 * because the model is built from its context.
 */
package com.elrolix.peoplesafety.presenter

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Base.HubSwitchCallback
import com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabaseHelper
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.MineModelBean
import com.elrolix.peoplesafety.model.MineModel

class MinePresenter : BasePresenter() {
    val TAG = javaClass.simpleName
    var mView: MineView? = null
    var mineModel: MineModel? = null



    fun getMyModel(vararg code: String) {
        // Only the first argument is used; with none, the area code saved with the stored location
        // is used.
        val areaCode = if (code.isNotEmpty()) code[0] else SpHelper.getInstance().location.areacode
        // With no usable area code, no request is made.
        if (TextUtils.isEmpty(areaCode)) {
            return
        }
        if (mineModel == null) {
            mineModel = MineModel(mView!!.actContext)
        }
        mineModel?.getMyModel(areaCode, object : HubSwitchCallback(mView) {

            override fun onSuccess(baseJson: BaseJson) {
                val mineModelBeans = mGson.fromJson<List<MineModelBean>>(baseJson.list.toString(), object : TypeToken<List<MineModelBean?>?>() {}.type)
                var queryMineMenus: MutableList<MineModelBean> = AppDatabaseHelper.getInstance().getMineMenusByAreaCode(areaCode)
                // Local rows indexed by id, used to classify server entries and to look up their
                // key_id.
                val hashMap = HashMap<String, MineModelBean> (queryMineMenus.size)
                val updateList = ArrayList<MineModelBean>()
                val insertList = ArrayList<MineModelBean>()
                for (mineMenu in queryMineMenus) {
                    hashMap[mineMenu.id] = mineMenu
                }
                for (modelBean in mineModelBeans) {
                    modelBean.areaCode = areaCode
                    val services = modelBean.services
                    services?.let {
                        // The services value is stored in item as its JSON text.
                        val item = mGson.toJson(it)
                        modelBean.item = item
                    }
                    if (hashMap[modelBean.id] == null) {
                        insertList.add(modelBean)
                    } else {
                        updateList.add(modelBean)
                    }
                }
                if(insertList.isNotEmpty()){
                    AppDatabaseHelper.getInstance().insertMineMenus(insertList)
                }
                if(updateList.isNotEmpty()){
                    for (modelBean in updateList) {
                        // Each matched local row is removed from queryMineMenus, so the rows left
                        // are those missing from the response. key_id is copied so the update
                        // targets the existing row. Example: local ids A and B with server ids A
                        // and C gives C inserted, A updated and B deleted.
                        queryMineMenus.remove(hashMap[modelBean.id])
                        modelBean.key_id = hashMap[modelBean.id]!!.key_id
                    }
                    AppDatabaseHelper.getInstance().updateMineMenu(updateList)
                }
                if(queryMineMenus.isNotEmpty()){
                    AppDatabaseHelper.getInstance().deleteMineMenus(queryMineMenus)
                }
                Lg.i(TAG, "---insertList===$insertList")
                Lg.i(TAG, "---updateList===$updateList")
                Lg.i(TAG, "---deleteList===$queryMineMenus")
            }

        })
    }


    override fun cancelCall() {}

    interface MineView : BaseView {
        fun getMyModelFail()
    }
}
