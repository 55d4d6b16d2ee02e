/*
 * Reads a model id, a type id and a type name from its extras, loads the picture tip for that
 * model and type through ClueLuckyCarPresenter, and lets the user pick one image. Submitting hands
 * that single image to InstaShotPresenter. The presenter reads the type id and remark back from
 * this activity through getTypeId and getRemark. Both presenters are built lazily, with this
 * activity as their view.
 */
package com.elrolix.peoplesafety.Activity.clue.report

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.Base.Constant
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.ImageUtil
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils
import com.elrolix.peoplesafety.View.PeopleSafeUtil.UploadHelper
import com.elrolix.peoplesafety.javabean.ClueFiles
import com.elrolix.peoplesafety.javabean.clue.ClueLuckyCarIndexBean
import com.elrolix.peoplesafety.javabean.clue.ClueTipBean
import com.elrolix.peoplesafety.javabean.clue.ClueTreeTypeBean
import com.elrolix.peoplesafety.presenter.clue.ClueLuckyCarPresenter
import com.elrolix.peoplesafety.presenter.clue.InstaShotPresenter

/**
 * A lucky-car photo clue of one type: shows the type's picture tip, takes the photo, uploads it to
 * the clue file service and reports it with the type (as a quick snapshot report).
 */
class ClueLuckyCarTakeImgActivity : BaseActivity(), ClueLuckyCarPresenter.ClueLuckyCarView,
    InstaShotPresenter.InstaShotView {

    companion object {
        /**
         * The request code for the image pick; results with other codes go to the superclass.
         */
        private const val PICK_IMAGE = 111

        @JvmStatic
        fun start(context: Context, modelId: String?, typeId: String?, typeName: String?) {
            context.startActivity(Intent(context, ClueLuckyCarTakeImgActivity::class.java)
                .putExtra("modelId", modelId).putExtra("typeId", typeId).putExtra("typeName", typeName))
        }
    }

    /**
     * Lazy, so the presenter is built only when initView first calls getTip.
     */
    private val tipPresenter by lazy { ClueLuckyCarPresenter(this) }
    private val reportPresenter by lazy { InstaShotPresenter(this) }
    /**
     * The chosen image. It stays null until a pick succeeds, and each new pick replaces the
     * previous one.
     */
    private var photo: ClueFiles? = null

    override fun setViewId(): Int = R.layout.activity_luckycar_take_img

    override fun initView() {
        findViewById<TextView>(R.id.tv_center).text = intent.getStringExtra("typeName")
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
        findViewById<Button>(R.id.luckycar_take_btn).setOnClickListener {
            UploadHelper.selectImageFromStore(this, PICK_IMAGE)
        }
        findViewById<Button>(R.id.luckycar_submit_btn).setOnClickListener {
            val file = photo
            // Without a picked image the user only sees a toast; otherwise a one-element list is
            // reported.
            if (file == null) showShortToast("请先拍摄车辆照片") else reportPresenter.report(mutableListOf(file))
        }
        // Missing extras are sent as empty strings rather than null.
        tipPresenter.getTip(intent.getStringExtra("modelId") ?: "", intent.getStringExtra("typeId") ?: "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful pick that carries a data URI is handled here; everything else,
        // including a cancel, falls through to super.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data?.data != null) {
            val path = UploadHelper.getImageAbsolutePath(this, data.data)
            // The resolved path is stored in fileId and the type is marked as a photo; the same
            // path is shown on screen.
            photo = ClueFiles().apply { fileId = path; type = Constant.UPLOAD_FILE_TYPE_PHOTO }
            findViewById<TextView>(R.id.luckycar_photo_tv).text = path
        } else super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getTipSuccess(tip: ClueTipBean) {
        findViewById<TextView>(R.id.luckycar_tip_tv).text = tip.tipContent
        // The tip picture arrives as a Base64 string. With no imgId, only the tip text is shown.
        tip.imgId?.let {
            val bitmap: Bitmap? = PublicUtils.base64ToBitmap(it)
            ImageUtil.GlideImage(bitmap, findViewById(R.id.luckycar_tip_iv))
        }
    }

    /**
     * This screen shows no index types, so the callback does nothing.
     */
    override fun getIndexType(bean: ClueLuckyCarIndexBean) {}

    // ---- the report (the presenter uploads the photo first) ----

    override fun getTypeId(): String? = intent.getStringExtra("typeId")

    /**
     * The remark is the type name followed by the model id in brackets: for example, type name "A"
     * and model id "7" give "A (7)".
     */
    override fun getRemark(): String = "${intent.getStringExtra("typeName")} (${intent.getStringExtra("modelId")})"

    override fun trafficReportSuccess() {
        showShortToast("举报成功")
        finish()
    }

    override fun typeTree(tree: List<ClueTreeTypeBean>) {}

    override fun responseError(code: Int, msg: String?) {
        // Errors may arrive off the main thread, so the dialog and the toast are posted to the UI
        // thread. A null message shows an empty toast.
        runOnUiThread {
            dismissLoadingDialog()
            showShortToast(msg ?: "")
        }
    }
}
