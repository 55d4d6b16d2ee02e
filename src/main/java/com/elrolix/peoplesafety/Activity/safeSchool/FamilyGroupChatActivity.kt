/*
 * Shows a family group's messages and sends text to it through SchoolChatPresenter. initData reads
 * the room id, attaches this view and requests the messages. setGroupMessages then replaces the
 * list contents with a time line and text for each message.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.os.Bundle
import android.text.TextUtils
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.javabean.LastMsg
import com.elrolix.peoplesafety.presenter.SchoolChatPresenter

/**
 * The family group of a student's smart watch ("id": the group's room id), which the watch
 * receives: its messages (voice shown as [语音]) and a text the parent sends to it.
 */
class FamilyGroupChatActivity : BaseActivity(), SchoolChatPresenter.FamilyGroupView {
    val mPresenter = SchoolChatPresenter()
    var mRoomId = ""
    /**
     * Created in initView, which has to run before setGroupMessages uses it.
     */
    lateinit var mAdapter: ArrayAdapter<String>

    override fun setViewId(): Int = R.layout.activity_family_group_chat

    override fun initView() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_center).text = "家庭群"
        mAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, mutableListOf<String>())
        findViewById<ListView>(R.id.family_group_chat_lv).adapter = mAdapter
        findViewById<Button>(R.id.family_group_chat_send_btn).setOnClickListener {
            val input = findViewById<EditText>(R.id.family_group_chat_et)
            // Blank input sends nothing. After a send the field is cleared at once, without
            // waiting for the server's reply.
            if (!TextUtils.isEmpty(input.text)) {
                mPresenter.sendGroupMessage(mRoomId, input.text.toString())
                input.setText("")
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        mRoomId = intent.getStringExtra("id") ?: ""
        mPresenter.attachGroupView(this)
        mPresenter.getGroupMessages(mRoomId)
    }

    override fun setGroupMessages(list: List<LastMsg>) {
        // Cleared first, so each callback shows exactly the list it was given.
        mAdapter.clear()
        for (msg in list) {
            // Type 3 messages are shown as the voice label instead of their content.
            val text = if (msg.type == 3) "[语音]" else msg.content
            // Each row is the formatted creation time, a line break, then the text.
            mAdapter.add(TimeUtils.getyyyymmddHHmmTime(msg.createTime) + "\n" + text)
        }
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showToast(msg)
    }
}
