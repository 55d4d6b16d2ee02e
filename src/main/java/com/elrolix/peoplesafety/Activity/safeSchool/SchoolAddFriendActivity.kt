/*
 * Shows the watch friend linked to a student and lets the user delete it after confirming.
 * initView reads the student id and attaches the presenter, and initData then uses both to request
 * the friend, so initView must run first. The success callbacks either fill and show the friend
 * panel or close the screen after deletion.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.presenter.SchoolAddFriendPresenter
import kotlinx.android.synthetic.main.activity_school_add_friend.*

class SchoolAddFriendActivity: BaseActivity(), SchoolAddFriendPresenter.SchoolAddFriendView {

    // Both lateinit fields are set in initView; reading them before that throws.
    lateinit var studentId:String
    lateinit var schoolAddFriendPresenter: SchoolAddFriendPresenter
    val TAG = this.javaClass.simpleName

    override fun setViewId(): Int {
        return R.layout.activity_school_add_friend
    }

    override fun initView() {
        tv_center.text = "碰碰好友"
        iv_left.setOnClickListener { onBackPressed() }
        studentId = intent.getStringExtra("id")

        schoolAddFriendPresenter = SchoolAddFriendPresenter()
        schoolAddFriendPresenter.attachView(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        schoolAddFriendPresenter.getWatchFriend(studentId)
        school_add_friend_delete_iv.setOnClickListener {
            showDeleteDialog()
        }
    }

    fun showDeleteDialog(){
        showConfirmDialog("是否确认删除", DialogInterface.OnClickListener { dialog, _ ->
            schoolAddFriendPresenter.deleteWatchFriend()
            dialog.dismiss()
        })
    }

    override  fun getWatchFriendSuccess(name:String,code:String){
        school_add_friend_ll.visibility = View.VISIBLE
        school_add_friend_name_tv.text = name
        school_add_friend_id_tv.text = "设备号：" + code
    }

    override fun deleteWatchFriendSuccess() {
        showToast("删除成功")
        finish()
    }

    // Errors from either request show the message and leave the screen open.
    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showToast(msg)
    }
}
