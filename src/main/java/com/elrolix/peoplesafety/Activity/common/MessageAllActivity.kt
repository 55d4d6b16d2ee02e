package com.elrolix.peoplesafety.Activity.common

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.Base.BaseFragment
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.fragment.BroadMsgFragment
import com.elrolix.peoplesafety.fragment.ChatMsgFragment
import com.elrolix.peoplesafety.fragment.SystemBroadFragment
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.presenter.MessagePresenter

/**
 * 消息中心：系统消息、广播消息和聊天消息
 */
class MessageAllActivity : BaseActivity(), MessagePresenter.ReadMsgAllView {
    val messagePresenter: MessagePresenter = MessagePresenter()
    lateinit var transaction: FragmentTransaction
    override fun initView() {

        val tvCenter = findViewById(R.id.tv_center) as TextView
        tvCenter.text = "消息中心"
        val ivLeft = findViewById(R.id.iv_left) as ImageView
        ivLeft.setOnClickListener { onBackPressed() }


        //系统消息
        findViewById<RelativeLayout>(R.id.rl_system).setOnClickListener {
            addFragment(TAB_SYSTEM_NAME)
            startFragment(findViewById(R.id.tv_system_msg), findViewById(R.id.iv_system_bottom))
        }
        //广播消息
        findViewById<RelativeLayout>(R.id.rl_broad).setOnClickListener {

            addFragment(TAB_BROAD_NAME)
            startFragment(findViewById(R.id.tv_broad_msg), findViewById(R.id.iv_broad_bottom))

        }
        //聊天消息
        findViewById<RelativeLayout>(R.id.rl_chat).setOnClickListener {


            addFragment(TAB_CHAT_NAME)
            startFragment(findViewById(R.id.tv_chat_msg), findViewById(R.id.iv_chat_bottom))
        }
        //刷新小红点
        checkChatRed()

    }
    /*初始化Fragment*/
    private val TAG = "MessageAllActivity"
    /**
     * Shows the fragment for this tab and hides the others in one transaction, so only one tab's
     * content is visible. Each fragment is created and added under its tag the first time only;
     * later calls reuse it. An unknown tab adds and commits nothing.
     */
    fun addFragment(tab: String) {
        var fragment: BaseFragment? = null
        // The tag lookup is what keeps a second click from stacking duplicate fragments in
        // fl_fragment.
        if (supportFragmentManager.findFragmentByTag(tab) == null) {

            transaction = supportFragmentManager.beginTransaction()
            when (tab) {
                TAB_SYSTEM_NAME -> fragment = SystemBroadFragment()
                TAB_BROAD_NAME -> fragment = BroadMsgFragment()
                TAB_CHAT_NAME -> fragment = ChatMsgFragment()
            }
            if (fragment != null) {
                // Hides run in the same transaction as the add, so the switch lands in a single
                // commit.
                hideAll(transaction, tab)
                transaction.add(R.id.fl_fragment, fragment, tab) //添加对应的Fragment
                transaction.commit()
            }
        } else {
            val fragment_find = supportFragmentManager.findFragmentByTag(tab) as BaseFragment?
            if (fragment_find != null) {
                transaction = supportFragmentManager.beginTransaction()
                transaction.show(fragment_find as Fragment)
                hideAll(transaction, tab)
                transaction.commit()
            }
        }

    }

    /* 隐藏除当前标签以外的Fragment */
    private fun hideAll(transaction: FragmentTransaction?, tab_name: String) {
        //系统消息
        if (tab_name != TAB_SYSTEM_NAME) {
            val fragment = supportFragmentManager.findFragmentByTag(TAB_SYSTEM_NAME)
            if (fragment != null) {
                transaction!!.hide(fragment)
            }
        }
        //广播消息
        if (tab_name != TAB_BROAD_NAME) {
            val fragment = supportFragmentManager.findFragmentByTag(TAB_BROAD_NAME)
            if (fragment != null) {
                transaction!!.hide(fragment)
            }

        }
        //聊天消息
        if (tab_name != TAB_CHAT_NAME) {
            val fragment = supportFragmentManager.findFragmentByTag(TAB_CHAT_NAME)
            if (fragment != null) {
                transaction!!.hide(fragment)
            }

        }
    }

    fun checkChatRed() {
        // The chat dot is visible while redMap holds any entry and hidden when it is empty.
        if (SpHelper.getInstance().redMap.size > 0) {
            findViewById<TextView>(R.id.tv_red_chat).setVisibility(View.VISIBLE)
        } else {
            findViewById<TextView>(R.id.tv_red_chat).setVisibility(View.GONE)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

        setAllgrayStyle()
        if (intent.getStringExtra(type) == type_one) {//广播消息
            setToolBarStyle(
                findViewById(R.id.tv_broad_msg),
                findViewById<View>(R.id.iv_broad_bottom) as ImageView
            )
            addFragment(TAB_BROAD_NAME)
        } else {//其他为广播消息
            setToolBarStyle(
                findViewById(R.id.tv_broad_msg),
                findViewById<View>(R.id.iv_broad_bottom) as ImageView
            )
            addFragment(TAB_BROAD_NAME)
        }
        // The view is registered before loading so presenter callbacks have somewhere to go.
        messagePresenter.setReadMsgAllView(this)

        messagePresenter.readAllMsg()
    }

    fun setToolBarStyle(textview: TextView, imageView: ImageView) {
        textview.setTextColor(ContextCompat.getColor(this, R.color.history_back_blue))
        imageView.visibility = View.VISIBLE
    }

    /**
     * Resets all three tabs to the unselected style: gray text and no underline.
     */
    fun setAllgrayStyle() {
        findViewById<View>(R.id.iv_chat_bottom).visibility = View.GONE
        findViewById<View>(R.id.iv_system_bottom).visibility = View.GONE
        findViewById<View>(R.id.iv_broad_bottom).visibility = View.GONE
        findViewById<TextView>(R.id.tv_chat_msg).setTextColor(ContextCompat.getColor(this, R.color.gray_c6c6c6))
        findViewById<TextView>(R.id.tv_broad_msg).setTextColor(ContextCompat.getColor(this, R.color.gray_c6c6c6))
        findViewById<TextView>(R.id.tv_system_msg).setTextColor(ContextCompat.getColor(this, R.color.gray_c6c6c6))
    }

    /**
     * Gray everything first, then highlight the chosen tab; in the reverse order the highlight
     * would be wiped.
     */
    fun startFragment(textview: TextView, imageView: ImageView) {
        setAllgrayStyle()
        setToolBarStyle(textview, imageView)

    }

    override fun onEventMainThread(message: EventBusMessage?) {
        super.onEventMainThread(message)

    }

    override fun onRestart() {
        super.onRestart()
        // Refreshes the chat dot on return from another screen, since redMap may have changed
        // meanwhile.
        checkChatRed()
    }

    override fun responseError(code: Int, msg: String?) {

    }

    override fun readMsgAllSuccess(json: BaseJson?) {

    }

    override fun setViewId(): Int {
        return R.layout.activity_message_all;
    }

    companion object {
        /**
         * Intent extra key; a value equal to type_one selects the broadcast tab.
         */
        const val type = "type"
        const val type_one = "1"
        /**
         * Fragment manager tags, also the keys addFragment and hideAll switch on.
         */
        const val TAB_SYSTEM_NAME = "tab_system"
        const val TAB_BROAD_NAME = "tab_broad"
        const val TAB_CHAT_NAME = "tab_chat"
    }
}
