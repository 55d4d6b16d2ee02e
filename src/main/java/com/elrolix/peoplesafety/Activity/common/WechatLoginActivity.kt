/*
 * Completes a WeChat-based sign-in by collecting a phone number, an SMS code and a region, then
 * passing them with the WeChat identity to the presenter's wechatLogin. initData reads the
 * identity extras, checks that location is on, starts AMap location and preloads the city list.
 * The region fields are then filled by a location fix, by onFenceInfo or by the city picker, and
 * each of these also writes the site label. Getting a code loads a picture code, shows the
 * picture-code dialog and, once the server confirms, starts a 60 second countdown. checkSubmit
 * re-styles the submit button on every text change, and onRegisterSuccess broadcasts LOGIN_SUCCESS
 * and opens the home screen.
 */
package com.elrolix.peoplesafety.Activity.common

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.citywheel.CityConfig
import com.lljjcoder.style.citypickerview.CityPickerView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.Base.Constant
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Utils.AMapUtil
import com.elrolix.peoplesafety.Utils.InstallAppUtils
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.View.dialog.VerificationCodeDialog
import com.elrolix.peoplesafety.javabean.FenceInfoBean
import com.elrolix.peoplesafety.presenter.RegisterPresenter
import org.apache.commons.lang3.StringUtils

/**
 * Acts as the presenter's RegisterView, the AMap location listener and the EasyPermissions
 * callback target; presenter responses arrive through the override methods further down.
 */
class WechatLoginActivity : BaseActivity(), AMapLocationListener, RegisterPresenter.RegisterView,
    pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    /**
     * Created lazily by showVerificationDialog and reused afterwards, so a refreshed picture code
     * goes into the same dialog instance.
     */
    var dialog: VerificationCodeDialog? = null
    var TAG = "WechatLoginActivity"

    /**
     * These four identity strings stay empty until initData copies them from the launching intent.
     */
    var nickname = ""
    var sex = ""
    var openid = ""
    var unionid = ""
    /**
     * The region fields can be written by onLocationChanged, onFenceInfo or a picker selection,
     * and whichever runs last wins; adCode is only set by onFenceInfo or the picker.
     */
    var province = ""
    var city = ""
    var district = ""
    var adCode = ""
    /**
     * Runs 60000 ms in total and ticks every 1000 ms; it is started only from onAuthCodeSuccess.
     */
    private var codeTimer: TimeCount = TimeCount(60000, 1000)
    var mRegisterPresenter = RegisterPresenter()
    private val cityPicker = CityPickerView()
    /**
     * Raw city data from onCityList; showChooseLocPick will not open the picker while this is
     * still empty.
     */
    private var locationList = ""
    /**
     * Key for the current picture code, sent back with the typed characters so the server can
     * match the two.
     */
    private var picKey = ""

    override fun initView() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        val view = findViewById<TextView>(R.id.wechat_site_tv).paint
        view.flags = (Paint.UNDERLINE_TEXT_FLAG) // 下滑线
        // Prefills the label from the cached location, but the province field stays empty, so
        // checkSubmit keeps the button unclickable until a fix, a fence result or a picker choice
        // sets it.
        var location = SpHelper.getInstance().location
        if (location.province.isNotEmpty()) {
            findViewById<TextView>(R.id.wechat_site_tv).text =
                location.province + location.city + location.area
        }
        mRegisterPresenter.setView(this)
        //输入手机号文字监听
        findViewById<EditText>(R.id.wechat_phone_et)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Trims before checking, so input made only of spaces still hides the clear
                    // icon.
                    if (findViewById<EditText>(R.id.wechat_phone_et).text.toString()
                            .trim { it <= ' ' }.isNotEmpty()
                    ) {
                        findViewById<ImageView>(R.id.wechat_delete_photo_iv).visibility =
                            View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.wechat_delete_photo_iv).visibility =
                            View.GONE
                    }
                    // Re-checked on each keystroke, so the button state always follows the current
                    // text.
                    checkSubmit()
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
        //输入验证码文字监听
        findViewById<EditText>(R.id.wechat_code_et)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    checkSubmit()
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
        //定位地址
        findViewById<TextView>(R.id.wechat_site_tv)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Any code that sets the site label also re-runs checkSubmit through this watcher,
                // which is why the picker callback does not call it itself.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    checkSubmit()
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
        //手机号清除
        findViewById<ImageView>(R.id.wechat_delete_photo_iv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    findViewById<EditText>(R.id.wechat_phone_et).setText("")
                }
            })
        //获取验证码
        findViewById<TextView>(R.id.wechat_code_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                sendCode()
            }
        })
        //提交
        findViewById<Button>(R.id.wechat_submit_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val phone = findViewById<EditText>(R.id.wechat_phone_et).text.toString()
                // The click handler validates again and shows a specific toast for the first field
                // that fails.
                if (TextUtils.isEmpty(phone) || phone.length != Constant.PHONE_LENGTH) {
                    showShortToast(getString(R.string.please_imput_phone_num))
                    return
                }
                val code = findViewById<EditText>(R.id.wechat_code_et).text.toString()
                if (TextUtils.isEmpty(code) || code.length != 6) {
                    showShortToast(getString(R.string.please_imput_code_num))
                    return
                }
                // Checks the label rather than the province field, so a label prefilled from the
                // cache passes this step.
                val site = findViewById<TextView>(R.id.wechat_site_tv).text.toString()
                if (site.trim().isEmpty()) {
                    showShortToast("获取定位失败，请选择当前所在地")
                    return
                }
                // 调用注册接口
                mRegisterPresenter.wechatLogin(openid, unionid, nickname, sex, phone, code,
                    adCode, province, city, district)

            }
        })
        //定位选择地址
        findViewById<LinearLayout>(R.id.wechat_site_ll).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 打开地址选择弹窗
                showChooseLocPick()
            }
        })
    }

    /**
     * Changes only the text colour and clickability, never isEnabled; all three conditions must
     * hold, for example an 11-character phone with a 5-digit code still leaves it unclickable.
     */
    private fun checkSubmit() {
        // 电话输入不对不许点击
        // 验证码没有输入或输入不对 不许点击
        if (findViewById<EditText>(R.id.wechat_phone_et).text.toString().length == Constant.PHONE_LENGTH
            && findViewById<EditText>(R.id.wechat_code_et).text.toString().length == 6
            && province.isNotEmpty()
        ) {
            findViewById<Button>(R.id.wechat_submit_btn)
                .setTextColor(ContextCompat.getColor(this,R.color.white_background))
            findViewById<Button>(R.id.wechat_submit_btn).isClickable = true
        } else {
            findViewById<Button>(R.id.wechat_submit_btn).isClickable = false
            findViewById<Button>(R.id.wechat_submit_btn)
                .setTextColor(Color.parseColor("#5db8ef"))
        }
    }

    /**
     * Location starts before the extras are read; the launcher below puts all four keys these
     * reads expect.
     */
    override fun initData(savedInstanceState: Bundle?) {
        checkLocationEnabled()
        initLocation(this)
        startLoc()
        nickname = intent.getStringExtra("nickname")
        sex = intent.getStringExtra("sex")
        unionid = intent.getStringExtra("unionid")
        openid = intent.getStringExtra("openid")
        // Preloads the city list so the picker can open on the first tap.
        mRegisterPresenter.loadCityList()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        Lg.i(TAG, "---拒绝的权限===" + StringUtils.join(perms, "|"))
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        Lg.i(TAG, "---通过的权限===" + StringUtils.join(perms, "|"))
        // Location restarts only when coarse location is among the granted permissions; other
        // grants are only logged.
        if (perms.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            startLoc()
        }
    }


    override fun onLocationChanged(amapLocation: AMapLocation?) {
        Lg.i(TAG, "---onLocationChanged====${amapLocation}")
        if (amapLocation != null) {
            // Truncating longitude to Int treats any fix between -1 and 1 degrees as a failure,
            // for example 0.4 becomes 0, while 116.4 becomes 116 and passes.
            if ((amapLocation.longitude).toInt() != 0) {
                // Stops after the first usable fix, so later updates cannot overwrite a region the
                // user then picks.
                stopLocation()
                SpHelper.getInstance().setLocation(amapLocation)
                SpHelper.getInstance().setLatLng(amapLocation)
                province = amapLocation.province
                city = amapLocation.city
                district = amapLocation.district
                findViewById<TextView>(R.id.wechat_site_tv).text =
                    amapLocation.province + amapLocation.city + amapLocation.district
                // Sends the fix's coordinates as strings; the fence result that comes back through
                // onFenceInfo can replace the region and supplies adCode.
                mRegisterPresenter.queryFence(
                    amapLocation.latitude.toString(),
                    amapLocation.longitude.toString()
                )
            } else {
                showShortToast("定位失败，请选择归属地")
            }
        }

    }

    /**
     * 选择地址
     */
    fun showChooseLocPick() {
        // If the list is not loaded yet, this only requests it, and the user has to tap again
        // after onCityList stores it.
        if (locationList.isEmpty()) {
            mRegisterPresenter.loadCityList()
            return
        }
        // Opens the picker on the region currently held, so it shows what the label displays.
        val config = CityConfig.Builder().build()
        config.setDefaultProvinceName(province)
        config.setDefaultCityName(city)
        config.setDefaultDistrict(district)
        cityPicker.setConfig(config)
        cityPicker.init(this, locationList)
        cityPicker.setOnCityItemClickListener(object : com.lljjcoder.Interface.OnCityItemClickListener() {
            override fun onSelected(
                province: ProvinceBean?,
                city: CityBean?,
                district: DistrictBean?
            ) {
                super.onSelected(province, city, district)
                // Calling toString on a null name gives the text "null"; only a null district is
                // reset below, to an empty name with the city id as adCode.
                this@WechatLoginActivity.province = province?.name.toString()
                this@WechatLoginActivity.city = city?.name.toString()
                this@WechatLoginActivity.district = district?.name.toString()
                adCode = district?.id.toString()
                if (district == null) {
                    this@WechatLoginActivity.district = ""
                    adCode = city?.id.toString()
                }
                findViewById<TextView>(R.id.wechat_site_tv).text =
                    this@WechatLoginActivity.province + this@WechatLoginActivity.city +
                            this@WechatLoginActivity.district

            }

            override fun onCancel() {
                super.onCancel()
                Lg.i(TAG, "---取消了===")
            }

        })
        cityPicker.showCityPicker()
    }

    /**
     * 发送验证码
     */

    private fun sendCode() {
        // The label text serves as the state: a request is allowed only while it shows the default
        // text, not a countdown.
        if (findViewById<TextView>(R.id.wechat_code_tv).text.toString() ==
            getString(R.string.get_verify_code)
        ) {
            //去请求验证码，获取验证码后开始倒计时
            val phone = findViewById<EditText>(R.id.wechat_phone_et).text.toString()
            if (phone.isEmpty() || phone.length != Constant.PHONE_LENGTH) {
                showShortToast(getString(R.string.please_imput_phone_num))
                return
            }
            // Requests the picture before the dialog is shown; onPicCode fills the bitmap only if
            // the dialog already exists.
            mRegisterPresenter.loadPicCode()
            showVerificationDialog()
        } else {
            showShortToast(getString(R.string.please_wait_retry))
        }
    }

    /**
     * An inner class so the ticks can reach the activity's views.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            findViewById<TextView>(R.id.wechat_code_tv).setText(R.string.get_verify_code)
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 42500 ms left shows as 42s.
            findViewById<TextView>(R.id.wechat_code_tv).text =
                "重新获取(" + millisUntilFinished / 1000 + "s)"
        }

    }

    /**
     * Prompts only when the location service is off; confirming the prompt opens the system
     * location settings.
     */
    private fun checkLocationEnabled() {
        if (!(AMapUtil.isLocServiceEnable(this))) {
            showInteractionDialog(
                "检测到您未开启定位功能,是否前往开启？",
                DialogInterface.OnClickListener { dialog, which ->
                    InstallAppUtils.toLocationSettings(this)
                    dialog.dismiss()
                })
        }
    }

    /**
     * Broadcasts the login event before opening the home screen and closing this one.
     */
    override fun onRegisterSuccess() {
        showShortToast("登录成功")
        EventBusHelper.sendEventBusMsg(EventBusHelper.LOGIN_SUCCESS)
        startActivity(Intent(this, HomeNewActivity::class.java))
        finish()
    }

    override fun onCheckPhoneSuccess() {
    }

    override fun setViewId(): Int {
        return R.layout.activity_wechat_login
    }

    /**
     * The fence result replaces the values from the fix, including adCode, and re-checks the
     * submit state directly.
     */
    override fun onFenceInfo(bean: FenceInfoBean) {
        province = bean.province
        city = bean.city
        district = bean.district
        adCode = bean.adcode
        findViewById<TextView>(R.id.wechat_site_tv).text = province + city + district
        checkSubmit()
    }

    /**
     * The countdown starts only after the server confirms the send, which also closes the
     * picture-code dialog.
     */
    override fun onAuthCodeSuccess() {
        showShortToast("验证码已发送")
        codeTimer.start()
        dialog?.dismiss()
    }

    /**
     * Posts to the main looper, so the view changes on the UI thread whichever thread calls this.
     */
    override fun onAuthCodeSent(enable: Boolean) {
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                findViewById<TextView>(R.id.wechat_code_tv)
                    .isEnabled = enable
            }

        })

    }

    override fun onCityList(list: String) {
        locationList = list
    }

    /**
     * Cancels the countdown so its ticks cannot reach views after the activity is destroyed.
     */
    override fun onDestroy() {
        codeTimer.cancel()
        super.onDestroy()
    }

    /**
     * Shows the server's message and closes any loading dialog left open by the request.
     */
    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showShortToast(msg)
        dismissLoadingDialog()
    }

    override fun requestFailure(t: Throwable?) {
        super.requestFailure(t)
        dismissLoadingDialog()
    }

    /**
     * 展示图形验证码弹框
     */
    private fun showVerificationDialog() {
        // Built once; the listeners below are set again on each show, so they read the phone field
        // at the time of the click.
        if (dialog == null) {
            dialog =
                VerificationCodeDialog(this, R.style.ActionSheetDialogStyle)
            dialog?.create()
        }
        dialog?.setOkClickListener(object :
            VerificationCodeDialog.OnOkClickListener {
            override fun onOkClickListener() {
                // A picture code must be typed before the SMS request is sent.
                if (dialog?.image.isNullOrEmpty()) {
                    showShortToast("请输入图形码")
                    return
                }
                mRegisterPresenter.sendAuthCode(
                    picKey, dialog?.image
                    , findViewById<EditText>(R.id.wechat_phone_et).text.toString()
                )
            }
        })
        dialog?.setImageClickListener(object :
            VerificationCodeDialog.OnImageClickListener {
            override fun onImageClickListener() {
                // Tapping the image asks for a new picture, and onPicCode then replaces picKey.
                mRegisterPresenter.loadPicCode()
            }
        })
        // Guards against calling show on a dialog that is already visible.
        if (dialog != null && !dialog!!.isShowing) {
            dialog?.show()
        }
    }

    /**
     * Each new picture replaces the key, so only the latest picture's key is sent with the code.
     */
    override fun onPicCode(picB64: String, key: String) {
        picKey = key
        dialog?.setBitmap(picB64)
    }

    /**
     * Builds the start intent with the same four keys that initData reads back.
     */
    companion object launcher {
        fun toWechatLogin(
            context: Context, nickname: String, sex: String,
            openid: String, unionid: String
        ) {
            val wechatIntent = Intent(context, WechatLoginActivity::class.java).apply {
                putExtra("nickname", nickname)
                putExtra("sex", sex)
                putExtra("openid", openid)
                putExtra("unionid", unionid)
            }
            context.startActivity(wechatIntent)
        }
    }
}
