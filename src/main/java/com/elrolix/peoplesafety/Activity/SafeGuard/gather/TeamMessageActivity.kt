/*
 * Shows a group's gathering notices in a list and opens the detail screen for a tapped item. The
 * list is loaded through GatherPresenter, which calls back onNoticeList to refill the shared
 * messageList and refresh the adapter. The list is reloaded when data is first set up, on
 * onRestart, and when an ADD_GATHER_SUCCESS event arrives. An optional "type" extra hides the add
 * button and is passed on to the detail screen. Leaving the screen posts GATHER_SIGN_SUCCESS.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard.gather

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.View.common.TeamCom
import com.elrolix.peoplesafety.adapter.TeamMessageAdapter
import com.elrolix.peoplesafety.javabean.GatherNotice
import com.elrolix.peoplesafety.presenter.GatherPresenter
import kotlinx.android.synthetic.main.activity_team_message.*
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.Collections

class TeamMessageActivity : BaseActivity(), BaseRecyAdapter.OnItemClickListener,
    GatherPresenter.NoticeListView {
    companion object {
        /**
         * Opens the screen without a type, so type stays -1 and the add button stays visible.
         */
        fun to(context: Context, groupId: String) {
            var intent = Intent(context, TeamMessageActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }

        /**
         * Any type other than -1 hides the add button and is forwarded to the detail screen when
         * an item is opened.
         */
        fun to(context: Context, groupId: String, type: Int) {
            var intent = Intent(context, TeamMessageActivity::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    lateinit var teamMessaAdapter: TeamMessageAdapter
    var groupId: String = ""
    var gatherPresenter: GatherPresenter = GatherPresenter()
    /**
     * The adapter is built on this same list object, so onNoticeList has to change it in place
     * rather than assign a new list.
     */
    var messageList: MutableList<GatherNotice> = arrayListOf()
    var type = -1
    override fun initView() {
        groupId = intent.getStringExtra("groupId")
        iv_left.setOnClickListener {
            onBackPressed()
        }
        tv_center.setText("集合通知")
        iv_right.setVisibility(View.VISIBLE)
        iv_right.setImageResource(R.mipmap.add_frpend)
        iv_right.setOnClickListener {
            AddTeamMessageActivity.to(this, groupId, "ADD")
        }
        // Registers this screen to receive the presenter's notice-list results through
        // onNoticeList.
        gatherPresenter.setNoticeListView(this)
        recycler.setLayoutManager(LinearLayoutManager(this))
        teamMessaAdapter =
            TeamMessageAdapter(this, R.layout.item_gather_message, messageList)
        recycler.setAdapter(teamMessaAdapter)
        teamMessaAdapter.setOnItemClickListener(this)
        // -1 also serves as the default here, so a caller that passes -1 explicitly gets the same
        // behaviour as the two-argument to.
        if (intent.getIntExtra("type", -1) != -1) {
            type = intent.getIntExtra("type", -1)
            iv_right.setVisibility(View.GONE)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        gatherPresenter.loadNotices(groupId)
    }

    override fun setViewId(): Int {
        return R.layout.activity_team_message
    }

    override fun onRestart() {
        super.onRestart()
        gatherPresenter.loadNotices(groupId)
    }

    override fun onNoticeList(gatherNotices: MutableList<GatherNotice>?) {
        // A null result empties the list, and the adapter is told either way.
        messageList.clear()
        gatherNotices?.let {
            messageList.addAll(it)
            // Ordering comes from the TeamCom comparator, and sorting only happens when a non-null
            // list arrives.
            Collections.sort(messageList, TeamCom())
        }
        teamMessaAdapter.notifyDataSetChanged()
    }

    override fun onItemClick(view: View?, position: Int) {
        // position indexes messageList directly, which lines up with the adapter's rows because
        // both use the same list.
        if (type == -1)
            TeamMessageDetailActivity.to(this, groupId, messageList[position].id)
        else
            TeamMessageDetailActivity.to(this, groupId, messageList[position].id, type)
    }

    override fun onEventMainThread(eventBusMessage: EventBusMessage?) {
        super.onEventMainThread(eventBusMessage)
        // event code that asks for the notice list to be reloaded
        if (eventBusMessage?.code == EventBusMessage.ADD_GATHER_SUCCESS)
            gatherPresenter.loadNotices(groupId)
    }

    override fun responseError(code: Int, msg: String?) {

    }

    /**
     * The event is sent on every back navigation, including a tap on iv_left, since that handler
     * calls onBackPressed.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EventBusHelper.sendEventBusMsg(EventBusMessage.GATHER_SIGN_SUCCESS)
    }
}
