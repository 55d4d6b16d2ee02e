/*
 * Shows a two-page ViewPager with friends at index 0 and groups at index 1. Swiping and the right
 * button both go through onClickLeft or onClickRight, which set the page, restyle btn_right and
 * update isFriend. The add icon reads isFriend to choose between the friend-adding and
 * group-adding screens, so the flag must stay in step with the visible page.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.elrolix.peoplesafety.Activity.SafeGuard.group.AddGroupActivity
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.Base.BaseFragmentAdapter
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.fragment.FriendFragment
import com.elrolix.peoplesafety.fragment.GroupFragment

import kotlinx.android.synthetic.main.activity_friend_group.*

class FriendGroupActivity : BaseActivity()  {

    override fun setViewId(): Int {
        return R.layout.activity_friend_group
    }

    override fun initView() {

        // Click listeners are wired before the pager exists, but none of them runs until the user
        // taps.
        initLisener()

        iv_add_friend.setImageResource(R.mipmap.add_frpend)
        iv_add_friend.visibility = View.VISIBLE

        //models
        var fragments = mutableListOf<Fragment>()


        val friendFragment = FriendFragment()

        fragments.add(friendFragment)
        // Insertion order fixes the page indices that onPageSelected, onClickLeft and onClickRight
        // depend on: 0 is friends, 1 is groups.
        fragments.add(GroupFragment())

        //adapter
        view_pager.adapter = BaseFragmentAdapter(supportFragmentManager, fragments)

        //页面适配
        view_pager.setOnPageChangeListener(mPageChangeListener)

        // Starts on the friend page so that isFriend, the pager and the button styling agree from
        // the first frame.
        onClickLeft()
    }

    private val mPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionPixels: Int) {

        }

        // Any position other than 0 is treated as the group page.
        override fun onPageSelected(position: Int) {
            if (position == 0) {
                onClickLeft()
            } else {
                onClickRight()
            }
        }

        override fun onPageScrollStateChanged(state: Int) {

        }

    }

    fun initLisener() {
        iv_left.setOnClickListener {
            onBackPressed()
        }

        iv_add_friend.setOnClickListener {
            addFriendOrGroup()
        }

        // This button only switches to groups; going back to friends happens by swiping, which
        // reaches onClickLeft through onPageSelected(0).
        btn_right.setOnClickListener {
            onClickRight()
        }
    }

    // 点击添加联系人按钮执行此方法
    private fun addFriendOrGroup() {
            // A true flag opens the friend screen; otherwise the group screen opens.
            if (isFriend){
                intent = Intent()
                intent.setClass(this,AddFriendActivity::class.java)
                startActivity(intent)
            }else{
                startActivity(Intent(this, AddGroupActivity::class.java))
            }
    }

    // True while the friend page is shown; only onClickLeft and onClickRight change it.
    var isFriend = true
    private fun onClickLeft(){
        isFriend = true
        // A change to currentItem makes ViewPager call onPageSelected, which calls back into this
        // method; the repeat only re-applies the same state.
        view_pager.currentItem = 0
        // Styles here are the reverse of onClickRight's, marking which tab is active.
        btn_right.setTextColor(resources.getColor(R.color.white))
        btn_right.background = resources.getDrawable(R.drawable.btn_guard_record_stoke_write_right)
    }

    private fun onClickRight() {
        isFriend = false
        view_pager.currentItem = 1
        btn_right.setTextColor(resources.getColor(R.color.blue_text))
        btn_right.background = resources.getDrawable(R.drawable.btn_guard_record_write_right)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun responseError(code: Int, msg: String?) {

    }
}
