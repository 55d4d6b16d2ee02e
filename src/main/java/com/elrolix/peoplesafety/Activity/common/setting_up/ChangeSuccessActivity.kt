/*
 * Shows the result screen of a phone-number change. Both the back arrow and the button call
 * onBackPressed, so every exit leads the same way as the system back key.
 */
package com.elrolix.peoplesafety.Activity.common.setting_up

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.Button
import android.widget.TextView
import com.elrolix.peoplesafety.Activity.common.LoginActivity
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R

class ChangeSuccessActivity : BaseActivity() {
    override fun initView() {
        val tvCenter = findViewById<TextView>(R.id.tv_center)
        tvCenter.text = "更换成功"
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener {
            onBackPressed()
        }
        val btn_change = findViewById<Button>(R.id.btn_change)
        // This reuses the overridden back handling rather than starting an activity itself, so a
        // change to that navigation applies to both controls.
        btn_change.setOnClickListener {
            onBackPressed()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }
    /**
     * Back always opens LoginActivity rather than returning; this screen then closes.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
    override fun setViewId(): Int {
        return R.layout.activity_change_photo_success
    }
}
