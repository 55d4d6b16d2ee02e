/*
 * Searches for a meeting place. Each text change sends the trimmed text as an AMap Inputtips
 * query. The reply fills the list with the tips that have a point, and the reply is used only if
 * the text has not changed since the query was sent. Tapping a row posts SEARCH_SITE_SELECT with
 * that tip and closes the screen.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard.gather

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.adapter.SearchSiteAdapter
import kotlinx.android.synthetic.main.activity_search_site.*

/**
 * 搜索集合地点: the places whose names match the typed words; the tapped one goes back to the site
 * picker on event 18708.
 */
class SearchSiteActivity : BaseActivity(), Inputtips.InputtipsListener, BaseRecyAdapter.OnItemClickListener {

    companion object {
        /** The words typed last; the list marks them in each place's name. */
        var keyword = ""

        fun to(context: Context, lat: String, lng: String) {
            context.startActivity(Intent(context, SearchSiteActivity::class.java)
                    .putExtra("lat", lat).putExtra("lng", lng))
        }
    }

    private val tips: MutableList<Tip> = mutableListOf()
    private lateinit var adapter: SearchSiteAdapter

    override fun setViewId(): Int = R.layout.activity_search_site

    override fun initView() {
        // keyword lives in the companion object and outlives the screen. Clearing it here stops a
        // previous search's words from being marked in the new list.
        keyword = ""
        iv_left.setOnClickListener { onBackPressed() }
        recycler.layoutManager = LinearLayoutManager(this)
        adapter = SearchSiteAdapter(this, R.layout.item_search_site, tips)
        adapter.setOnItemClickListener(this)
        recycler.adapter = adapter
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                keyword = s.toString().trim()
                // Empty text clears the list and sends no query.
                if (keyword.isEmpty()) {
                    tips.clear()
                    adapter.notifyDataSetChanged()
                    return
                }
                // The query text is captured so that its reply can be checked against the newest
                // keyword. Typing "ab" quickly sends "a" and then "ab"; a late reply for "a" is
                // dropped because keyword is "ab" by then.
                val query = keyword
                val inputTips = Inputtips(this@SearchSiteActivity, InputtipsQuery(query, ""))
                // This per-request lambda is the listener that actually receives replies. It
                // forwards to onGetInputtips only when the query is still current.
                inputTips.setInputtipsListener { list, rCode -> if (query == keyword) onGetInputtips(list, rCode) }
                inputTips.requestInputtipsAsyn()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun onGetInputtips(list: MutableList<Tip>?, rCode: Int) {
        // The old tips are cleared before the new ones are added, so a null list leaves the screen
        // empty.
        tips.clear()
        // only places with a point can be a meeting place
        list?.filter { it.point != null }?.let { tips.addAll(it) }
        adapter.notifyDataSetChanged()
    }

    override fun onItemClick(view: View?, position: Int) {
        val message = EventBusMessage(EventBusMessage.SEARCH_SITE_SELECT)
        // position indexes tips, the same list the adapter shows, so the posted tip matches the
        // tapped row.
        message.tip = tips[position]
        EventBusHelper.sendEventBusMessage(message)
        finish()
    }
}
