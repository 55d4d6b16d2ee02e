/*
 * Shows a read-only detail page for one submitted application that arrives as the "data" extra of
 * the intent. initView casts that extra into mApplyInfo and wires the back arrow and title.
 * initData reads only mApplyInfo, so it shows nothing unless initView ran first. It fills the
 * status, advice, personal and settlement fields, then adds one photo cell per file name for each
 * non-empty image list. Each cell loads its picture from the URL returned by
 * ApiConstants.getOutmanFileUrl, hides its delete icon and opens a full-screen view when tapped.
 */
package com.elrolix.peoplesafety.Activity.outman

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.imui.ui.FullImageActivity
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.outman.OutmanMyApplyInfoBean

/**
 * 申请详情页面
 */
class ApplyDetailActivity : BaseActivity() {
    val TAG = this::class.java.simpleName
    /**
     * Only initView sets this. If it stays null, initData leaves every view at its layout default.
     */
    var mApplyInfo : OutmanMyApplyInfoBean? = null


    override fun setViewId(): Int  = R.layout.activity_apply_detail

    /**
     * The non-null cast throws if the "data" extra is missing or has another type.
     */
    override fun initView() {
        //保存传递过来的数据（id，状态等）
        mApplyInfo = intent.getSerializableExtra("data") as OutmanMyApplyInfoBean
        //关闭页面
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
        //标题
        findViewById<TextView>(R.id.tv_center).text = "申请详情"
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Copied into a local val so the null check smart-casts; Kotlin cannot smart-cast a
        // mutable property.
        val applyInfoBean = mApplyInfo
        if (applyInfoBean != null){
            //审核状态
            findViewById<TextView>(R.id.apply_detail_status).text = applyInfoBean.checkStatusDesc
            // The opinion text is only overwritten when advice is non-null, so a null advice keeps
            // whatever the layout shows.
            applyInfoBean.advice?.let { findViewById<TextView>(R.id.apply_detail_opinion).text = it }
            //基本信息
            findViewById<TextView>(R.id.apply_detail_name).text = applyInfoBean.name
            findViewById<TextView>(R.id.apply_detail_phone_number).text = applyInfoBean.phone
            findViewById<TextView>(R.id.apply_detail_ID_number).text = applyInfoBean.idCard
            findViewById<TextView>(R.id.apply_detail_job_number).text = applyInfoBean.certificateNo
            findViewById<TextView>(R.id.apply_detail_business_number_tv).text = applyInfoBean.businessLicenseNo
            // Name and description are joined with no separator: "A" and "B" show as "AB".
            findViewById<TextView>(R.id.apply_detail_address).text = applyInfoBean.serviceAreaName + applyInfoBean.serviceAreaDesc
            findViewById<TextView>(R.id.apply_detail_home_address).text = applyInfoBean.residenceName + applyInfoBean.residenceDesc
            findViewById<TextView>(R.id.apply_detail_service_ability).text = applyInfoBean.serviceDesc
            // Any settlementType other than 1 falls through to the second label.
            findViewById<TextView>(R.id.apply_detail_play_platform).text = if (applyInfoBean.settlementType == 1) "支付宝" else "微信"
            // The account itself is never displayed. A null or empty value reads as unverified,
            // and any other value as verified.
            findViewById<TextView>(R.id.apply_detail_play_account).text = if (applyInfoBean.settlementAccount.isNullOrEmpty()) "未验证" else "已验证"
            //证件信息
            if (applyInfoBean.certificate != null && applyInfoBean.certificate!!.size > 0){
                showNVQImageInGridLayout(applyInfoBean.certificate!!)
            }
            if (applyInfoBean.workLicense != null && applyInfoBean.workLicense!!.size > 0){
                showWorkerImageInGridLayout(applyInfoBean.workLicense!!)
            }
            if (applyInfoBean.businessLicense != null && applyInfoBean.businessLicense!!.size > 0){
                showBusinessImageInGridLayout(applyInfoBean.businessLicense!!)
            }
        }
    }

    /**
    * 在GridLayout显示申请者提交的匠人资质证书图片
    * */
    fun showNVQImageInGridLayout(list : List<String>) {
        // Adds one cell per entry in list order. The grid is never cleared, so a second call would
        // append duplicates.
        for (img: String in list) {
            findViewById<GridLayout>(R.id.apply_detail_certificate_gl)
                    .addView(getImageItemView(ApiConstants.getOutmanFileUrl(img)))
        }
    }

    /**
     *
     * 在GridLayout显示申请者提交的匠人工作证图片
     * */
    fun showWorkerImageInGridLayout(list : List<String>) {
        for (img: String in list) {
            findViewById<GridLayout>(R.id.apply_detail_work_license_gl)
                    .addView(getImageItemView(ApiConstants.getOutmanFileUrl(img)))
        }
    }

    /**
     * 在GridLayout显示申请者提交的营业执照图片
     * */
    fun showBusinessImageInGridLayout(list : List<String>) {
        for (img: String in list) {
            findViewById<GridLayout>(R.id.apply_detail_business_gl)
                    .addView(getImageItemView(ApiConstants.getOutmanFileUrl(img)))
        }
    }

    /**
    * 创建显示图片的view
     */
    fun getImageItemView(path: String) : View{
        val context: Context = this
        // The certificate grid is passed only to supply layout params, and attachToRoot is false.
        // The caller adds the view to whichever grid it needs, so cells in all three grids get
        // params built against the certificate grid.
        val imgView: View = LayoutInflater.from(context).inflate(R.layout.item_gl_photo, findViewById(R.id.apply_detail_certificate_gl), false)
        val imgIv = imgView.findViewById<ImageView>(R.id.ivPhoto)
        val imgDelIv = imgView.findViewById<ImageView>(R.id.ivPhotoDel)
        Tools.showUrlImage(context, path, imgIv)
        // The tag keeps the full URL, not the raw file name from the list.
        imgView.tag = path
        imgIv.setOnClickListener {
            Lg.i(TAG, "---getImageItemView===$path")
            FullImageActivity.showFullImage(this, imgIv, path)
        }
        // The delete icon stays hidden because images on this page cannot be removed.
        imgDelIv.visibility = View.GONE
        return imgView
    }




}
