/*
 * Shows the user's own guard groups in a pull-to-refresh list that can be filtered with a search
 * box, along with counts of own groups and joined groups. SafeGroupPresenter sends its results
 * back through onGroups and myInSafeGroupSuccess, and initData registers this fragment for both
 * before it fetches anything. infoList is the one list object handed to the adapter, so results
 * are cleared and refilled into it and then filtered there. Fetches are repeated on swipe, on
 * search text changes and on event bus messages.
 */
package com.elrolix.peoplesafety.fragment

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.elrolix.peoplesafety.Activity.SafeGuard.group.AddedGroupActivity
import com.elrolix.peoplesafety.Activity.SafeGuard.group.GroupDetailActivity
import com.elrolix.peoplesafety.Base.BaseFragment
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.adapter.GroupListAdapter
import com.elrolix.peoplesafety.javabean.SafeGroupInfo
import com.elrolix.peoplesafety.presenter.SafeGroupPresenter

import kotlinx.android.synthetic.main.fragment_group.*

/**
 *Describe:守护组/添加守护
 */

class GroupFragment : BaseFragment(), BaseRecyAdapter.OnItemClickListener,
    SafeGroupPresenter.GroupsView, SafeGroupPresenter.MyInSafeGroupView {

    // Created in initData around infoList; onGroups calls notifyDataSetChanged on it.
    lateinit var groupAdapter: GroupListAdapter

    private val safeGroupPresenter = SafeGroupPresenter()

    // onGroups refills this same object rather than replacing it, so the adapter and onItemClick
    // work on the same list.
    var infoList: MutableList<SafeGroupInfo> = mutableListOf()

    /**
     * 获取layout id
     */
    override fun setViewId() = R.layout.fragment_group

    /**
     * 初始化view
     * @param v 布局view
     */
    override fun initView(v: View?) {
        ll_change_name.setOnClickListener {
            startActivity(Intent(activity,AddedGroupActivity::class.java))
        }
    }

    override fun initData() {
        // Both callback receivers are registered before the first fetch.
        safeGroupPresenter.setGroupsView(this)
        safeGroupPresenter.setGroupListView(this)
        safeGroupPresenter.fetchMyGroups()
        safeGroupPresenter.fetchGroupList()
        recycler.layoutManager = LinearLayoutManager(activity)
        groupAdapter = GroupListAdapter(activity!!, R.layout.item_group_fragment, infoList)
        recycler.adapter = groupAdapter
        groupAdapter.setOnItemClickListener(this)
        setSelectListener()
        swipe_refresh.setOnRefreshListener {
            // The spinner is turned off at once instead of waiting for the results.
            swipe_refresh.isRefreshing = false
            safeGroupPresenter.fetchMyGroups()
            safeGroupPresenter.fetchGroupList()
        }
    }

    /**
     * 获取我的组成功
     */
    override fun onGroups(info: List<SafeGroupInfo>?) {
        infoList.clear()
        info?.let {
            infoList.addAll(it)
            // Filters by the current search text before the count is shown. For example, 5 groups
            // with 2 matching names leave 2 entries, and the count shows 2.
            selectList(infoList)
            // The count and adapter are updated only when the view lookup is non-null.
            tv_my_group_num?.let {
                tv_my_group_num.text = infoList.size.toString()
                groupAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 获取我加入的组成功
     */
    override fun myInSafeGroupSuccess(info: List<SafeGroupInfo>?) {
        tv_group_num?.let {
            // Only the number of joined groups is shown; no joined list is kept.
            tv_group_num.text = info!!.size.toString()
        }
    }

    override fun responseError(code: Int, msg: String?) {}

    override fun requestFailure(t: Throwable?) {}

    /**
     * eventbus
     */
    override fun onEventMainThread(eventBusMessage: EventBusMessage?) {
        super.onEventMainThread(eventBusMessage)
        //按事件码重新查询数据
        when (eventBusMessage?.code) {
            EventBusMessage.UPDATA_GROUP_LIST_FRAGMENT -> {
                safeGroupPresenter.fetchMyGroups()
                safeGroupPresenter.fetchGroupList()
            }
            // Only the joined-group count is fetched again.
            EventBusMessage.UPDATA_MY_GROUP_BACK_JOINS -> {
                safeGroupPresenter.fetchGroupList()
            }
        }
    }

    /**
     *条目点击
     */
    override fun onItemClick(view: View?, position: Int) {
        // position indexes the filtered infoList, so the detail screen gets the entry the row
        // shows.
        startActivity(Intent(activity,GroupDetailActivity::class.java).putExtra("data", infoList[position]))
    }

    /**
     * 组件监听
     */
    private fun setSelectListener() {
        //当输入框内容变化的时候，重新获取组列表
        et_select.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Each edit fetches the full own-group list again, and onGroups then filters it.
                safeGroupPresenter.fetchMyGroups()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }
    /**
     * 按输入框内容过滤组列表
     */
    private fun selectList(list: MutableList<SafeGroupInfo>) {
        // The removals below change the passed list itself, which is infoList.
        // Walks indices from last to first so that removing an entry never shifts the entries
        // still to be checked.
        for (i in list.indices.reversed()) {
            // The match is case-sensitive, so "Fam" keeps "Family" but not "family". Empty search
            // text matches every name, so nothing is removed.
            val matched: Boolean = list[i].name.contains(et_select.text.toString(), false)
            if (!matched) {
                list.remove(list[i])
            }
        }

    }

}
