/*
 * Shows a web page under a titled header. Callers use to() to start the screen with a title and a
 * path passed as intent extras. initView reads the extras, writes the title to the header and
 * hands the full address to the base class's initWebView. The back button closes the screen.
 */
package com.elrolix.peoplesafety.Activity.common

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.elrolix.peoplesafety.Base.BaseWebsActivity
import com.elrolix.peoplesafety.Base.DefaultWebViewClient
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.api.ApiConstants

import kotlinx.android.synthetic.main.activity_only_web_realy.*

/**
 *@description: 展示网页的Activity
 */
class ShowWebActivity : BaseWebsActivity() {

    var title = ""
    var url = ""

    companion object {
        /**
         * The url argument is a path, not a full address, because initView prefixes it with
         * ApiConstants.getRootUrl().
         */
        fun to(context: Context, title: String, url: String) {
            val intent = Intent(context, ShowWebActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    override fun setViewId(): Int = R.layout.activity_only_web_realy

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        title = intent.getStringExtra("title")
        url = intent.getStringExtra("url")
        tv_center.text = title

        // The root and the path are joined with no separator added, so for a path like news/1 the
        // slash between them must come from one of the two parts.
        initWebView(ll_main, ApiConstants.getRootUrl() + url,DefaultWebViewClient())
        // The back button behaves like the system back action.
        iv_left.setOnClickListener {
            onBackPressed()
        }
    }


}
