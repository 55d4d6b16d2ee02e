/*
 * Lists a group's mutual-aid records, either for one member or for all members with a search box.
 * initView reads groupId, memberId and name from the intent. initData registers this activity with
 * the presenter and requests the list; onSafeList later receives the result, filters it by the
 * search text and refreshes the RecyclerView. Each edit of the search text triggers a new fetch,
 * and tapping a row opens that record's detail.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard.group

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrolix.peoplesafety.Activity.SafeGuard.SafeGuardUtils
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.View.recylerviewUtils.ItemClickSupport
import com.elrolix.peoplesafety.adapter.FriendsRecordAdapter
import com.elrolix.peoplesafety.javabean.SafeInfo
import com.elrolix.peoplesafety.presenter.SafeGroupPresenter
import kotlinx.android.synthetic.main.activity_group_record_safe.*

@SuppressLint("SetTextI18n")
class GroupSafeRecordActivity : BaseActivity(), ItemClickSupport.OnItemClickListener, SafeGroupPresenter
.SafeListView {
    override fun initView() {
        groupId = intent.getStringExtra("groupId")
        menberId = intent.getStringExtra("memberId")
        name = intent.getStringExtra("name")
        iv_left.setOnClickListener { onBackPressed() }
        // An empty name means no single member was chosen, so the title covers all members.
        tv_center.text = if (name != "") name + "的互助记录" else "全部成员互助记录"
        ll_search.visibility = if (menberId != "") View.GONE else View.VISIBLE
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The view is registered before the fetch so the presenter has a target for onSafeList.
        mPresenter.setSafeListView(this)
        mPresenter.fetchSafeList(groupId, menberId, et_select.text.toString())
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = FriendsRecordAdapter(this, R.layout.item_friend_detail_up, mSafeInfo)
        ItemClickSupport.addTo(recycler).setOnItemClickListener(this)
        setSelectLisener()
    }

    override fun responseError(code: Int, msg: String?) {

        when (code) {
            -1 -> {
            }
            0 -> {
            }
            else -> showShortToast(msg)
        }
    }

    override fun onSafeList(safeInfos: MutableList<SafeInfo>?) {
        Lg.i("getSafeGroupRecord", safeInfos.toString())
        // The list is cleared and refilled in place rather than reassigned, then filtered. A null
        // result leaves it empty and leads to the no-data toast.
        mSafeInfo.clear()
        if (safeInfos != null) {
            mSafeInfo.addAll(safeInfos)
        }
        selectList(mSafeInfo)
        recycler.adapter?.notifyDataSetChanged()
        if (mSafeInfo.isEmpty()) {
            showShortToast("暂无数据")
        }
    }

    override fun onItemClicked(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        //跳转pop
        SafeGuardUtils.openRecordDetail(this, mSafeInfo[position].status, mSafeInfo[position].id, mSafeInfo[position]
            .userId, "2")
    }

    private fun setSelectLisener() {
        et_select.addTextChangedListener(object : TextWatcher {
            // Every edit sends a new fetch with the whole current text, and onSafeList then
            // filters the returned list by that same text.
            override fun afterTextChanged(s: Editable) {
                mPresenter.fetchSafeList(groupId, menberId, et_select.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })
    }

    private fun selectList(infoList: MutableList<SafeInfo>) {
        // Walks from the end so that removing an item does not shift indexes still to be visited:
        // with 3 items it checks 2, 1, then 0. Empty search text is contained in every userName,
        // so nothing is removed.
        var i = infoList.size
        while (--i >= 0) {
            val info = infoList[i]
            if (!info.userName!!.contains(et_select.text.toString())) {
                infoList.remove(info)
            }
        }
    }

    var groupId = ""
    var menberId = ""
    var name = ""
    val mPresenter = SafeGroupPresenter()
    var mSafeInfo: MutableList<SafeInfo> = ArrayList()
    override fun setViewId(): Int {
        return R.layout.activity_group_record_safe
    }
}
