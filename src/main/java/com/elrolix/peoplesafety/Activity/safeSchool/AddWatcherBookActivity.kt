/*
 * Lets the user add or edit a watcher contact for a device, either typed in or picked from the
 * system address book. initView reads the device id, the mode and, when editing, the existing
 * contact from the intent extras, then wires the back, pick and save buttons. Saving validates the
 * fields, shows a loading dialog and hands the data to the presenter, whose success or error
 * callback closes that dialog. Picking checks the contacts permission first and receives the
 * chosen contact in onActivityResult under request code 1.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.Base.Constant
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.AppUtils
import com.elrolix.peoplesafety.presenter.AddWatcherBookPresenter
import kotlinx.android.synthetic.main.activity_add_watcher_book.*
import pub.devrel.easypermissions.EasyPermissions

class AddWatcherBookActivity : BaseActivity(), AddWatcherBookPresenter.AddWatchBookView {

    /**
     * Extra keys callers use when starting this screen; EXTRA_TYPE is 1 for adding and 2 for
     * editing, matching the branches in initView.
     */
    companion object IntentKeys {
        const val EXTRA_DEVICE_ID = "deviceId"
        const val EXTRA_TYPE = "type"
        const val EXTRA_PHONE_ID = "phoneId"
        const val EXTRA_NAME = "name"
        const val EXTRA_PHONE = "phone"
    }

    val TAG = javaClass.simpleName
    var mDeviceId: String = ""
    /**
     * Stays empty unless an existing contact's id arrives in the extras; only the edit call sends
     * it to the presenter.
     */
    var mPhoneId: String = ""
    var mType: Int = 0
    val mPresenter = AddWatcherBookPresenter(this)


    override fun setViewId(): Int = R.layout.activity_add_watcher_book

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        mDeviceId = intent.getStringExtra(EXTRA_DEVICE_ID)
        mType = intent.getIntExtra(EXTRA_TYPE,0)
        // The name and phone extras are only read when a phone id is present, so a launch without
        // one opens with empty fields.
        if (!intent.getStringExtra(EXTRA_PHONE_ID).isNullOrEmpty()) {
            mPhoneId = intent.getStringExtra(EXTRA_PHONE_ID)
            add_watch_book_name.setText(intent.getStringExtra(EXTRA_NAME))
            add_watch_book_phone.setText(intent.getStringExtra(EXTRA_PHONE))
        }

        //返回事件
        iv_left.setOnClickListener {
            finish()
        }

        //设置标题
        when (mType) {
            1 -> tv_center.text = "添加联系人"
            2 -> tv_center.text = "编辑联系人"
        }

        tv_right.visibility = View.VISIBLE
        tv_right.text = "保存"

        //打开系统通讯录
        add_watch_book_contact_phone.setOnClickListener {
            pickContact()
        }

        this.tv_right.setOnClickListener {  //保存事件
            if (add_watch_book_name.text.toString().isEmpty()) {
                showToast("姓名不能为空")
                return@setOnClickListener
            }
            // Accepts exactly 11 characters only, so a 10-digit entry such as 1381234567 is
            // rejected before any request is sent.
            if (add_watch_book_phone.text.toString().length != 11) {
                showToast("联系电话错误")
                return@setOnClickListener
            }
            //这里展示dialog
            showLoadingDialog()

            when (mType) {
                //新增
                1 -> mPresenter.addWatcherBook(mDeviceId, add_watch_book_name.text.toString(), add_watch_book_phone.text.toString())
                //编辑
                2 -> mPresenter.editWatcherBook(mDeviceId, add_watch_book_name.text.toString(), add_watch_book_phone.text.toString(), mPhoneId)
            }
        }

    }

    private fun pickContact() {
        // Request code 1 is used both for the permission request and for the pick, and
        // onActivityResult treats code 1 as the contact result.
        if (EasyPermissions.hasPermissions(this, *Constant.CONTACT_PERMISSIONS)) {
            startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1)
        } else {
            EasyPermissions.requestPermissions(this, "请先同意访问通讯录权限", 1, *Constant.CONTACT_PERMISSIONS)
        }
    }

    override fun addWatcherBookSuccess() {
        showToast("操作成功")
        finish()
        dismissLoadingDialog()
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showToast(msg)
        dismissLoadingDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1 -> {  //通讯录回调
                if (resultCode == Activity.RESULT_OK) {
                    val uri = data?.data
                    uri?.let {
                        val cursor = contentResolver.query(it, null, null, null, null)
                        cursor?.let { cu ->
                            cu.moveToFirst()
                            // The returned list is read with the contact's name at index 0 and
                            // phone numbers after it, so at least two entries are needed to fill
                            // both fields.
                            val phones = AppUtils.getContactPhones(cursor, this)
                            if (phones.size > 1) {
                                val name = phones[0]
                                add_watch_book_name.setText(name)
                                // With three or more entries the name is removed so the dialog's
                                // which index lines up with the numbers: for [name, A, B],
                                // choosing the second item sets B.
                                if (phones.size > 2) {
                                    phones.removeAt(0)
                                    AppUtils.showPhoneDialog(this, phones, DialogInterface.OnClickListener { _, which ->
                                        add_watch_book_phone.setText(phones[which])
                                    })
                                } else {
                                    // Exactly two entries means a single number, which is filled
                                    // in without asking.
                                    add_watch_book_phone.setText(phones[1])
                                }
                            } else {
                                showToast("未获取到正确的联系方式")
                            }
                        }
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, data)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

}
