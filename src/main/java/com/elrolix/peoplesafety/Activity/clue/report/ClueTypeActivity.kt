/*
 * Loads clue-type groups through ClueReportPresenter and lists their names: emergency types when
 * the isCH extra is true, default types otherwise. The presenter fills the list through showGroups
 * and sets the localImage flag through setLocalImage. A tap passes the chosen group's fields and
 * both flags to ClueReportItemActivity.
 */
package com.elrolix.peoplesafety.Activity.clue.report

import android.content.Context
import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.javabean.clue.ClueReportTypeInfo
import com.elrolix.peoplesafety.presenter.clue.ClueReportPresenter

/**
 * Picks the clue type to report on a clue channel: the Yangtze channel (isCH) lists the types of
 * its own area, otherwise those of the phone's area; a type opens the report form.
 */
class ClueTypeActivity : BaseActivity(), ClueReportPresenter.ClueReportView {

    companion object {
        @JvmStatic
        fun toClueType(context: Context, isCH: Boolean) {
            context.startActivity(Intent(context, ClueTypeActivity::class.java).putExtra("isCH", isCH))
        }

        /**
         * Same as toClueType, for callers that use start.
         */
        @JvmStatic
        fun start(context: Context, isCH: Boolean) = toClueType(context, isCH)
    }

    private val presenter = ClueReportPresenter()
    /**
     * Backs the list by index, so row n of the ListView is groups[n]. It must be refilled together
     * with the adapter.
     */
    private val groups: MutableList<ClueReportTypeInfo.ClueGroupBean> = ArrayList()
    private var isCH = false
    /**
     * Stays false unless the presenter calls setLocalImage before a type is tapped.
     */
    private var localImage = false

    override fun setViewId(): Int = R.layout.activity_clue_type

    override fun initView() {
        isCH = intent.getBooleanExtra("isCH", false)
        findViewById<TextView>(R.id.tv_center).text = "选择线索类型"
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
        findViewById<ListView>(R.id.clue_type_lv).setOnItemClickListener { _, _, position, _ ->
            val type = groups[position]
            // pushUnitLevel is copied into an ArrayList for the intent, or passed as null when
            // absent.
            ClueReportItemActivity.start(this, type.unitType, type.baseTypeId, type.typeName,
                type.pushUnitLevel?.let { ArrayList(it) }, type.isChange, type.createUnitId,
                type.createUnitLevel, localImage, isCH)
        }
        presenter.setView(this)
        if (isCH) presenter.loadEmergencyTypes() else presenter.loadDefaultTypes()
    }

    override fun showGroups(policeSpy: Boolean, info: Boolean, list: List<ClueReportTypeInfo.ClueGroupBean>) {
        groups.clear()
        groups.addAll(list)
        // A new adapter over the names is set on each call, so the rows always follow the order of
        // groups.
        findViewById<ListView>(R.id.clue_type_lv).adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, groups.map { it.typeName })
    }

    override fun setLocalImage(localImage: Boolean) {
        this.localImage = localImage
    }
}
