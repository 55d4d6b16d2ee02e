/*
 * Edits one group member's remark. The member arrives as a serialized GroupPeopleInfo in the
 * "data" extra, and its phone and remark fill the form. Save sends the group id, member id and new
 * remark to updateMemberRemark, and the presenter's refresh callback confirms and goes back.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard.group

import android.os.Bundle
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.javabean.GroupPeopleInfo
import com.elrolix.peoplesafety.presenter.SafeGroupPresenter
import kotlinx.android.synthetic.main.activity_group_people_info.*

/** A group member opened from GroupDetailAdapter's "change" ("data": the member): edits the member's remark. */
class GroupPeopleInfoActivity : BaseActivity(), SafeGroupPresenter.RefreshView {

    val mSafeGroupPresenter: SafeGroupPresenter = SafeGroupPresenter()
    lateinit var info: GroupPeopleInfo

    override fun setViewId(): Int {
        return R.layout.activity_group_people_info
    }

    override fun initView() {
        // info is set here and read again on each save tap, so the ids sent are always those of
        // this member.
        info = intent.getSerializableExtra("data") as GroupPeopleInfo
        iv_left.setOnClickListener { onBackPressed() }
        tv_center.text = "成员信息"
        tv_phone.text = info.memberPhone
        et_remark.setText(info.memberRemark)
        tv_save.setOnClickListener {
            if (et_remark.text.toString().trim().isEmpty()) {
                showShortToast("必填项不能为空")
            } else {
                // The check uses the trimmed remark, but the remark is sent untrimmed.
                mSafeGroupPresenter.updateMemberRemark(info.groupId, info.memberId, et_remark.text.toString())
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        mSafeGroupPresenter.setRefreshView(this)
    }

    override fun onRefresh() {
        showShortToast("修改成功")
        onBackPressed()
    }
}
