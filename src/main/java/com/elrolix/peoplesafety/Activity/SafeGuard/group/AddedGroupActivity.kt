/*
 * Shows the groups the user has joined, narrowed to those whose name contains the search box text.
 * groupList is shared with the adapter. Each fetch result replaces the contents of groupList, is
 * filtered in place, and then the adapter is refreshed. Typing in the search box and a matching
 * event bus message both trigger a new fetch instead of filtering locally.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard.group

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.recyclerview.widget.LinearLayoutManager

import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.adapter.AddedGroupAdapter
import com.elrolix.peoplesafety.javabean.SafeGroupInfo
import com.elrolix.peoplesafety.presenter.SafeGroupPresenter

import kotlinx.android.synthetic.main.activity_added_group.*

class AddedGroupActivity : BaseActivity(), SafeGroupPresenter.MyInSafeGroupView {

    // The adapter holds this same list, so it is only ever changed in place and never reassigned.
    val groupList: MutableList<SafeGroupInfo> = ArrayList<SafeGroupInfo>()

    override fun setViewId(): Int {
        return R.layout.activity_added_group
    }

    override fun initView() {
        iv_left.setOnClickListener { onBackPressed() }
        tv_center.text = "我加入的组"
    }

    private val safeGroupPresenter: SafeGroupPresenter = SafeGroupPresenter()

    override fun initData(savedInstanceState: Bundle?) {
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = AddedGroupAdapter(this, R.layout.item_added_group, groupList)
        // The view is registered before the first fetch so that the result callback has a
        // receiver.
        safeGroupPresenter.setGroupListView(this)
        safeGroupPresenter.fetchGroupList()
        addSearchWatcher()
    }

    override fun responseError(errorCode: Int, msgError: String?) {
        // An error with code -1 is not shown; any other code shows its message as a toast.
        if (errorCode != -1) {
            showShortToast(msgError)
        }
    }

    override fun myInSafeGroupSuccess(groupList: MutableList<SafeGroupInfo>?) {
        // If the result is null, the previous list is kept, but it is still filtered again below.
        if (groupList != null) {
            this.groupList.clear()
            this.groupList.addAll(groupList)
        }
        val groupListTmp = this.groupList
        filterGroupsBySearch(groupListTmp)
        recycler.adapter?.notifyDataSetChanged()
    }

    override fun onEventMainThread(eventMessage: EventBusMessage?) {
        super.onEventMainThread(eventMessage)
        if (eventMessage?.code == EventBusMessage.UPDATA_MY_GROUP_BACK_JOINS) {
            safeGroupPresenter.fetchGroupList()
        }
    }

    private fun addSearchWatcher() {
        et_select.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Filtering deletes items from groupList itself. Refetching restores the full
                // list, so a shorter search can bring groups back.
                safeGroupPresenter.fetchGroupList()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
    }

    // Keeps only the groups whose name contains the current search text
    private fun filterGroupsBySearch(groupList: MutableList<SafeGroupInfo>) {
        // Walking from the end keeps the items not yet visited at their indexes. Example: with [A,
        // B, C] and text "B", C is removed at i=2, B is kept at i=1, and A is removed at i=0.
        // Empty text keeps every group.
        var i = groupList.size - 1
        while (i >= 0) {
            val groupInfo: SafeGroupInfo = groupList[i]
            if (!groupInfo.groupName.contains(et_select.text.toString())) {
                groupList.remove(groupInfo)
            }
            i--
        }
    }
}
