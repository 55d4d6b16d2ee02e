/*
 * Edits up to three SOS phone numbers for a device. initView splits the comma-joined list from the
 * intent into three text fields, and the save button checks the fields and joins them again before
 * passing them to the presenter. The presenter answers through setSOSPhoneSuccess, which closes
 * the screen, or through responseError, which shows the message. Field one is required, and each
 * non-empty field must be exactly 11 characters long.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.os.Bundle
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.presenter.SOSPhonePresenter
import kotlinx.android.synthetic.main.activity_sos_phone.*

class SOSPhoneActivity : BaseActivity(), SOSPhonePresenter.SOSPhoneView {
    val presenter = SOSPhonePresenter(this)

    companion object {
        const val SOS_PHONES_KEY = "sosPhones"
        const val DEVICE_ID_KEY = "deviceId"
    }

    var deviceId = ""

    override fun setViewId(): Int = R.layout.activity_sos_phone

    override fun initView() {

        // The device id is not edited here; it is sent back unchanged with the saved numbers.
        deviceId = intent.getStringExtra(DEVICE_ID_KEY)

        val phones = intent.getStringExtra(SOS_PHONES_KEY)

        if (!phones.isNullOrEmpty()) {
            val strings = phones.split(",")

            // Only lists of one to three entries are shown. For example, "a,b" fills fields one
            // and two, and a four-entry list fills no field at all.
            if (strings.size == 1) {
                sos_phone_et1.setText(strings[0])
            } else if (strings.size == 2) {
                sos_phone_et1.setText(strings[0])
                sos_phone_et2.setText(strings[1])
            } else if (strings.size == 3) {
                sos_phone_et1.setText(strings[0])
                sos_phone_et2.setText(strings[1])
                sos_phone_et3.setText(strings[2])
            }
        }

        tv_center.text = "sos求救号码"

        iv_left.setOnClickListener {
            finish()
        }

        sos_phone_save.setOnClickListener {
            if (sos_phone_et1.text.toString().isNotEmpty()) {
                // Only the length is checked, not whether every character is a digit.
                if (sos_phone_et1.text.toString().length != 11) {
                    showToast("请输入正确号码")
                    return@setOnClickListener
                }

                // Empty fields are skipped when joining. For example, fields "13800000000", "" and
                // "13900000000" save as "13800000000,13900000000".
                var resultPhones = sos_phone_et1.text.toString()

                if (sos_phone_et2.text.toString().isNotEmpty()) {
                    if (sos_phone_et2.text.toString().length != 11) {
                        showToast("请输入正确号码")
                        return@setOnClickListener
                    }
                    resultPhones += "," + sos_phone_et2.text.toString()
                }

                if (sos_phone_et3.text.toString().isNotEmpty()) {
                    if (sos_phone_et3.text.toString().length != 11) {
                        showToast("请输入正确号码")
                        return@setOnClickListener
                    }
                    resultPhones += "," + sos_phone_et3.text.toString()
                }

                presenter.setSOSPhone(deviceId, resultPhones)
            } else {
                // Reached only when field one is empty: text in a later field gets the in-order
                // message, and all fields empty gets the enter-a-number message.
                if (sos_phone_et2.text.toString().isNotEmpty() ||
                    sos_phone_et3.text.toString().isNotEmpty()
                ) {
                    showToast("请按顺序输入")
                } else {
                    showToast("请输入求救号码")
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showToast(msg)
    }

    override fun setSOSPhoneSuccess() {
        showToast("保存成功")
        // finish runs only after the presenter confirms the save, so a failed save keeps the
        // user's input on screen.
        finish()
    }
}
