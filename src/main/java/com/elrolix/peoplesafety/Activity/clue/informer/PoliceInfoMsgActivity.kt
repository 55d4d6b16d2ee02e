/*
 * Lists the police informant requests that InformerAddNewPresenter loads, in a RecyclerView whose
 * adapter holds this activity's own list. The presenter delivers the result through showSpies,
 * which replaces the list's contents and tells the adapter to redraw.
 */
package com.elrolix.peoplesafety.Activity.clue.informer

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.adapter.PoliceInfoMsgAdapter
import com.elrolix.peoplesafety.javabean.clue.CluePoliceSpyEntity
import com.elrolix.peoplesafety.presenter.clue.InformerAddNewPresenter

/**
 * The police officers' requests to take the user as informant: each can be agreed or declined
 * (PoliceInfoMsgAdapter answers them).
 */
class PoliceInfoMsgActivity : BaseActivity(), InformerAddNewPresenter.ClueSpyView {

    companion object Launcher {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, PoliceInfoMsgActivity::class.java))
        }
    }

    /**
     * The same list object is handed to the adapter, so it is only cleared and refilled, never
     * reassigned.
     */
    private val spies: MutableList<CluePoliceSpyEntity> = ArrayList()
    private val presenter = InformerAddNewPresenter()

    override fun setViewId(): Int = R.layout.activity_police_info_msg

    override fun initView() {
        findViewById<TextView>(R.id.tv_center).text = "警员消息"
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.police_info_msg_rv)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = PoliceInfoMsgAdapter(this, R.layout.item_police_info_msg, spies)
        // The view is registered before loadSpies, so the result has a receiver when it arrives.
        presenter.setSpyView(this)
        presenter.loadSpies()
    }

    override fun showSpies(spies: List<CluePoliceSpyEntity>) {
        this.spies.clear()
        this.spies.addAll(spies)
        // The adapter is fetched back from the RecyclerView; the safe call skips the refresh if no
        // adapter is set.
        findViewById<RecyclerView>(R.id.police_info_msg_rv).adapter?.notifyDataSetChanged()
    }
}
