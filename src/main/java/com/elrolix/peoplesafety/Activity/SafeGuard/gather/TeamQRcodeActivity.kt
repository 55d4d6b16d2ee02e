/*
 * Shows the team QR code screen, where initView sets the back arrow, the title and a visible share
 * icon, and data loading and error handling do nothing. Callers open it through the companion
 * to(), which passes no extras.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard.gather

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import kotlinx.android.synthetic.main.activity_team_qrcode.*

class TeamQRcodeActivity : BaseActivity(){
    override fun setViewId(): Int {
        return R.layout.activity_team_qrcode
    }

    override fun initView() {
        iv_left.setOnClickListener { onBackPressed() }
        tv_center.text = "队伍二维码"
        iv_right.setImageResource(R.mipmap.group_btn_share)
        iv_right.visibility = View.VISIBLE
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun responseError(code: Int, msg: String?) {
    }
    companion object {
        fun to(context: Context){
            context.startActivity(Intent(context,TeamQRcodeActivity::class.java))
        }
    }
}
