/*
 * Lets the user pick which services appear on the home menu. Two Room LiveData queries, the home
 * list and the full list, each redraw one checkbox per service, ticked when the service's id is
 * among the home items' types. Saving sends the ticked ids with the host service's area code
 * through ModelEditModel. Only a reply with code 0 stores them as the new home menu, sets
 * RESULT_OK and closes.
 */
package com.elrolix.peoplesafety.Activity.common

import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabase
import com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabaseHelper
import com.elrolix.peoplesafety.javabean.AllMenuBean
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.Propertiy
import com.elrolix.peoplesafety.javabean.ServicesBean
import com.elrolix.peoplesafety.model.ModelEditModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Editing the home menu: every service of "all services" with a tick for those on the home tab.
 * Saving sends the ticked ids to the hub (api/menu/update) and, once accepted, makes them the
 * stored home menu, which the home tab shows at once.
 */
class ModelEditActivity : BaseActivity() {
    /**
     * show() fills menus and boxes together, so index i of one matches index i of the other;
     * save() relies on this pairing.
     */
    private val menus = mutableListOf<AllMenuBean>()
    private val boxes = mutableListOf<CheckBox>()
    private var all: List<AllMenuBean>? = null
    /**
     * The home items' type fields, which hold menu ids because toService writes bean.id into type.
     */
    private var onHome: List<String> = emptyList()

    override fun setViewId(): Int = R.layout.activity_model_edit

    override fun initView() {
        findViewById<Button>(R.id.model_edit_save_btn).setOnClickListener { save() }
        AppDatabase.getInstance().menuDao.queryHomeMenuList().observe(this) { home ->
            onHome = home.map { it.type }
            // Either query can arrive first. show() adds no rows until the full list is in, and it
            // rebuilds every row on each later change, so unsaved ticks are reset from onHome.
            show()
        }
        AppDatabase.getInstance().menuDao.queryAllMenuList().observe(this) { list ->
            all = list
            show()
        }
    }

    private fun show() {
        val list = findViewById<LinearLayout>(R.id.model_edit_list_ll)
        list.removeAllViews()
        menus.clear()
        boxes.clear()
        all?.forEach { bean ->
            val box = CheckBox(this)
            box.text = bean.groupName + " · " + bean.name
            box.isChecked = onHome.contains(bean.id)
            list.addView(box)
            menus.add(bean)
            boxes.add(box)
        }
    }

    private fun save() {
        val picked = menus.filterIndexed { i, _ -> boxes[i].isChecked }
        // With no stored host service, the area code is sent as an empty string.
        val areaCode = AppDatabaseHelper.getInstance().getHostService()?.areaCode ?: ""
        showLoadingDialog()
        ModelEditModel(this).updateMenu(areaCode, picked.map { it.id }, object : Callback<BaseJson> {
            override fun onResponse(call: Call<BaseJson>, response: Response<BaseJson>) {
                dismissLoadingDialog()
                val body = response.body()
                // A missing body or a nonzero code counts as refused. The server's error text is
                // shown when present, else the generic failure string, and nothing is stored.
                if (body == null || body.code != 0) {
                    showShortToast(body?.error ?: getString(R.string.model_edit_failed))
                    return
                }
                // The home menu is stored only after acceptance, in the order of the full list.
                AppDatabaseHelper.getInstance().saveHomeMenuList(picked.map { toService(it, areaCode) }.toMutableList())
                setResult(RESULT_OK)
                finish()
            }

            override fun onFailure(call: Call<BaseJson>, t: Throwable) {
                dismissLoadingDialog()
                showShortToast(R.string.model_edit_failed)
            }
        })
    }

    /** The home menu item of a service, as NewAllFunctionsFragment builds it for a click. */
    private fun toService(bean: AllMenuBean, areaCode: String) = ServicesBean().apply {
        hubIcon = bean.hubIcon
        serviceId = bean.serviceId
        type = bean.id
        groupType = bean.groupType
        name = bean.name
        url = bean.url
        this.areaCode = areaCode
        // properties carries the icon, phone and page type that the click dispatcher reads, plus
        // the module id.
        properties = Propertiy(bean.hubIcon, bean.phone, bean.type).apply { moduleId = bean.moduleId }
    }
}
