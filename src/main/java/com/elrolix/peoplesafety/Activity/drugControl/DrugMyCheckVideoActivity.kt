/*
 * Shows the user's history of check videos and opens a chosen one for playback. initData attaches
 * this activity to the presenter, wires the RecyclerView and its click listener, then asks the
 * presenter for the list. The list callback appends the results to mVideoList and hands a copy to
 * the adapter. A tapped row's position looks up that entry's sessionId, and the presenter's sign
 * callback starts DrugPlayVideoActivity with the returned MediaInfoBean.
 */
package com.elrolix.peoplesafety.Activity.drugControl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixtevo.webrtclibrary.MediaInfoBean
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.DrugCheckVideoBean
import com.elrolix.peoplesafety.presenter.DrugMyCheckVideoPresenter

import java.io.Serializable

class DrugMyCheckVideoActivity : BaseActivity(), DrugMyCheckVideoPresenter.DrugMyCheckVideoView {

    val TAG = javaClass.simpleName

    /**
     * Created only in initData, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var drugMyCheckVideoPresenter: DrugMyCheckVideoPresenter
    var checkVideoAdapter: CheckVideoAdapter?= null
    /**
     * Click positions index this list, so it must stay in the same order as the adapter's copy.
     */
    var mVideoList = mutableListOf<DrugCheckVideoBean>()

    override fun setViewId(): Int {
        return R.layout.activity_drug_my_check_video
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_center).text = "抽检反馈历史"
    }

    override fun initData(savedInstanceState: Bundle?) {
        drugMyCheckVideoPresenter = DrugMyCheckVideoPresenter()
        // The view is attached before any request is made, so the presenter has this activity to
        // call back into.
        drugMyCheckVideoPresenter.attachView(this)

        checkVideoAdapter = CheckVideoAdapter(this)
        val manager = LinearLayoutManager(this)  //线性布局
        findViewById<RecyclerView>(R.id.drug_my_check_video_rv).adapter = checkVideoAdapter
        findViewById<RecyclerView>(R.id.drug_my_check_video_rv).layoutManager = manager
        findViewById<RecyclerView>(R.id.drug_my_check_video_rv).addItemDecoration(DividerItemDecoration(this,
            DividerItemDecoration.VERTICAL))

        checkVideoAdapter?.setOnItemClickListener(object : BaseRecyAdapter.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                playVideo(position)
            }

        })
        // Requested last, after the adapter and click listener are in place.
        drugMyCheckVideoPresenter.getMyCheckVideoList()
    }

    override fun getMyCheckVideoListSuccess(videoList: List<DrugCheckVideoBean>) {
        // Each success appends, so a second call would add its items after the earlier ones
        // instead of replacing them.
        mVideoList.addAll(videoList)
        checkVideoAdapter?.updataList(mVideoList)
    }


    override fun responseError(code:Int,msg: String?) {
        super.responseError(code, msg)
        showToast(msg)
    }

    override fun getVideoSignBeanSuccess(mediaInfoBean: MediaInfoBean) {
        val intent = Intent(this,DrugPlayVideoActivity::class.java)
        // The cast throws ClassCastException if MediaInfoBean is not Serializable.
        intent.putExtra("data", mediaInfoBean as Serializable)
        startActivity(intent)
    }

    fun playVideo(position: Int){
        Lg.i(TAG,"---playVideo==="+position)
        // A position maps straight to mVideoList because updataList copies that whole list into
        // the adapter.
        drugMyCheckVideoPresenter.getVideoSign(mVideoList[position].sessionId)
    }

    class CheckVideoAdapter(context: Context?) : BaseRecyAdapter(context, R.layout.item_drugs_check_video){
        /**
         * Kept separate from the activity's list and replaced wholesale on each update.
         */
        var videoList = mutableListOf<DrugCheckVideoBean>()
        override fun getItemCount(): Int {
            return videoList.size
        }
        override fun onBindViewHolder(holder: MYViewholder, position: Int) {
            holder.convertView.findViewById<TextView>(R.id.item_drugs_check_video_time_tv).text = videoList[position].createTime
        }

        fun updataList(list: List<DrugCheckVideoBean>) {
            // Clearing first makes the adapter hold exactly the passed list, with no leftover
            // rows.
            videoList.clear()
            videoList.addAll(list)
            notifyDataSetChanged()
        }

        override fun setRecyclable(): Boolean {
            return true
        }
    }
}
