/*
 * Shows one locksmith's profile and rating history, for the id passed in the "id" intent extra,
 * which toLocksmithDetail sets. initView wires the views and then asks LocksmithDetailPresenter
 * for two things: the detail record and the list of grades. The presenter answers through
 * getLocksmithDetailSuccess and getLocksmithGradesSuccess. The first fills the header, phone,
 * rating and certificate grid, and the second refills the list that backs the grades adapter.
 * Tapping a certificate thumbnail posts its screen bounds and URL as a sticky FullImageInfo event,
 * then opens FullImageActivity.
 */
package com.elrolix.peoplesafety.Activity.outman

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.imui.enity.FullImageInfo
import com.elrolix.peoplesafety.Tools.imui.ui.FullImageActivity
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.outman.GradesBean
import com.elrolix.peoplesafety.javabean.outman.LockerInfoBean
import com.elrolix.peoplesafety.presenter.outman.LocksmithDetailPresenter
import kotlinx.android.synthetic.main.activity_locksmith_detail.*
import org.greenrobot.eventbus.EventBus

class LocksmithDetailActivity : BaseActivity(),
    LocksmithDetailPresenter.LocksmithDetailView{
    var mLocksmithId: String = ""
    override fun setViewId(): Int {
        return R.layout.activity_locksmith_detail
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    var list: MutableList<GradesBean> = arrayListOf()
    /**
     * The adapter keeps a reference to this exact list instance, so updates must change list in
     * place rather than reassign it.
     */
    var mAdapter  = AskerGradeAdapter(R.layout.item_asker_grade, list)
    val mPresenter: LocksmithDetailPresenter = LocksmithDetailPresenter(this)
    override fun initView() {
        tv_center.text = "修锁工详细信息"
        iv_left.setOnClickListener { finish() }
        locksmith_detail_grades_rv.layoutManager = LinearLayoutManager(this)
        locksmith_detail_grades_rv.adapter = mAdapter
        // The id comes from the "id" extra that toLocksmithDetail puts on the intent, and both
        // presenter calls below use it.
        mLocksmithId = intent.getStringExtra("id")
        mPresenter.getLocksmithDetail(mLocksmithId)
        mPresenter.getLocksmithGrades(mLocksmithId)
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showToast(msg)
    }
    fun  getImageItemView( path: String):View {
        // The grid is passed as parent only so the item gets the right layout params; attachToRoot
        // is false because getLocksmithDetailSuccess adds the view itself.
        val view = LayoutInflater.from(this).inflate(R.layout.item_gird_image, locksmith_detail_certificate_gl, false)
        val imageView = view.findViewById<ImageView>(R.id.item_gird_image)
        Tools.showUrlImage(this, path, imageView)
        imageView.setOnClickListener { setImageUrl(imageView, path) }
        return view
    }
    private fun   setImageUrl( i : View,  imageUrl: String){

        // Records the tapped view's screen position and size, which travel in FullImageInfo
        // together with the URL.
        val location = IntArray(2)
        i.getLocationOnScreen(location)
        val info = FullImageInfo()
        info.setLocationX(location[0])
        info.setLocationY(location[1])
        info.setWidth(i.width)
        info.setHeight(i.height)
        info.setImageUrl(imageUrl)//图片地址
        // Posted as sticky so the event stays in EventBus and is still there for FullImageActivity
        // after it starts; it is posted before startActivity for that reason.
        EventBus.getDefault().postSticky(info)
        startActivity(Intent(this, FullImageActivity::class.java))
    }
    override fun getLocksmithGradesSuccess(data: List<GradesBean>) {
        // Clearing and refilling the shared list, then calling notifyDataSetChanged, keeps the
        // adapter in sync without replacing its data.
        list.clear()
        list.addAll(data)
        locksmith_detail_grades_num_tv.text = "历史评价（共${list.size}条评价）"
        mAdapter.notifyDataSetChanged()
    }

    override fun getLocksmithDetailSuccess(data: LockerInfoBean) {
        if (data.facePhoto.isNullOrEmpty()){
            locksmith_detail_iv.setImageResource(R.mipmap.bg_user_header)
        }else{
            Tools.showUrlImage(this, ApiConstants.getPhotoUrl(data.facePhoto),locksmith_detail_iv)
        }
        locksmith_detail_name_tv.text = data.name
        val phone = data.phone.trim()
        // Only 11-character numbers are masked: for "13812345678", substring(0,3) gives "138" and
        // substring(7) gives "5678", so the result is "138****5678"; any other length is shown
        // unmasked.
        if (phone.length == 11) {
            // keep the first three and the last four digits visible
            val mask = phone.substring(0, 3) + "****" + phone.substring(7, phone.length)
            locksmith_detail_phone_tv.text = mask
        } else {
            locksmith_detail_phone_tv.text = data.phone
        }
        locksmith_detail_grade_rating.rating = data.grades.toFloat()
        locksmith_detail_grade_tv.text = "${data.grades}分 | 服务${data.counter}次"
        // Each certificate path is turned into a full URL and appended to the grid as a clickable
        // thumbnail.
        for (item in data.certificate){
            locksmith_detail_certificate_gl.addView(getImageItemView(ApiConstants.getOutmanFileUrl(item)))
        }
        locksmith_detail_service_tv.text = data.serviceDesc
    }
    /**
     * Binds one GradesBean per row: reviewer name, time, remark and a star rating taken from
     * grades.
     */
    class AskerGradeAdapter(lay: Int, data: List<GradesBean>) :
        BaseQuickAdapter<GradesBean, BaseViewHolder>(lay, data) {
        override fun convert(helper: BaseViewHolder, item: GradesBean) {
            helper.setText(R.id.item_asker_grade_name_tv,item.userName)
                    .setText(R.id.item_asker_grade_time_tv,item.gradesTime)
                    .setText(R.id.item_asker_grade_content_tv,item.gradesRemark)
            (helper.getView(R.id.item_asker_grade_rating) as RatingBar).rating = item.grades.toFloat()
        }

    }
    companion object {
        /**
         * Starts LocksmithDetailActivity with the id stored under the "id" key that initView
         * reads.
         */
        fun toLocksmithDetail(context: Context,id: String) {
            val intent = Intent(context, LocksmithDetailActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

}
