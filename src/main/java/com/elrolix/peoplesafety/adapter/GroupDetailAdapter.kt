/*
 * Lists the members of one safety group; each row opens the member's info screen, opens their
 * safety records, or deletes them. The adapter is also the presenter's view. A delete drops the
 * row before the server answers. On success it posts a group-list update over EventBus and shows a
 * toast. On an error or request failure it puts the last removed member back.
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.elrolix.peoplesafety.Activity.SafeGuard.group.GroupPeopleInfoActivity
import com.elrolix.peoplesafety.Activity.SafeGuard.group.GroupSafeRecordActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.GroupPeopleInfo
import com.elrolix.peoplesafety.presenter.SafeGroupPresenter

import org.greenrobot.eventbus.EventBus

import java.io.Serializable

/**
 * groupPeopleInfo is the caller's own list, and deleting and restoring change it in place.
 */
class GroupDetailAdapter(context: Context, layout: Int, val  groupPeopleInfo: MutableList<GroupPeopleInfo> ):
    BaseRecyAdapter(context,layout), SafeGroupPresenter.BackSafeGroupView {


    val context:Context =context
    var mSafePresenter: SafeGroupPresenter=SafeGroupPresenter()
    /**
     * Holds the latest deleted member and its old index until the presenter answers, one removal
     * at a time.
     */
    private var removedInfo: GroupPeopleInfo? = null
    private var removedPosition: Int = 0

    init
    {
        mSafePresenter.setJsonView(this)
    }


    override fun onBindViewHolder(holder: MYViewholder, position: Int) {
        var info = groupPeopleInfo.get(position!!)
        holder?.setText(R.id.tv_name,info.memberRemark)
        holder?.setText(R.id.tv_phone,info.memberPhone)
        val  rlOnClick=holder.getView(R.id.rl_onclick) as RelativeLayout
        val  tv_change=holder.getView(R.id.tv_change) as TextView
        val  tv_delete=holder.getView(R.id.tv_delete) as TextView

        tv_change.setOnClickListener( object :View.OnClickListener
        {
            override fun onClick(v: View?) {
                // The whole record goes as a Serializable extra under "data", so the cast needs
                // GroupPeopleInfo to be Serializable.
                context.startActivity(Intent(context,GroupPeopleInfoActivity::class.java).putExtra("data",info as Serializable))

            }
        })


        tv_delete.setOnClickListener( object :View.OnClickListener
        {
            override fun onClick(v: View?) {
                // The request is sent, then the row is removed locally without waiting; the saved
                // info and position let restoreRemovedMember undo it.
                mSafePresenter.removeMember(info.groupId,info?.memberId)
                removedInfo = info
                removedPosition = position
                groupPeopleInfo.removeAt(position!!)
                notifyDataSetChanged()

            }
        })

        rlOnClick.setOnClickListener( object :View.OnClickListener
        {
            override fun onClick(v: View?) {
                context.startActivity(Intent(context,GroupSafeRecordActivity::class.java).putExtra("groupId",info.groupId).putExtra("memberId",info!!.memberId)
                .putExtra("name",info!!.memberRemark))

            }
        })





    }

    override fun setRecyclable(): Boolean {

       return  false
    }

    override fun getItemCount(): Int {
       return groupPeopleInfo.size
    }

    override fun backSafeGroupSuccess(baseJson: BaseJson?) {
        EventBus.getDefault().post(EventBusMessage(EventBusMessage.UPDATA_GROUP_LIST_FRAGMENT))
        Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show()
    }

    override fun showLoadingDialog() {

    }

    override fun dismissLoadingDialog() {
        
    }

    override fun showLoadingDialog(msg: String?) {
        
    }

    override fun getActContext(): Context {
        
        return context
    }

    private fun restoreRemovedMember() {
        val info = removedInfo ?: return
        // The index is clamped so the insert cannot go out of range, e.g. removed at 5 but now 3
        // items, it goes in at 3.
        groupPeopleInfo.add(Math.min(removedPosition, groupPeopleInfo.size), info)
        // Cleared so a second error callback cannot insert the same member twice.
        removedInfo = null
        notifyDataSetChanged()
    }

    override fun responseError(flag: Int, errorInfo: String?) {
        restoreRemovedMember()
       
    }

    override fun requestFailure(t: Throwable?) {
        restoreRemovedMember()
        
    }
}
