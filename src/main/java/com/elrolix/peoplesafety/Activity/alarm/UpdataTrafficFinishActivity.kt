/*
 * Shows a completion screen after an upload step. Its title, body and button text come from an
 * integer type passed in the launching Intent together with a case id. The two companion helpers
 * build that Intent. initView reads both extras, fills in the text and wires up the buttons. For
 * type 1 the action button opens the license-image upload screen and then closes this one.
 */
package com.elrolix.peoplesafety.Activity.alarm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.Lg

class UpdataTrafficFinishActivity : BaseActivity() {
    val TAG = this.javaClass.simpleName
    /**
     * Set in initView from the caseId extra; reading it earlier throws, because it is lateinit.
     */
    lateinit var mCaseId: String

    val mType1Title = "照片提交成功"
    val mType1Content = "您的事故现场信息已提交，请尽快将车辆移至不妨碍交通安全的地方，恢复交通；然后按照提示完成余下步骤"
    val mType1Button = "下一步"

    val mType2Title = "信息提交成功"
    val mType2Content = "事故的后续处理进度会通过短信发送给您，请注意查收~"
    val mType2Button = "我知道了"

    // 1:照片提交完成，下一步跳转证件照片上传
    // 2:信息提交完成
    var mUpdateType = -1
    companion object {
        /**
         * Sends type 1, so the screen shows the first text set and its button goes on to the
         * license-image upload.
         */
        fun updataTrafficLicenseFinish(context: Context, caseId: String) {
            val intent = Intent(context, UpdataTrafficFinishActivity::class.java)
            intent.putExtra("caseId", caseId)
            intent.putExtra("type", 1)
            context.startActivity(intent)
        }

        /**
         * Sends type 2, so the screen shows the second text set and its button only closes the
         * screen.
         */
        fun updataTrafficSceneFinish(context: Context, caseId: String) {
            val intent = Intent(context, UpdataTrafficFinishActivity::class.java)
            intent.putExtra("caseId", caseId)
            intent.putExtra("type", 2)
            context.startActivity(intent)
        }

    }

    override fun setViewId(): Int {
        return R.layout.activity_updata_traffic_finish
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {

        mCaseId = intent.getStringExtra("caseId")
        // -1 is the fallback when no type extra is present; it matches neither branch below, so
        // the layout's own text stays and the button just closes.
        mUpdateType = intent.getIntExtra("type", -1)

        findViewById<ImageView>(R.id.top_bar_back_iv).setOnClickListener {
            finish()
        }
        when(mUpdateType) {
            1 -> {
                showType1Text()
            }
            2 -> {
                showType2Text()
            }
        }

        findViewById<TextView>(R.id.updata_traffic_finish_action_tv).setOnClickListener {
            // Only type 1 starts the next screen; every type then finishes this activity.
            if (mUpdateType == 1) {
                UpdataTrafficLicenseImgActivity.start(this, mCaseId)
            }
            finish()
        }

        Lg.i(TAG, "---mUpdateType===$mUpdateType")
    }

    /**
     * Both show methods set the same three views, so the layout must contain all these ids.
     */
    fun showType1Text() {
        val title = findViewById<TextView>(R.id.updata_traffic_finish_title_tv)
        title.text = mType1Title
        val content = findViewById<TextView>(R.id.updata_traffic_finish_content_tv)
        content.text = mType1Content
        val action = findViewById<TextView>(R.id.updata_traffic_finish_action_tv)
        action.text = mType1Button
    }

    fun showType2Text() {
        val title = findViewById<TextView>(R.id.updata_traffic_finish_title_tv)
        title.text = mType2Title
        val content = findViewById<TextView>(R.id.updata_traffic_finish_content_tv)
        content.text = mType2Content
        val action = findViewById<TextView>(R.id.updata_traffic_finish_action_tv)
        action.text = mType2Button
    }

}
