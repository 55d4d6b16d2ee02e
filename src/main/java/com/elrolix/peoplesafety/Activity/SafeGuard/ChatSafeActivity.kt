package com.elrolix.peoplesafety.Activity.SafeGuard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R

/**
 * 亲友聊天: the one-to-one chat with a friend (extras friendId, and the title name). Opened from
 * the friend list, a friend's detail, a watched trip, the message list and chat notifications.
 */
class ChatSafeActivity : BaseActivity() {

    var friendId: String = ""

    override fun initView() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }
        friendId = intent.getStringExtra("friendId") ?: ""
        findViewById<TextView>(R.id.tv_center).text = intent.getStringExtra("name") ?: "聊天"
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setViewId(): Int {
        return R.layout.activity_chat_safe
    }

    companion object {
        fun start(context: Context, friendId: String?) {
            context.startActivity(Intent(context, ChatSafeActivity::class.java).putExtra("friendId", friendId))
        }

        fun startWithName(context: Context, friendId: String?, name: String?) {
            context.startActivity(Intent(context, ChatSafeActivity::class.java)
                    .putExtra("friendId", friendId).putExtra("name", name))
        }

        /** From a message-list entry: its extra parameter is the friend's id, its title the name. */
        fun toParams(context: Context, extraParam: String?, title: String?) {
            startWithName(context, extraParam, title)
        }
    }
}
