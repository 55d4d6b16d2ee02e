/*
 * Lets the user pick friends to add to a group. `to` supplies the group id as an intent extra, and
 * an AddTeamerFragment in frag_container holds the friend list with its selection flags. The right
 * title button joins the selected ids and sends them with the group id through
 * GatherPresenter.performOperation. initView registers this activity as the presenter's operation
 * view, so a success posts UPDATE_GRAPER_LIST on the event bus and an error shows its message as a
 * toast.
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
import com.elrolix.peoplesafety.fragment.AddTeamerFragment
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.presenter.GatherPresenter
import kotlinx.android.synthetic.main.activity_add_teamer.*

class AddTeamerActivity : BaseActivity(), GatherPresenter.OperationResultView {


    companion object {

        /**
         * The id is stored under the "groupId" key, and initView reads it back under the same key,
         * so the two keys must stay in step.
         */
        fun to(context: Context, groupId : String) {

            val intent = Intent(context, AddTeamerActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)

        }

    }

    var addTeamerFragment = AddTeamerFragment()

    var gatherPresenter = GatherPresenter()

    var groupId : String = ""


    override fun initView() {
        groupId = intent.getStringExtra("groupId")

        iv_left.setOnClickListener {
            onBackPressed()
        }

        tv_center.text = "添加成员"

        tv_right.visibility = View.VISIBLE

        tv_right.text = "确定"

        tv_right.setOnClickListener {
            // The screen closes right after the request is issued; onOperation tells the team map
            // once the members are added.
            gatherPresenter.performOperation(groupId, getIds())
            onBackPressed()
        }

        gatherPresenter.setOperationView(this)

        supportFragmentManager.beginTransaction().add(R.id.frag_container,
                addTeamerFragment).commit()
    }

    // comma-separated ids of the selected friends
    private fun getIds(): String? {

        var ids = ""
        // Walks friendList in list order. The first selected friend starts the string and each
        // later one is appended after a comma, so selected ids 7 and 9 give "7,9". With nothing
        // selected the result is an empty string, never null.
        for (info in addTeamerFragment.friendList) {
            if (info.isSelected) {
                if (ids == "") {
                    ids = info.friendId
                } else {
                    ids = "$ids,${info.friendId}"
                }
            }
        }

        return ids


    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onOperation(bodyData: BaseJson?) {
        EventBusHelper.sendEventBusMsg(EventBusMessage.UPDATE_GRAPER_LIST)
    }

    override fun responseError(code: Int, msg: String?) {
        showShortToast(msg)
    }

    override fun setViewId(): Int {
        return R.layout.activity_add_teamer
    }
}
