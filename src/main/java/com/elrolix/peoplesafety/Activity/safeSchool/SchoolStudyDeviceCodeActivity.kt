/*
 * Shows a static screen: the layout, a left icon that runs the normal back handling, and a fixed
 * title, with no data loaded.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.elrolix.peoplesafety.R
import kotlinx.android.synthetic.main.activity_school_study_device_code.*

class SchoolStudyDeviceCodeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_school_study_device_code)
        iv_left.setOnClickListener {
            onBackPressed()
        }
        tv_center.text = "设备注册码"

    }

}
