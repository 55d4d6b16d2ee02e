/*
 * Lets the user ask for an SMS code for a new phone number, with a picture code as a guard. A tap
 * on the code label runs sendCode, which checks the number and the host. It then asks the
 * presenter for a picture and opens the dialog. onPicCode stores the key and shows the image. OK
 * sends the key, the typed answer and the phone through sendAuthCode, and onAuthCodeSuccess starts
 * a 60-second countdown and closes the dialog. The label text also acts as the lock: a new request
 * starts only while it reads get_verify_code.
 */
package com.elrolix.peoplesafety.Activity.common.setting_up

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.Base.Constant
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.dialog.VerificationCodeDialog
import com.elrolix.peoplesafety.javabean.FenceInfoBean
import com.elrolix.peoplesafety.presenter.RegisterPresenter

class ChangePhotoActivity : BaseActivity(), RegisterPresenter.RegisterView {
    var phoneNum:String=""
    /**
     * Its view is set at the end of initView, so every presenter callback lands on this activity.
     */
    var mRegisterPresenter = RegisterPresenter()
    var dialog: VerificationCodeDialog? = null
    /**
     * Set by onPicCode and sent with the user's answer, so it must belong to the image shown now.
     */
    var picKey = ""
    /**
     * Runs 60000 ms in all and ticks every 1000 ms, rewriting the code label on each tick.
     */
    var timeCount: TimeCount = TimeCount(60000, 1000)
    override fun initView() {
        val tv_center=findViewById<TextView>(R.id.tv_center)
        tv_center.text ="更换手机号"
        val btn_change=findViewById<Button>(R.id.btn_change)
        btn_change.setOnClickListener {
            startActivity(Intent(this,ChangeSuccessActivity::class.java))
        }
      val tv_auth= findViewById<TextView>(R.id.tv_auth_code)
        tv_auth.setOnClickListener {
            sendCode()
        }
        mRegisterPresenter.setView(this)
    }
    private fun sendCode() {
        val tvAuthCode = findViewById<TextView>(R.id.tv_auth_code)
        // While the countdown runs the label shows the remaining seconds, so this test fails and
        // the user is asked to wait.
        if (tvAuthCode.text.toString() == getString(R.string.get_verify_code)) {
            val etPhone=findViewById<EditText>(R.id.et_photo)
            phoneNum= etPhone.getText().toString()

            // Any number whose length differs from Constant.PHONE_LENGTH is rejected before any
            // network call.
            if (phoneNum.isEmpty() || phoneNum.length != Constant.PHONE_LENGTH) {
                showShortToast(getString(R.string.please_imput_phone_num))
                return
            }
            // Host not configured yet: start location lookup and ask the user to retry
            if(!checkCurrentHost())
            {
                startLoc()
                // The toast appears 2500 ms later, after startLoc has been called.
                Handler(Looper.getMainLooper()).postDelayed(Runnable {
                    showShortToast("发送失败,正在进行网络配置请重试")
                },2500)
                return
            }
            // The picture arrives later through onPicCode, so the dialog may open before its image
            // is set.
            mRegisterPresenter.loadPicCode()
            showVerificationDialog()
        } else {
            showShortToast(getString(R.string.please_wait_retry))
        }
    }
    /**
     * 展示图形验证码弹框; its answer sends the SMS code to the new phone
     */
    private fun showVerificationDialog() {
        // A single dialog is built once and reused; the listeners below are set again on every
        // call.
        if (dialog == null) {
            dialog = VerificationCodeDialog(this, R.style.ActionSheetDialogStyle)
            dialog?.create()
        }
        dialog?.setOkClickListener(object : VerificationCodeDialog.OnOkClickListener {
            override fun onOkClickListener() {
                if (dialog?.image.isNullOrEmpty()) {
                    showShortToast("请输入图形码")
                    return
                }
                mRegisterPresenter.sendAuthCode(picKey, dialog?.image, phoneNum)
            }
        })
        dialog?.setImageClickListener(object : VerificationCodeDialog.OnImageClickListener {
            override fun onImageClickListener() {
                mRegisterPresenter.loadPicCode()
            }
        })
        // Skips show when the dialog is already visible, for example on a repeated request.
        if (dialog != null && !dialog!!.isShowing) {
            dialog?.show()
        }
    }

    override fun onCityList(list: String) {

    }
    /**
     * Each refresh replaces the key, so an answer typed for an older image is sent with the new
     * key.
     */
    override fun onPicCode(picB64: String, key: String) {
        picKey = key
        dialog?.setBitmap(picB64)

    }


    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun setViewId(): Int {
        return R.layout.activity_change_photo
    }

    override fun onAuthCodeSent(enable: Boolean) {

        }

    /**
     * Starting the timer changes the label at once, which locks sendCode until onFinish restores
     * it.
     */
    override fun onAuthCodeSuccess() {
        showShortToast("发送成功")
        timeCount.start()
        dialog?.dismiss()
    }

    override fun onDestroy() {
        // Stops further ticks from writing to this activity's views after it is gone.
        timeCount.cancel()
        super.onDestroy()
    }

    override fun onRegisterSuccess() {

    }

    override fun onCheckPhoneSuccess() {

    }
    override fun onFenceInfo(bean: FenceInfoBean) {

    }
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            val tvAuthCode = findViewById<TextView>(R.id.tv_auth_code)
            // Integer division drops the fraction: 42500 ms left shows as 42s.
            tvAuthCode.text = "重新获取(" + millisUntilFinished / 1000 + "s)"
        }

        override fun onFinish() {
            val tvAuthCode = findViewById<TextView>(R.id.tv_auth_code)
            tvAuthCode.setText(R.string.get_verify_code)
        }
    }
}
