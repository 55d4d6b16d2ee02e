/*
 * Loads a group's web page in a WebView and lets the user share that page's link to WeChat or QQ
 * through the Umeng share API, or save a screenshot of the screen. initView reads the "name" extra
 * and builds the share popup, and initData builds the page URL from the alarm API host and the
 * "id" extra. Each share button first stores its platform in a field and then calls toShare, which
 * reads that field together with url and name. A share tap before initData has assigned url
 * throws.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard.group

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elrolix.peoplesafety.Base.BaseWebsActivity
import com.elrolix.peoplesafety.Base.PhotoJsBridge
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.imui.util.PopupWindowFactory
import com.elrolix.peoplesafety.Utils.ImageUtil
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.api.ApiConstants
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlin.properties.Delegates

class QrcodeGroupWebActivity : BaseWebsActivity(), UMShareListener {

    /**
     * Created in initPopup; the share icon's click handler shows it and each popup button
     * dismisses it.
     */
    private var windowFactory: PopupWindowFactory? = null
    /**
     * Holds the platform picked in the popup; toShare passes it to ShareAction.
     */
    private var platform: SHARE_MEDIA? = null

    /**
     * Reading this before initData assigns it throws IllegalStateException, so toShare depends on
     * initData having run.
     */
    private var url by Delegates.notNull<String>()
    private var name by Delegates.notNull<String>()

    override fun setViewId(): Int {
        return R.layout.activity_web_qrcode
    }

    override fun initView() {
        initPopup()
        // The !! makes a missing "name" extra throw NullPointerException here.
        name = intent.getStringExtra("name")!!
        findViewById<TextView>(R.id.tv_center).text = "面对面加组"
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.mipmap.group_btn_share)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            windowFactory?.showAtLocation(findViewById<ImageView>(R.id.iv_right), Gravity.CENTER, 0, 0)
        }
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }
    }

    private fun initPopup() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.popup_share_group, null)
        windowFactory = PopupWindowFactory(this, contentView, 1)
        val mWechat = contentView.findViewById<LinearLayout>(R.id.ll_wechat)
        val mQQ = contentView.findViewById<LinearLayout>(R.id.ll_qq)
        val mPicture = contentView.findViewById<LinearLayout>(R.id.ll_picture)

        mWechat.setOnClickListener {
            platform = SHARE_MEDIA.WEIXIN
            toShare()
            windowFactory?.dismiss()
        }
        mQQ.setOnClickListener {
            platform = SHARE_MEDIA.QQ
            toShare()
            windowFactory?.dismiss()
        }
        mPicture.setOnClickListener {
            windowFactory?.dismiss()
            // Captures the whole decor view, popup already dismissed, and the toast shows whatever
            // path value the call returns.
            val toShot = ImageUtil.getScreenImage(window.decorView)
            showShortToast("截图已保存到：$toShot")
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        val baseUrl = ApiConstants.getAlarmApiHost()
        // replace removes every occurrence of "skynet/" from the host string, not just a trailing
        // one.
        val newUrl = baseUrl.replace("skynet/", "")
        // If the "id" extra is absent, getStringExtra returns null and string concatenation writes
        // the text "null" into the URL.
        url = newUrl + "dist/#/securityPatron/groups?groupId=" + intent.getStringExtra("id")
        Lg.i(QrcodeGroupWebActivity::class.java.simpleName, "=================" + url)
        initWebView(findViewById<WebView>(R.id.web), url, PhotoJsBridge())
    }

    override fun responseError(code: Int, msg: String) {
        // Error codes -1 and 0 are swallowed silently; any other code shows its message as a
        // toast.
        if (code != -1 && code != 0) {
            showShortToast(msg)
        }
    }

    private fun toShare() {
        // The shared link is the same URL the WebView loaded.
        val web = UMWeb(url)
        web.setTitle("邀请您加入“$name”守护组")//标题
        web.setDescription("打开“公安110”扫描二维码即可进入守护组")//描述
        web.setThumb(UMImage(this@QrcodeGroupWebActivity, R.mipmap.logo_all_write))  //缩略图

        ShareAction(this@QrcodeGroupWebActivity)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(this@QrcodeGroupWebActivity)
                .share()
    }

    override fun onResult(p0: SHARE_MEDIA?) {

    }

    override fun onCancel(p0: SHARE_MEDIA?) {

    }

    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {

    }

    override fun onStart(p0: SHARE_MEDIA?) {

    }

}
