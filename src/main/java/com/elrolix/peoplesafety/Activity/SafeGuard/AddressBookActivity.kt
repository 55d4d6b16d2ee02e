/*
 * Hosts an AddressBookFragment in the fl_fragment container under a title bar whose left icon goes
 * back. The activity only supplies its layout, title and fragment, and leaves data loading and
 * error handling empty.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard

import android.os.Bundle

import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.fragment.AddressBookFragment

import kotlinx.android.synthetic.main.activity_address_book.*

/**
 * @des 通讯录联系人页面
 */
class AddressBookActivity : BaseActivity() {
    override fun setViewId(): Int {
        return R.layout.activity_address_book
    }

    override fun initView() {
        tv_center.text = "通讯录联系人"
        iv_left.setOnClickListener {
            onBackPressed()
        }

        val groupFragment = AddressBookFragment()

        // The fragment is added only while the container is empty, so a fragment restored after
        // recreation is not stacked under a second copy.
        if (supportFragmentManager.findFragmentById(R.id.fl_fragment) == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fl_fragment,groupFragment)
                    .commit()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun responseError(code: Int, msg: String?) {
    }
}
