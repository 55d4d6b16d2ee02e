/*
 * Shows the user's service QR code. initView asks the presenter for it, and the presenter calls
 * userQrcode with a display name and a Base64 image string, which is decoded into the image view.
 */
package com.elrolix.peoplesafety.Activity.outman

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64

import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.presenter.outman.UserQrcodePresenter

import kotlinx.android.synthetic.main.activity_user_qrcode.*

class UserQrcodeActivity : BaseActivity(), UserQrcodePresenter.UserQrcodeView {
    val mPresenter = UserQrcodePresenter(this)
    override fun userQrcode(name: String, qrCodeImg: String) {
        user_qrcode_name_tv.text = name
        user_qrcode_iv.setImageBitmap(stringtoBitmap(qrCodeImg))
    }
    override fun setViewId(): Int = R.layout.activity_user_qrcode
    override fun initData(savedInstanceState: Bundle?) {
    }
    override fun initView() {
        tv_center.text = "服务二维码"
        iv_left.setOnClickListener {
            finish()
        }
        // Requested as soon as the views are set up; initData does nothing here.
        mPresenter.getUserQrcode()
    }

    // Returns null either when the string is not valid Base64 (the exception is caught) or when
    // BitmapFactory cannot read the bytes as an image. In both cases setImageBitmap receives null
    // and the view shows no image.
    fun stringtoBitmap(imgBase64: String): Bitmap? {
        try {
            val bitmapArray = Base64.decode(imgBase64, Base64.DEFAULT)
            return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun responseError(code: Int, errMsg: String?) {
        super.responseError(code, errMsg)
        showToast(errMsg)
    }

}
