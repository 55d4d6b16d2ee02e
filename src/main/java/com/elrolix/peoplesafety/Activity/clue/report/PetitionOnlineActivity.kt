/*
 * Loads a captcha picture and its session id through PetitionPresenter, checks the form fields,
 * and submits them with the saved location, the typed code and that session id. The presenter
 * answers through callbacks, and this activity moves each one onto the UI thread. A submit reply
 * that mentions the captcha reloads it instead of closing the form.
 */
package com.elrolix.peoplesafety.Activity.clue.report

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.presenter.PetitionPresenter

/**
 * 网上信访: the provincial public security office's online petition form. The picture code and its
 * session come from the office's site (PetitionPresenter.loadCaptcha); the form is posted there
 * with them.
 */
class PetitionOnlineActivity : BaseActivity(), PetitionPresenter.PetitionResultView, PetitionPresenter.PetitionCaptchaView {

    private val presenter = PetitionPresenter()
    /**
     * Set only when a captcha arrives; submit refuses to send while it is null.
     */
    private var sessionId: String? = null

    override fun setViewId(): Int = R.layout.activity_petition_online

    override fun initView() {
        findViewById<TextView>(R.id.tv_center).text = "网上信访"
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
        presenter.setResultView(this)
        presenter.setCaptchaView(this)
        // Tapping the picture fetches a new one, and with it a new session id.
        findViewById<ImageView>(R.id.petition_captcha_iv).setOnClickListener { presenter.loadCaptcha() }
        findViewById<Button>(R.id.petition_submit_btn).setOnClickListener { submit() }
        presenter.loadCaptcha()
    }

    /**
     * Returns an EditText's trimmed text, so input made only of spaces counts as empty.
     */
    private fun text(id: Int): String = findViewById<EditText>(id).text.toString().trim()

    private fun submit() {
        val name = text(R.id.petition_name_et)
        val phone = text(R.id.petition_phone_et)
        val content = text(R.id.petition_content_et)
        val code = text(R.id.petition_captcha_et)
        // Name, phone and content are required; the ID number field is sent as typed, even if
        // empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(content)) {
            showShortToast("请填写姓名、电话和信访内容")
            return
        }
        if (TextUtils.isEmpty(code) || sessionId == null) {
            showShortToast("请输入验证码")
            return
        }
        // Uses the location saved in SpHelper. Each null field is sent as an empty string, and the
        // city appears twice: as the first argument and again in the location group.
        val location = SpHelper.getInstance().location
        showLoadingDialog()
        presenter.submitPetition(location.city ?: "", "", "", content, name, "", "", phone, "",
            "", text(R.id.petition_id_et), location.province ?: "", location.city ?: "", location.area ?: "",
            location.address ?: "", "", code, sessionId)
    }

    override fun onCaptchaLoaded(bytes: ByteArray, sessionId: String) {
        runOnUiThread {
            this.sessionId = sessionId
            findViewById<ImageView>(R.id.petition_captcha_iv)
                .setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
        }
    }

    override fun onCaptchaFailed() {
        runOnUiThread { showShortToast("验证码加载失败") }
    }

    override fun onSubmitSuccess(msg: String) {
        runOnUiThread {
            dismissLoadingDialog()
            showShortToast(msg)
            // A reply containing 验证码 (captcha) keeps the form open and fetches a new picture and
            // session; any other reply closes the screen.
            if (!msg.contains("验证码")) finish() else presenter.loadCaptcha()
        }
    }

    override fun onSubmitFailed() {
        runOnUiThread {
            dismissLoadingDialog()
            showShortToast("提交失败，请稍候再试")
        }
    }
}
