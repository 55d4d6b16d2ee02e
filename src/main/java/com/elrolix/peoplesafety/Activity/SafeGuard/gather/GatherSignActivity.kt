/*
 * Lists a gather's group members so the user can tick members who have not yet signed in and
 * submit them in one save. The screen is started through to() with group and gather ids. initData
 * asks GatherPresenter for the members, and onMemberList fills memberList, which the adapter also
 * holds. Tapping a row toggles its select flag. Save joins the selected ids and calls
 * loadSumNumber, which ends in onSumNumber on success or in responseError on failure.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard.gather

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.adapter.SignGatherAdapter
import com.elrolix.peoplesafety.javabean.GatherMapIndex
import com.elrolix.peoplesafety.presenter.GatherPresenter
import kotlinx.android.synthetic.main.activity_gather_sign.*

class GatherSignActivity : BaseActivity(), BaseRecyAdapter.OnItemClickListener, GatherPresenter.SumNumberView, GatherPresenter.GatherMemberListView {
    lateinit var memberAdapter: SignGatherAdapter
    // The adapter is given this same list instance, so it is changed in place and followed by
    // notifyDataSetChanged rather than replaced.
    var  memberList :MutableList<GatherMapIndex.Member> = arrayListOf()
    var gatherPresenter = GatherPresenter()
    var   gatherId = ""
    var   groupId = ""
companion object{
    /**
     * The extra keys written here must match the ones initView reads back.
     */
    fun to(context: Context, groupId: String, gatherId: String) {
        var intent = Intent(context, GatherSignActivity::class.java)
        intent.putExtra("groupId", groupId)
        intent.putExtra("gatherId", gatherId)
        context.startActivity(intent)
    }
}
    override fun initView() {
        groupId = intent.getStringExtra("groupId")
        gatherId = intent.getStringExtra("gatherId")
        iv_left.setOnClickListener { onBackPressed() }
        tv_center.text = "签到"
        tv_right.text = "保存"
        tv_right.visibility = View.VISIBLE
        // Registers this activity as the presenter's callback target for both the sign-in result
        // and the member list.
        gatherPresenter.setSumView(this)
        gatherPresenter.setMemberListView(this)
        val linearLayoutManager = LinearLayoutManager(this)
        recycler.layoutManager = linearLayoutManager
        memberAdapter = SignGatherAdapter(this, R.layout.item_sign_gather, memberList)
        memberAdapter.setOnItemClickListener(this)
        recycler.adapter = memberAdapter
        tv_right.setOnClickListener {
            showLoadDialog()
            // With no member selected, save closes the screen without sending a request.
            if(getIds().isEmpty()){
                onBackPressed()
                return@setOnClickListener
            }
            gatherPresenter.loadSumNumber(getIds(),gatherId)

        }

    }

    // Comma-separated ids of the selected members
    private fun getIds(): String {
        // Example: with A and C selected out of A, B, C, the loop appends "A," and then "C" (last
        // index), giving "A,C".
        var builder = StringBuilder()
        for (index in memberList.indices) {
           if(memberList[index].select){
               if (index == memberList.size - 1) {
                   builder.append(memberList[index].memberId)
               } else {
                   builder.append(memberList[index].memberId).append(",")
               }
           }

        }
        // If the last row is unselected, the final appended id still carries a comma, so "A,B,"
        // becomes "A,B".
        if (builder.endsWith(","))
            builder.delete(builder.length - 1, builder.length)
        return builder.toString()
    }

    override fun initData(savedInstanceState: Bundle?) {
       gatherPresenter.loadGroupMembers(groupId,gatherId)
    }

    override fun responseError(code: Int, msg: String?) {
        dismissLoaddialog()
        showShortToast(msg)
    }

    override fun onMemberList(list: MutableList<GatherMapIndex.Member>?) {
        // Clearing before adding keeps the adapter's list instance and drops rows from an earlier
        // load.
        memberList.clear()
        list?.let {
            memberList.addAll(it)
            memberAdapter.notifyDataSetChanged()

        }
    }

    override fun onItemClick(view: View?, position: Int) {
        // A status of 1 marks a member as already signed in, so that row cannot be toggled.
        if(memberList[position].status==1){
            showShortToast("成员已签到")
        }else{
            memberList[position].select=!memberList[position].select
            memberAdapter.notifyDataSetChanged()
        }

    }

    // Broadcasts GATHER_SIGN_SUCCESS over the event bus before closing, so other subscribers can
    // react to the sign-in.
    override fun onSumNumber(sumNumber: String?) {
        dismissLoaddialog()
        showShortToast("签到成功")
        EventBusHelper.sendEventBusMsg(EventBusMessage.GATHER_SIGN_SUCCESS)
        onBackPressed()

    }

    override fun setViewId(): Int {
        return R.layout.activity_gather_sign
    }
}
