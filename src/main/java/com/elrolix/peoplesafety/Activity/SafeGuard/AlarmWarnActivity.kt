/*
 * Shows the user's warning tones in a RecyclerView. The adapter is built once over the tones list,
 * and WarningTonesPresenter fills that list through getAllWarningTonesSuccess. Each reload clears
 * and refills the same list object in place. A change reported by the rows on the event bus causes
 * another load and a broadcast to the settings screen.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.adapter.WarningTonesAdapter
import com.elrolix.peoplesafety.javabean.UpWarningObj
import com.elrolix.peoplesafety.presenter.WarningTonesPresenter

/**
 * The warning tones of the guard settings (opened from SafeSettingActivity): the list with the
 * default marked; the rows set the default, delete or rename (WarningTonesAdapter). A change the
 * rows report (18718) reloads the list and tells the settings screen (18720).
 */
class AlarmWarnActivity : BaseActivity(), WarningTonesPresenter.WarningTonesListView {

    private val presenter = WarningTonesPresenter()
    /**
     * The adapter holds this list by reference. Reassigning it would leave the adapter showing the
     * old rows, so it is only cleared and refilled.
     */
    private val tones: MutableList<UpWarningObj> = mutableListOf()
    private lateinit var adapter: WarningTonesAdapter

    override fun setViewId(): Int {
        return R.layout.activity_alarm_warn
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_center).text = "警示铃声"
    }

    override fun initData(savedInstanceState: Bundle?) {
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(this)
        adapter = WarningTonesAdapter(this, R.layout.item_warning_tones, tones)
        recycler.adapter = adapter
        // The view is attached before the first load, so the result has a listener to reach.
        presenter.attachListView(this)
        presenter.loadWarningTones()
    }

    override fun getAllWarningTonesSuccess(list: MutableList<UpWarningObj>?) {
        tones.clear()
        // A null result leaves the list empty rather than failing, and the notify still runs so
        // the old rows disappear.
        if (list != null) tones.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun responseError(code: Int, msg: String?) {
        showShortToast(msg)
    }

    override fun onEventMainThread(eventBusMessage: EventBusMessage?) {
        // The base class's event handling runs first. This screen only adds the tone-change case.
        super.onEventMainThread(eventBusMessage)
        if (eventBusMessage?.code == 18718) {
            presenter.loadWarningTones()
            // The broadcast goes out right after the reload is requested, not after it finishes.
            // The settings screen therefore hears of the change before the list here is refreshed.
            EventBusHelper.sendEventBusMsg(EventBusMessage.WARNING_SETTING_NSME)
        }
    }
}
