/*
 * Runs a phone-number sign-up screen and acts as the view for RegisterPresenter, whose callbacks
 * feed results back into this activity. Getting a code is a chain: sendCode checks the phone,
 * checkPhone leads to onCheckPhoneSuccess, which opens the image-code dialog, and the OK button
 * sends that answer with picKey; onAuthCodeSuccess then starts the countdown. The area fields
 * (province, city, district, adCode) are shared: a location fix, fence info or a picker choice
 * each overwrites them, and whichever came last is what toRegist submits. The area picker can only
 * open once onCityList has stored the city data in locList.
 */
package com.elrolix.peoplesafety.Activity.common

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.citywheel.CityConfig
import com.lljjcoder.style.citypickerview.CityPickerView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.Base.Constant
import com.elrolix.peoplesafety.PeopleSafetyApplication
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Tools.imui.util.KeyBoardUtils
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.View.dialog.VerificationCodeDialog
import com.elrolix.peoplesafety.javabean.FenceInfoBean
import com.elrolix.peoplesafety.presenter.RegisterPresenter

import kotlinx.android.synthetic.main.activity_registers.*

import org.apache.commons.lang3.StringUtils

import pub.devrel.easypermissions.EasyPermissions

class RegistersActivity : BaseActivity(), AMapLocationListener, RegisterPresenter.RegisterView,
        EasyPermissions.PermissionCallbacks {
    val TAG = this.javaClass.simpleName
    /**
     * One 60 000 ms timer with 1 000 ms ticks; onAuthCodeSuccess starts it and onDestroy cancels
     * it.
     */
    private var timeCount= TimeCount(60*1000, 1000)
    private var registerPresenter = RegisterPresenter()

    //手机号
    private var phoneNum = ""
    /**
     * Only read on success, where it goes out as the invitation_group_id extra.
     */
    private var policeGroupId=""

    /**
     * Holds the district id, or the city id when a picked area has no district; it is sent to
     * register together with the three names.
     */
    private var adCode = ""
    private var province = ""
    private var city = ""
    private var district = ""
    private val pickerView = CityPickerView()
    /**
     * Raw city data from onCityList; while empty, showChooseLocPick loads it instead of opening
     * the picker.
     */
    private var locList: String = ""
    var isChecked = false
    var dialog: VerificationCodeDialog? = null
    /**
     * Key of the latest image code from onPicCode, sent back with the typed answer in
     * sendAuthCode.
     */
    private var picKey:String = ""

    override fun setViewId(): Int {
        return R.layout.activity_registers
    }

    override fun initView() {
        this@RegistersActivity.tv_auth_code.setOnClickListener {
            sendCode()
        }
        btn_register.setOnClickListener { toRegist() }
        tv_user_protocol.setOnClickListener { toProtocol() }

        iv_delete_photo.setOnClickListener {
            et_photo.setText("")
        }
        iv_look_one_pwd.setOnClickListener {
            showPwd(iv_look_one_pwd, et_one_pwd)
        }
        iv_look_two_pwd.setOnClickListener {
            showPwd(iv_look_two_pwd, et_two_pwd)
        }

        iv_left.setOnClickListener {
            onBackPressed()
        }

        // Keeps the clear-phone icon visible only while the phone field has text.
        this@RegistersActivity.et_photo.addTextChangedListener(textWatcher)

        // Assigning the flags replaces every other paint flag on the label with the underline
        // alone.
        tv_site.paint.flags=Paint.UNDERLINE_TEXT_FLAG
        tv_site.setOnClickListener {
            showChooseLocPick()
        }
    }

    /**
     * Creates the dialog once and reuses it, but sets its listeners again on each call; show() is
     * skipped if the dialog is already on screen.
     */
    private fun buildVerificationCodeDialog(){
        if (dialog==null){
            dialog = VerificationCodeDialog(this, R.style.ActionSheetDialogStyle)
            dialog?.create()
        }
        dialog?.setOkClickListener(object : VerificationCodeDialog.OnOkClickListener {
            override fun onOkClickListener() {
                val vcStr = dialog?.image
                // A null or empty answer is stopped here, so no request is sent.
                if (vcStr == null || vcStr.isEmpty()){
                    showShortToast("请输入图形码")
                    return
                }
                // Reads the phone again from the field, so edits made after checkPhone are what
                // get sent.
                registerPresenter.sendAuthCode(picKey,dialog?.image,et_photo.text.toString())
            }
        })
        dialog?.setImageClickListener(object : VerificationCodeDialog.OnImageClickListener {
            override fun onImageClickListener() {
                // Asks for a new image; the result comes back through onPicCode.
                registerPresenter.loadPicCode()
            }
        })
        dialog?.let {
            if (!it.isShowing){
                it.show()
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The view must be attached before the first requests, since their callbacks call into
        // this activity.
        registerPresenter.setView(this)
        initLocation(this)
        startLoc()
        initPickerView()
    }

    private fun initPickerView(){
        registerPresenter.loadCityList()
    }

    override fun responseError(code: Int, msg: String?) {
        // The keyboard is closed first so it does not cover the toast.
        KeyBoardUtils.closeKeybord(this)
        // Code 1011 gets a long toast and every other code a short one.
        if (1011 == code) {
            showLongToast(msg)
        } else {
            showShortToast(msg)
        }
    }

    private fun sendCode(){
        val s = this@RegistersActivity.tv_auth_code.text.toString()
        // The label text doubles as state: only its default text allows a new request, so while
        // TimeCount shows e.g. "重新获取(42s)" the user is told to wait.
        if (s == getString(R.string.get_verify_code)){
            phoneNum = this@RegistersActivity.et_photo.text.toString()
            // Only the length is checked here, which must equal Constant.PHONE_LENGTH; the content
            // is not.
            if (phoneNum.isEmpty() || phoneNum.length != Constant.PHONE_LENGTH){
                showShortToast(getString(R.string.please_imput_phone_num))
                return
            }
            registerPresenter.checkPhone(phoneNum)
        }else{
            showShortToast(getString(R.string.please_wait_retry))
        }
    }

    //注册
    private fun toRegist() {
        phoneNum = et_photo.text.toString()
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length != Constant.PHONE_LENGTH) {
            showShortToast(getString(R.string.please_imput_phone_num))
            return
        }
        if (TextUtils.isEmpty(phoneNum)) {
            showShortToast("请先获取验证码")
            return
        }
        val authCode = et_auth_code.text.toString()
        // The code must be exactly 6 characters long.
        if (TextUtils.isEmpty(authCode) || authCode.length != 6) {
            showShortToast(getString(R.string.please_imput_code_num))
            return
        }
        // Both entries are trimmed before the checks, so surrounding spaces neither count toward
        // the 6-character minimum nor break the match.
        val pwd_regist = et_one_pwd.text.toString().trim()
        val two_pwd_regist = et_two_pwd.text.toString().trim()
        if (TextUtils.isEmpty(pwd_regist)) {
            showShortToast(getString(R.string.please_imput_password))
            return
        }
        if (pwd_regist.length < 6) {
            showShortToast(getString(R.string.please_imput_password_long))
            return
        }
        if (pwd_regist != two_pwd_regist) {
            showShortToast(getString(R.string.please_imput_same_password))
            return
        }
        val site = tv_site.text.toString()
        // With no area, the picker is opened; if the city data has not arrived yet, this only
        // starts loading it.
        if (TextUtils.isEmpty(site.trim())){
            showShortToast("获取定位失败，请选择当前所在地")
            showChooseLocPick()
            return
        }
        // Registration stops silently here if checkNet returns false.
        if (!checkNet()) {
            return
        }
        // The area values are whatever the location fix, the fence info or the picker wrote last.
        registerPresenter.register(phoneNum,pwd_regist,authCode,adCode,province,city,district)
    }

    //协议页
    fun toProtocol() {
        PeopleSafetyApplication.initApiClient()
        startActivity(Intent(this, AgreementActivity::class.java))
    }

    var textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun afterTextChanged(editable: Editable) {
            val iv_delete_photo = this@RegistersActivity.iv_delete_photo
            val et_photo = this@RegistersActivity.et_photo

            // Hides the clear icon when the field is empty and shows it otherwise.
            if (et_photo.text.length == 0) {
                iv_delete_photo.visibility = View.GONE
            } else {
                iv_delete_photo.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Its labels are what sendCode compares against: countdown text blocks new requests, and
     * onFinish puts back the default text that allows them again.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            this@RegistersActivity.tv_auth_code.setText(R.string.get_verify_code)
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 42 500 ms left shows "42s".
            this@RegistersActivity.tv_auth_code.setText("重新获取(" + millisUntilFinished / 1000 + "s)")
        }
    }

    fun showChooseLocPick(){
        // The first tap only loads the data, and onCityList does not open the picker, so the user
        // must tap again.
        if (locList.isEmpty()){
            initPickerView()
            return
        }
        val cityConfig = CityConfig.Builder()
                .build()
        cityConfig.setShowGAT(true)
        // Selects the current area as the default so the wheels open on it.
        cityConfig.setDefaultProvinceName(province)
        cityConfig.setDefaultCityName(city)
        cityConfig.setDefaultDistrict(district)
        pickerView.setConfig(cityConfig)

        pickerView.init(this, locList)
        pickerView.setOnCityItemClickListener(object : com.lljjcoder.Interface.OnCityItemClickListener() {

            @SuppressLint("SetTextI18n")
            override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
                super.onSelected(province, city, district)
                // Calling toString on a null name gives the text "null", so these fields hold that
                // text for a level that was not picked.
                this@RegistersActivity.province = province?.name.toString()
                this@RegistersActivity.city = city?.name.toString()
                this@RegistersActivity.district = district?.name.toString()
                this@RegistersActivity.adCode = district?.id.toString()
                // When no district is picked, the district is cleared and the city id becomes
                // adCode; otherwise district?.id.toString() would have stored the text "null".
                if (district==null){
                    this@RegistersActivity.district =""
                    this@RegistersActivity.adCode =city?.id.toString()
                }

                this@RegistersActivity.tv_site.text = this@RegistersActivity.province + this@RegistersActivity.city + this@RegistersActivity.district
                Lg.i(TAG, "---選定了===" + this@RegistersActivity.province + this@RegistersActivity.city + this@RegistersActivity.district + this@RegistersActivity.adCode)
            }

            override fun onCancel() {
                super.onCancel()
                Lg.i(TAG, "---取消了===")
            }

        })
        pickerView.showCityPicker()
    }

    override fun onLocationChanged(location: AMapLocation?) {
        Lg.i(TAG, "---onLocationChanged===$location")
        // Fixes whose longitude truncates to 0 are ignored; for example, 0.7 becomes 0, so that
        // fix is skipped and updates keep coming.
        if (null == location||location.longitude.toInt() == 0) {
            return
        }
        // Stops after the first usable fix, so later fixes cannot overwrite a choice made in the
        // picker.
        stopLocation()
        SpHelper.getInstance().setLocation(location)
        SpHelper.getInstance().setLatLng(location)
        this@RegistersActivity.province = location.province
        this@RegistersActivity.city = location.city
        this@RegistersActivity.district = location.district
        this@RegistersActivity.adCode = location.adCode
        this@RegistersActivity.tv_site.text = location.province + location.city + location.district
        // The fence reply may then replace the area through onFenceInfo.
        registerPresenter.queryFence(location.latitude.toString(),location.longitude.toString())
    }

    override fun onRegisterSuccess() {
        showShortToast(getString(R.string.register_success))
        // The login event is sent before moving to the home screen; finish() takes the sign-up
        // screen off the back stack.
        EventBusHelper.sendEventBusMsg(EventBusHelper.LOGIN_SUCCESS)
        val intent = Intent(this, HomeNewActivity::class.java)
        intent.putExtra("invitation_group_id",policeGroupId)
        startActivity(intent)
        finish()
    }

    override fun onFenceInfo(bean: FenceInfoBean) {
        // Overwrites the location-derived area with the fence's own values, adcode included.
        this@RegistersActivity.province = bean.province
        this@RegistersActivity.city = bean.city
        this@RegistersActivity.district = bean.district
        this@RegistersActivity.adCode = bean.adcode
        this@RegistersActivity.tv_site.text = this@RegistersActivity.province + this@RegistersActivity.city + this@RegistersActivity.district
    }

    override fun onAuthCodeSuccess() {
        showShortToast("验证码已发送")
        // The countdown starts only after the server confirms the send, and the dialog closes at
        // that point.
        timeCount.start()
        dialog?.dismiss()
    }

    override fun onAuthCodeSent(enable: Boolean) {
        // Posting to the main looper lets the presenter call this from any thread while the view
        // is still changed on the UI thread.
        Handler(Looper.getMainLooper()).post {
            this@RegistersActivity.tv_auth_code.isEnabled = enable
        }
    }

    override fun onCityList(list: String) {
        // Only stores the data; showing the picker waits for the next tap.
        locList=list
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Lg.i(TAG, "---onRequestPermissionsResult===$permissions")
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        Lg.i(TAG, "---拒绝的权限===" + StringUtils.join(perms, "|"))
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        Lg.i(TAG, "---通过的权限===" + StringUtils.join(perms, "|"))
        // Location starts again once coarse location is granted, since startLoc in initData may
        // have run without it.
        if (perms.contains("android.permission.ACCESS_COARSE_LOCATION")){
            startLoc()
        }
    }

    // Toggles the password field between visible and hidden input
    private fun showPwd(imgSwipe: ImageView, passSwipe: EditText) {
        // The toggle keys off an exact inputType of 0x91, so any other value, including whatever
        // the layout starts with, makes the first tap reveal the password. 0x81 is the text class
        // with the password variation, which hides it again.
        if (passSwipe.inputType != InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            imgSwipe.setImageResource(R.mipmap.regsiter_btn_show)
            passSwipe.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            imgSwipe.setImageResource(R.mipmap.login_btn_hide)
            passSwipe.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
    }

    override fun onCheckPhoneSuccess() {
        buildVerificationCodeDialog()
    }

    override fun onPicCode(picB64: String,key:String) {
        // The key is stored before the image is shown, so the next OK sends the key that matches
        // this image.
        picKey = key
        dialog?.setBitmap(picB64)
    }

    override fun onDestroy() {
        // Cancelling stops ticks from writing to tv_auth_code after the activity is gone.
        timeCount.cancel()
        super.onDestroy()
    }
}
