/*
 * Shows the alarm-report history screen: it sets the title text, makes the left icon act as back,
 * and puts a ReportAlarmFragment into frag_container. The launching Intent's CALL_TYPE string is
 * passed to that fragment. All setup happens in initView, and initData and responseError have
 * empty bodies.
 */
package com.elrolix.peoplesafety.Activity.alarm

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.fragment.ReportAlarmFragment

class ReportRecordActivity : BaseActivity() {
    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_center).text="报警历史"
        // getStringExtra returns null when the launcher sets no CALL_TYPE, and that null reaches
        // the fragment constructor unchanged.
        val guardType=intent.getStringExtra("CALL_TYPE")
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
          // The title-bar icon goes through onBackPressed, so it leaves the screen the same way
          // the system back key does.
          onBackPressed()
        }

        // Uses replace rather than add, so each run of initView leaves a single fragment in the
        // container.
        supportFragmentManager.beginTransaction().replace(R.id.frag_container, ReportAlarmFragment(guardType)).commit()
    }

    /**
     * The layout must contain tv_center, iv_left and frag_container, because initView looks up all
     * three by id.
     */
    override fun setViewId(): Int = R.layout.activity_call_police_history

    override fun responseError(code: Int, msg: String) {
    }

    private val mPageChangeListener=object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            when (position) {
                0 -> onClickLeft()
                else -> onClickRight()
            }
        }
    }

    private fun onClickLeft() { //这里实现的是页面的跳转
        val viewpager= findViewById<ViewPager>(R.id.viewpager)
        viewpager.setCurrentItem(0)
        findViewById<Button>(R.id.btn_left).setTextColor(resources.getColor(R.color.blue_text))
        findViewById<Button>(R.id.btn_right).setTextColor(resources.getColor(R.color.white))
        findViewById<Button>(R.id.btn_left).background = resources.getDrawable(R.drawable.btn_guard_record_write_left)
        findViewById<Button>(R.id.btn_right).background = resources.getDrawable(R.drawable.btn_guard_record_stoke_write_right)
    }

    private fun onClickRight() { //这里实现的是页面的跳转
        val viewpager= findViewById<ViewPager>(R.id.viewpager)
        viewpager.setCurrentItem(1)
        findViewById<Button>(R.id.btn_left).setTextColor(resources.getColor(R.color.white))
        findViewById<Button>(R.id.btn_right).setTextColor(resources.getColor(R.color.blue_text))
        findViewById<Button>(R.id.btn_left).background = resources.getDrawable(R.drawable.btn_guard_record_stoke_write_left)
        findViewById<Button>(R.id.btn_right).background = resources.getDrawable(R.drawable.btn_guard_record_write_right)
    }
}
