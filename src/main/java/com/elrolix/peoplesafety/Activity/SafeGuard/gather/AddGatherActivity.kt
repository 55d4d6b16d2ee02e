/*
 * Shows an invitation to join a safety group and lets the user accept or decline it. The screen
 * starts with a group id and a help id from its intent, asks SafeGroupPresenter for the group
 * details, and fills in the name, creator, expiry and hint text when onGroupDetail is called.
 * Accepting sends the group id through GatherPresenter.performAction. onAction then opens
 * FriendSafingActivity with the help id and closes this screen. Declining, or tapping the back
 * icon, only goes back.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard.gather

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.elrolix.peoplesafety.Activity.SafeGuard.FriendSafingActivity
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.SafeGroupInfo
import com.elrolix.peoplesafety.presenter.GatherPresenter
import com.elrolix.peoplesafety.presenter.SafeGroupPresenter

/**
 * Implements both presenters' callback interfaces, so each presenter can report its result
 * straight to this screen.
 */
class AddGatherActivity : BaseActivity(),
    SafeGroupPresenter.GroupDetailView,GatherPresenter.ActionResultView {
    var mSafeGroupPresenter: SafeGroupPresenter = SafeGroupPresenter()
    var groupId: String = ""
    /**
     * In onGroupDetail, hintOne and hintTwo are placed before and after the creator's username to
     * build the introduction text.
     */
    var hintOne = "您同意该邀请后，队长"
    var hintTwo =
        "会成为您本次出行的默认守护人，系统会将您的本次行程分享给TA，您可以在确定出行前调整守护人，队伍到期后不会保留历史记录，保障您的隐私安全。"
    companion object {
        /**
         * Puts the extras under the keys "groupId" and "helpId", which initView reads back under
         * the same keys.
         */
        fun to(
            context: Context,
            groupid: String,
            helpId:String
        ) {
            val intent = Intent(context, AddGatherActivity::class.java)
            intent.putExtra("groupId", groupid)
            intent.putExtra("helpId", helpId)
            context.startActivity(intent)
        }
    }

    override fun setViewId(): Int {
        return R.layout.activity_adding_group
    }
    var helpId :String = ""
    var gatherPresenter:GatherPresenter = GatherPresenter()
    override fun initView() {
        helpId = intent.getStringExtra("helpId")
        groupId = intent.getStringExtra("groupId")
        val addBtn:Button = findViewById(R.id.btn_add)
        addBtn.text = "同意邀请"
        val cancleBtn:Button = findViewById(R.id.btn_cancel)
        cancleBtn.text = "暂不同意"
        var title:TextView= findViewById<TextView>(R.id.tv_center)
        title.text = "队伍互助邀请"
        // Sends only groupId; helpId is kept for use after the action succeeds.
        findViewById<Button>(R.id.btn_add).setOnClickListener{
            gatherPresenter.performAction(groupId)
        }
        findViewById<Button>(R.id.btn_cancel).setOnClickListener{
            onBackPressed()
        }
        findViewById<ImageView>(R.id.iv_left).setOnClickListener{
            onBackPressed()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Both views are registered before the fetch starts, so results have a target when they
        // arrive.
        gatherPresenter.setActionView(this)
        mSafeGroupPresenter.setGroupDetailView(this)
        // groupId is assigned in initView, so this fetch uses it only if initView has already run.
        mSafeGroupPresenter.fetchGroupDetail(groupId!!)
    }

    override fun onGroupDetail(info: SafeGroupInfo?) {
        // When info is null, nothing is set and the layout keeps its default texts.
        if (info!=null){
            var groupName:TextView= findViewById<TextView>(R.id.tv_group_name)
            groupName.text = info.name
            var people:TextView= findViewById<TextView>(R.id.tv_people_name)
            people.text = "创建人：${info.username}"
            var date:TextView= findViewById<TextView>(R.id.tv_expiry_time)
            date.text = "有效期到：${ TimeUtils.getTime(info.expiryDate)}"
            var introduce:TextView= findViewById<TextView>(R.id.tv_introduction)
            introduce.text = "$hintOne${info.username}$hintTwo"
        }
    }

    override fun onAction(baseJson: BaseJson?) {
        // The contents of baseJson are never read, so any call to onAction counts as acceptance
        // and passes 1 together with helpId.
        showShortToast("已同意")
        FriendSafingActivity.startWithHelpId(this,1,helpId)
        finish()
    }
}
