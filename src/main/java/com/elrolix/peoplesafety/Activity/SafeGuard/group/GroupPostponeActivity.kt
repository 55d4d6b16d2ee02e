/*
 * Shows the confirmation screen after a group's validity period has been extended. A caller starts
 * it through to.to, which puts the GroupInfo into the "data" extra. initView reads that extra back
 * and fills the title and a message with the group name and the formatted expiry date. It also
 * sets up a button that opens the home screen and closes this one.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard.group

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elrolix.peoplesafety.Activity.common.HomeNewActivity
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.StrUtils
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.javabean.GroupInfo
import kotlinx.android.synthetic.main.activity_postpone_success.*

class GroupPostponeActivity : BaseActivity() {

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The cast requires the extra to be a GroupInfo, which to.to supplies under this same
        // "data" key.
        mGroupInfo = intent.getSerializableExtra("data") as GroupInfo
        iv_left.setOnClickListener { finish() }

        tv_center.text="分组延期成功"

        var str = StrUtils.ToDBC("您的分组" + mGroupInfo.name + "有效期已延长至" + TimeUtils.getTime(mGroupInfo.expiryDate) + "，系统将自动通知分组成员此次有效期调整信息。")
        tv_introduction.text =str
        btn_to_home.setOnClickListener {
            startActivity(Intent(this, HomeNewActivity::class.java))
            finish() }


    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    // Codes -1 and 0 are ignored silently; any other code shows msg as a short toast.
    override fun responseError(code: Int, msg: String?) {

        when (code) {
            -1 -> {
            }
            0 -> {
            }
            else -> showShortToast(msg)
        }
    }

    lateinit var mGroupInfo: GroupInfo
    override fun setViewId(): Int {
        return R.layout.activity_postpone_success
    }

    object to {
        fun to(context: Context, mGroupInfo: GroupInfo) {
            context.startActivity(Intent(context, GroupPostponeActivity::class.java).putExtra("data",mGroupInfo))
        }
    }

}
