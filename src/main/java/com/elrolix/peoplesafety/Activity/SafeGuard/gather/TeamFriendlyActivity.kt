/*
 * Shows the members of one group's mutual-help session. The same button either sends invites to
 * every member or ends the active session. initData registers the activity as the presenter's
 * three views and requests the team data. onTeamHelper stores the reply in helpInfo and switches
 * the button between invite mode and end mode. A button tap either asks for confirmation and calls
 * performGroupAction, or submits the joined member ids. During a submit the button stays
 * unclickable until the presenter reports success or failure.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard.gather

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.elrolix.peoplesafety.Activity.SafeGuard.SafeGuardUtils
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.View.common.NormalFragmentDialog
import com.elrolix.peoplesafety.adapter.TeamHelperAdapter
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.TeamHelperInfo
import com.elrolix.peoplesafety.presenter.GatherPresenter

import kotlinx.android.synthetic.main.activity_team_friendly.*

class TeamFriendlyActivity:BaseActivity(),BaseRecyAdapter.OnItemClickListener,
        GatherPresenter.LoadingResultView,
        GatherPresenter.GroupActionView,
        GatherPresenter.TeamHelperView{

    lateinit var teamHelperAdapter: TeamHelperAdapter
    var infoList:MutableList<TeamHelperInfo.Person> = mutableListOf()
    // Replaced by each onTeamHelper reply. Its onclick value decides what btn_back does, and
    // before the first reply it is a fresh default instance.
    var helpInfo = TeamHelperInfo()
    var groupId = ""
    var gatherPresenter = GatherPresenter()

    companion object {
        // The id travels under the "groupId" extra, which initView reads back into the groupId
        // field.
        fun to(context: Context,groupId:String){
            val intent = Intent(context,TeamFriendlyActivity::class.java)
            intent.putExtra("groupId",groupId)
            context.startActivity(intent)
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        // Indexes infoList, which is the same list instance the adapter renders, so the position
        // matches the tapped row.
        val person = infoList[position]

        var type = ""

        // Status "2" maps to type "1" and status "3" maps to type "0". Any other status leaves
        // type empty, so the tap does nothing.
        if (person.memberStatus == "2") { //出行中
            //跳轉到出行中
            type = "1"
        } else if (person.memberStatus == "3") {
            type = "0"
        }

        if (!TextUtils.isEmpty(type)) {
            SafeGuardUtils.openRecordDetail(this, type, person.recordId, person.memberId,"2")
        }
    }

    override fun onGroupAction(baseJson: BaseJson?) {
        showShortToast("成功")
        onBackPressed()
    }

    // After invites succeed, the button is turned into end mode immediately. The reload that
    // follows brings helpInfo.onclick up to date, because the click handler checks that field and
    // not the button text.
    override fun onLoadingSuccess(baseJson: BaseJson?) {
        btn_back.isClickable = true
        showShortToast("已邀请")
        btn_back.background = ContextCompat.getDrawable(this,R.drawable.red_back_change)
        btn_back.text = "结束互助"
        //刷新
        gatherPresenter.loadTeamHelper(groupId)
    }

    override fun initView() {
        groupId = intent.getStringExtra("groupId")
        iv_left.setOnClickListener {
            onBackPressed()
        }

        tv_center.text = "队伍互助"

        recycler.layoutManager = LinearLayoutManager(this)
        teamHelperAdapter = TeamHelperAdapter(this,R.layout.item_team_help,infoList)
        recycler.adapter = teamHelperAdapter
        teamHelperAdapter.setOnItemClickListener(this)

        swipe_refresh.setOnRefreshListener {
            // 下拉刷新数据
            gatherPresenter.loadTeamHelper(groupId)
            // The spinner is cleared as soon as the request starts, so it does not wait for
            // onTeamHelper to arrive.
            swipe_refresh.isRefreshing = false
        }

        btn_back.setOnClickListener {
            // Only "1" leads to the end-session confirmation. Any other value, including the
            // default before data loads, takes the invite path.
            if(helpInfo.onclick == "1"){
                //结束互助
                PublicUtils.showFragmentDialog(this,"您确定结束本次队伍互助吗？",object :NormalFragmentDialog.OkView{
                    override fun okLisener() {
                        gatherPresenter.performGroupAction(groupId,helpInfo.helpId)
                    }

                })

            }else{
                //发送邀请
                if(infoList.isEmpty()){
                    showShortToast("暂无队员 ")
                    return@setOnClickListener
                }
                // Disabled so repeated taps can't send duplicate invites; onLoadingSuccess and
                // onLoadingFailed turn it back on.
                btn_back.isClickable = false
                gatherPresenter.submitWithLoading(groupId,getIds())
            }
        }
    }

    // 以逗号拼接所有队员的 memberId
    private fun getIds(): String {
        // Ids "a", "b" and "c" give "a,b,c". The first id is used without a leading comma, and
        // each later id is prefixed with one.
        var result = ""
        for(person in infoList){
            if(result.isEmpty()){
                result = person.memberId!!
            }else{
                result += "," + person.memberId
            }
        }
        return result
    }

    override fun initData(savedInstanceState: Bundle?) {
        gatherPresenter.setTeamHelperView(this)
        gatherPresenter.setLoadingView(this)
        gatherPresenter.setGroupActionView(this)
        gatherPresenter.loadTeamHelper(groupId)
    }

    override fun setViewId(): Int {
        return R.layout.activity_team_friendly
    }

    override fun onLoadingFailed() {
        // Re-enables the button that the invite path disabled, so the user can retry.
        btn_back.isClickable = true
    }

    override fun responseError(code: Int, msg: String?) {
        // Shows the message from the presenter as it is, with no check for null.
        showShortToast(msg)
    }

    override fun onTeamHelper(info: TeamHelperInfo?) {
        // A null reply is ignored, so the previous list and button state stay on screen.
        info?.let {
            helpInfo = info
            //更新UI

            val guard = info.guardMember?:0
            val end = info.endMember?:0
            val total = info.sumMember?:0
            val not = info.notMember?:0
            if(info.onclick == "1"){
                //显示结束互助
                btn_back.background = ContextCompat.getDrawable(this,R.drawable.red_back_change)
                btn_back.text = "结束互助"

                val hintText = "队伍成员(已结束${end}人,出行中${guard}人,未接受${not}人)"
                tv_hint.text = hintText
            }else{
                //显示发送邀请
                btn_back.background = ContextCompat.getDrawable(this,R.drawable.blue_back_change)
                btn_back.text = "发送邀请"
                tv_hint.text = "队伍成员(${info.groupHelp?.size}人)"
            }
            // The list is cleared and refilled in place because the adapter was built with this
            // exact list. Assigning a new list to infoList would leave the adapter showing stale
            // rows.
            infoList.clear()
            info.groupHelp?.let {
                infoList.addAll(it)
            }
            teamHelperAdapter.notifyDataSetChanged()
        }
    }
}
