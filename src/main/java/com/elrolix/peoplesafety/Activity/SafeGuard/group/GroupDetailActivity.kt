/*
 * Shows one safe group's management screen: its member list with a live search filter, the group's
 * safe-record count, and a popup menu for the group code, editing and deletion. The group arrives
 * as the "data" extra, and its id drives every presenter call. Member and safe-list requests go
 * through SafeGroupPresenter, and the results come back through the three view callbacks
 * registered in initData. The search box only triggers a refetch, and each member response is
 * filtered against the current text before the adapter redraws. Deleting the group, or leaving the
 * screen, posts an EventBus message so the group list refreshes.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard.group

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.Tools.imui.util.PopupWindowFactory
import com.elrolix.peoplesafety.Utils.AppUtils
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeItemLayout
import com.elrolix.peoplesafety.adapter.GroupDetailAdapter
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.GroupPeopleInfo
import com.elrolix.peoplesafety.javabean.SafeGroupInfo
import com.elrolix.peoplesafety.javabean.SafeInfo
import com.elrolix.peoplesafety.presenter.SafeGroupPresenter

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.activity_group_detail.*

import org.greenrobot.eventbus.EventBus

class GroupDetailActivity : BaseActivity(), SafeGroupPresenter.GroupMembersView,
    SafeGroupPresenter.SafeListView, SafeGroupPresenter.JsonResultView {
    /**
     * Backing list handed to the adapter in initData, so it is changed in place and never
     * reassigned.
     */
    var peopleList = mutableListOf<GroupPeopleInfo>()
    /**
     * Reading this before initView assigns it throws, so no fetch may run earlier.
     */
    var groupId by Delegates.notNull<String>()
    lateinit var peopleAdapter: GroupDetailAdapter
    val mPresenter = SafeGroupPresenter()
    /**
     * Null until initPopup runs in initData, which is why the toolbar click uses a safe call.
     */
    private var mWindowFactory: PopupWindowFactory? = null
    lateinit var safeInfo: SafeGroupInfo
    override fun setViewId(): Int {
        return R.layout.activity_group_detail
    }

    override fun initView() {
        // The cast throws if the extra is missing or not a SafeGroupInfo.
        safeInfo = intent.getSerializableExtra("data") as SafeGroupInfo
        groupId = safeInfo.id
        tv_center.text = "分组管理"
        iv_left.setOnClickListener {
            onBackPressed()
        }
        iv_right.setImageResource(R.mipmap.group_point_three)
        iv_right.visibility = View.VISIBLE
        iv_right.setOnClickListener {
            mWindowFactory?.showAsDropDown(iv_right)
        }
        ll_all_safe_record.setOnClickListener {
            startActivity(
                Intent(this, GroupSafeRecordActivity::class.java)
                    .putExtra("groupId", groupId)
                    .putExtra("memberId", "").putExtra("name", "")
            )
        }
        swipe_refresh.setOnRefreshListener {
            // The spinner is cleared at once rather than when the responses arrive.
            swipe_refresh.isRefreshing = false
            mPresenter.fetchGroupMembers(groupId, "")
            mPresenter.fetchSafeList(groupId, "", "")
        }
    }

    override fun initData(extras: Bundle?) {
        initPopup()
        initSearchWatcher()
        recycler.layoutManager = LinearLayoutManager(this)
        peopleAdapter = GroupDetailAdapter(this, R.layout.item_group_detail, peopleList)
        recycler.adapter = peopleAdapter
        recycler.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(this))
        mPresenter.setSafeListView(this)
        mPresenter.setJsonResultView(this)
        mPresenter.setGroupMembersView(this)
        mPresenter.fetchGroupMembers(groupId, "")
        mPresenter.fetchSafeList(groupId, "", "")
    }

    private fun initPopup() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.popup_group_prople, null)
        // The popup is sized as 160 by 140 dp, converted to pixels for this device.
        mWindowFactory = PopupWindowFactory(
            this, contentView,
            AppUtils.dip2px(this, 160f),
            AppUtils.dip2px(this, 140f)
        )
        val tvCode = contentView.findViewById(R.id.tv_group_code) as TextView
        val tvDelete = contentView.findViewById(R.id.tv_delete) as TextView
        val tvEdit = contentView.findViewById(R.id.tv_edit) as TextView
        tvDelete.setOnClickListener {
            mWindowFactory!!.dismiss()
            showDeleteGroupDialog()
        }
        tvCode.setOnClickListener {
            mWindowFactory!!.dismiss()
            toWebGroupCode()
        }
        tvEdit.setOnClickListener {
            mWindowFactory!!.dismiss()
            toEditGroup()
        }
    }

    private fun showDeleteGroupDialog() {
        // The message is built from the group's name and its formatted expiry date.
        val msg =
            "您的创建分组" + safeInfo.name + "将于" + TimeUtils.getTime(safeInfo.expiryDate) + "到期，确定立即解散该分组吗？"
        showInteractionDialog(msg, DialogInterface.OnClickListener { dialog, _ ->
            mPresenter.leaveGroup(groupId)
            dialog.dismiss()
        })
    }

    private fun toEditGroup() {
        val intent = Intent(this, EditGroupActivity::class.java)
        intent.putExtra("data", safeInfo)
        startActivity(intent)
    }

    private fun toWebGroupCode() {
        startActivity(
            Intent(this, QrcodeGroupWebActivity::class.java)
                .putExtra("id", groupId).putExtra("name", safeInfo.name)
        )
    }

    override fun responseError(code: Int, msg: String?) {
        // Codes -1 and 0 fail silently, and any other code shows the server message as a toast.
        when (code) {
            -1,
            0 -> {
            }
            else -> {
                showShortToast(msg)
            }
        }
    }

    override fun onMembers(members: List<GroupPeopleInfo>?) {
        // The old list is cleared before adding, so a null response leaves the list empty.
        peopleList.clear()
        members?.let { peopleList.addAll(it) }
        // Filtering runs on the adapter's own list before the redraw.
        filterPeopleList(peopleList)
        recycler.adapter?.notifyDataSetChanged()
        // This check runs after filtering, so the toast also appears when members exist but none
        // match the search.
        if (peopleList.isEmpty()) {
            showShortToast("暂无组员")
        }
    }

    override fun onSafeList(safes: List<SafeInfo>?) {
        // A null list shows 0.
        tv_safe_num.text = (safes?.size ?: 0).toString()
    }

    override fun onJsonResult(result: BaseJson?) {
        // The group list is told to refresh, and the screen then closes.
        EventBus.getDefault().post(EventBusMessage(EventBusMessage.UPDATA_GROUP_LIST_FRAGMENT))
        onBackPressed()
    }

    override fun onEventMainThread(event: EventBusMessage?) {
        super.onEventMainThread(event)
        when (event?.code) {
            EventBusMessage.UPDATA_GROUP_MANAGER_LIST -> {
                // Only members are refetched here; the safe count keeps its last value.
                mPresenter.fetchGroupMembers(groupId, "")
            }
        }
    }

    private fun initSearchWatcher() {
        et_select.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Fetches all members unfiltered; the search text is applied in onMembers
                // when the response arrives.
                mPresenter.fetchGroupMembers(groupId, "")
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun filterPeopleList(list: MutableList<GroupPeopleInfo>) {
        // The loop walks the indices backwards so each removal shifts only entries that were
        // already checked. For example, with search "An" and remarks "Anna", null and "Bob", only
        // "Anna" stays. An empty search text keeps every entry, because any string contains "".
        for (index in list.indices.reversed()) {
            val bean = list[index]
            // A null remark counts as empty, so it matches only an empty search.
            if (!(bean.memberRemark ?: "").contains(et_select.text.toString())) {
                list.remove(bean)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The message is posted after the default back handling on every exit, including the exit
        // after a group is deleted.
        EventBus.getDefault().post(EventBusMessage(EventBusMessage.UPDATA_GROUP_LIST_FRAGMENT))
    }
}
