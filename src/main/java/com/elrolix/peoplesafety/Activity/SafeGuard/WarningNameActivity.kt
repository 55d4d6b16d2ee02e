/*
 * Renames a recording, identified by an id, and saves the new name through WarningTonesPresenter.
 * Callers open the screen with `to`, which puts the current name and the id into the intent
 * extras. initView reads both extras and wires the save button, and initData pre-fills the text
 * field and attaches the presenter. On success getWarningTonesSuccess shows a toast, posts an
 * event bus message and closes the screen.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.javabean.UpWarningObj
import com.elrolix.peoplesafety.presenter.WarningTonesPresenter

class WarningNameActivity : BaseActivity(), WarningTonesPresenter.WarningTonesView{
    override fun getWarningTonesSuccess(warningObj: UpWarningObj?) {
        showShortToast("修改成功")
        // Posts code 18718 before leaving, so any event bus subscriber for that code can react to
        // the rename.
        EventBusHelper.sendEventBusMsg(18718)
        onBackPressed()
    }

    val warnngPresenter = WarningTonesPresenter()
    var name = ""
    var id = ""
    override fun initView() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }
        name = intent.getStringExtra("name")
        id = intent.getStringExtra("id")
        findViewById<TextView>(R.id.tv_center).setText("重命名录音")
        findViewById<TextView>(R.id.tv_right).setText("保存")
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            // The field is read at click time, so whatever is typed then is sent, including empty
            // text.
            val et_content = findViewById<EditText>(R.id.et_content)
            warnngPresenter.uploadWarning(id,et_content.text.toString())
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<EditText>(R.id.et_content).setText(name)
        // Attaching this activity as the view is what routes the upload result back to
        // getWarningTonesSuccess.
        warnngPresenter.attachUpWarningView(this)
    }

    override fun setViewId(): Int {
        return R.layout.activity_warning_name
    }

    companion object{
        fun to(context: Context, name: String,id: String){
            val intent = Intent(context, WarningNameActivity::class.java)
            intent.putExtra("name",name)
            intent.putExtra("id",id)
            context.startActivity(intent)
        }
    }

}
