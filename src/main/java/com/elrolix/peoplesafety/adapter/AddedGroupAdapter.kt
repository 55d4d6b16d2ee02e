/*
 * Shows the groups the current user has joined, one row each with the group's username, its name
 * and when it will be dissolved, and lets the user leave a group. Tapping a row's exit view asks
 * SafeGroupPresenter to remove the stored user id from that row's groupId. The adapter registers
 * itself as the presenter's view in init, so the success result comes back to
 * backSafeGroupSuccess. That method shows a toast and posts an UPDATA_MY_GROUP_BACK_JOINS EventBus
 * message. The failure and loading callbacks do nothing.
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.widget.TextView
import android.widget.Toast

import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.SafeGroupInfo
import com.elrolix.peoplesafety.presenter.SafeGroupPresenter

import org.greenrobot.eventbus.EventBus

class AddedGroupAdapter(
    context: Context,
    layout: Int,
    val groupList: MutableList<SafeGroupInfo>
) : BaseRecyAdapter(context, layout), SafeGroupPresenter.BackSafeGroupView {
    //联网类
    val safeGroupPresenter: SafeGroupPresenter by lazy {
        // Created lazily, but first reached in init, so the view is set before any exit click can
        // use it.
        SafeGroupPresenter()
    }

    init {
        safeGroupPresenter.setJsonView(this)
    }

    override fun onBindViewHolder(holder: MYViewholder, position: Int) {
        val groupInfo = groupList[position]
        holder.setText(R.id.tv_user_id, groupInfo.groupUsername)
        holder.setText(R.id.tv_name, groupInfo.groupName)
        // The time is wrapped in text reading "will be dissolved at …".
        holder.setText(R.id.tv_time, "将于" + TimeUtils.getTime(groupInfo.expiryDate) + "解散")
        val tvExit = holder.getView(R.id.tv_back_group) as TextView
        tvExit.setOnClickListener {
            //申请退出群聊
            safeGroupPresenter.removeMember(groupInfo.groupId, SpHelper.getInstance().userId)
        }
    }

    override fun getItemCount(): Int {
        return groupList.size
    }

    override fun backSafeGroupSuccess(baseJson: BaseJson?) {
        Toast.makeText(mContext, "退出成功", Toast.LENGTH_LONG).show()
        // groupList is not changed here; the posted message is the only signal that the user left.
        EventBus.getDefault().post(EventBusMessage(EventBusMessage.UPDATA_MY_GROUP_BACK_JOINS))
    }

    override fun requestFailure(t: Throwable?) {

    }

    override fun responseError(code: Int, msg: String?) {

    }

    override fun showLoadingDialog() {

    }

    /**
     * Hands the adapter's own context to the presenter.
     */
    override fun getActContext(): Context {
        return mContext
    }

    override fun showLoadingDialog(msg: String?) {

    }

    override fun dismissLoadingDialog() {

    }

    override fun setRecyclable(): Boolean {
        return false
    }

}
