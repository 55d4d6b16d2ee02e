/*
 * Shows a drug-check history screen whose two tabs switch between two DrugCheckVideoFragment
 * instances, one built with "ONE_WAY" and one with "TWO_WAY", both given mDrugsterId. Both
 * fragments are added to the same container once, and the tab listener only shows one and hides
 * the other, so each keeps its state while hidden. mDrugsterId is read from the intent in
 * initView, while the fragments receive it in initData. They therefore get the id only if initView
 * has already run; otherwise they get the empty string.
 */
package com.elrolix.peoplesafety.Activity.drugControl

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.fragment.DrugCheckVideoFragment

class DrugCheckHistoryActivity : BaseActivity() {

    val TAG = javaClass.simpleName

    lateinit var mCheckFragment: DrugCheckVideoFragment
    lateinit var mUploadFragment: DrugCheckVideoFragment
    val mFM = supportFragmentManager

    var mDrugsterId = ""


    // The fragments take constructor arguments, so Android cannot rebuild them after a
    // recreation; none are restored, and initData makes them anew.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mCheckFragment = DrugCheckVideoFragment("ONE_WAY", mDrugsterId)
        mUploadFragment = DrugCheckVideoFragment("TWO_WAY", mDrugsterId)
        mFM.beginTransaction().add(R.id.drug_check_history_fl, mCheckFragment).commit()
        mFM.beginTransaction().add(R.id.drug_check_history_fl, mUploadFragment).commit()
        // Both fragments were added stacked in one container, so this leaves only the check
        // fragment visible, matching tab 0.
        showCheckFragment()
    }

    override fun setViewId(): Int = R.layout.activity_drug_check_history

    override fun initView() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_center).text = "抽检历史"
        mDrugsterId = intent.getStringExtra("id")

        findViewById<TabLayout>(R.id.drug_check_history_tl).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                Lg.i(TAG, "---onTabReselected===${tab?.position}")
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                Lg.i(TAG, "---onTabUnselected===${tab?.position}")
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                Lg.i(TAG, "---onTabSelected===${tab?.position}")

                // A null tab falls to the else branch and shows the upload fragment.
                if (tab?.position == 0) {
                    showCheckFragment()
                } else {
                    showUploadFragment()
                }
            }
        })
    }

    fun showCheckFragment() {
        mFM.beginTransaction()
            .show(mCheckFragment)
            .hide(mUploadFragment)
            .commit()
    }

    fun showUploadFragment() {
        mFM.beginTransaction()
            .show(mUploadFragment)
            .hide(mCheckFragment)
            .commit()
    }
}
