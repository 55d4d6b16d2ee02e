/*
 * Shows a vertical list of drug-check videos for one drugster, in one-way or two-way mode, and
 * opens a player when an item is tapped. initView builds the adapter and RecyclerView, then
 * initData asks the presenter for the list that matches mode. The presenter answers through the
 * success callbacks, which refill mVideoList and pass it to the adapter. A tap reads that row's
 * sessionId from mVideoList and requests its media info, and the reply starts
 * DrugPlayVideoActivity. mCheckVideoAdapter is lateinit, so initView must run before any list
 * callback arrives.
 */
package com.elrolix.peoplesafety.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtevo.webrtclibrary.MediaInfoBean
import com.elrolix.peoplesafety.Activity.drugControl.DrugMyCheckVideoActivity
import com.elrolix.peoplesafety.Activity.drugControl.DrugPlayVideoActivity
import com.elrolix.peoplesafety.Base.BaseFragment
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.DrugCheckVideoBean
import com.elrolix.peoplesafety.presenter.DrugCheckHistoryPresenter
import java.io.Serializable

/**
 * The mode and the drugster id come only from the constructor arguments.
 */
@SuppressLint("ValidFragment")
class DrugCheckVideoFragment(
    index: String,
    drugsterId: String
) : BaseFragment(), DrugCheckHistoryPresenter.DrugCheckHistoryView {
    companion object {
        val ONE_WAY = "ONE_WAY"
        val TWO_WAY = "TWO_WAY"
    }
    val TAG = javaClass.simpleName
    val mPresenter = DrugCheckHistoryPresenter(this)
    lateinit var mCheckVideoAdapter : DrugMyCheckVideoActivity.CheckVideoAdapter
    var mDrugsterId = drugsterId
    // video mode: ONE_WAY or TWO_WAY
    var mode = index
    /**
     * Holds the same rows as the adapter, so a click position indexes straight into it.
     */
    val mVideoList = mutableListOf<DrugCheckVideoBean>()
    override fun setViewId(): Int {
        return R.layout.fragment_drug_check_video
    }

    override fun initView(v: View?) {
        mCheckVideoAdapter = DrugMyCheckVideoActivity.CheckVideoAdapter(getActContext())
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.drug_check_history_rv).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.drug_check_history_rv).adapter = mCheckVideoAdapter
        requireView().findViewById<RecyclerView>(R.id.drug_check_history_rv).addItemDecoration(
            DividerItemDecoration(
                getActContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        mCheckVideoAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // Position 2 reads mVideoList[2], which matches the adapter's third row after the
                // last refill.
                mPresenter.getVideoMediaBean(mVideoList[position].sessionId)
            }
        })
    }
    override fun initData() {
        // A mode that is neither constant sends no request, so the list stays empty.
        if (mode == ONE_WAY){
            mPresenter.getOneWayVideos(mDrugsterId)
        }
        else if (mode == TWO_WAY){
            mPresenter.getTwoWayVideos(mDrugsterId)
        }
    }

    override fun getOneWayVideoSuccess(videoList: List<DrugCheckVideoBean>) {
        // Clearing before adding replaces the rows, so a repeated load does not duplicate them.
        mVideoList.clear()
        mVideoList.addAll(videoList)
        mCheckVideoAdapter.updataList(mVideoList)
    }

    override fun getTwoWayVideoSuccess(videoList: List<DrugCheckVideoBean>) {
        mVideoList.clear()
        mVideoList.addAll(videoList)
        mCheckVideoAdapter.updataList(mVideoList)
    }

    override fun getVideoMediaBeanSuccess(mediaInfoBean: MediaInfoBean) {
        val intent = Intent(getActContext(), DrugPlayVideoActivity::class.java)
        // The cast selects the Serializable overload of putExtra, under the key "data".
        intent.putExtra("data", mediaInfoBean as Serializable)
        startActivity(intent)
    }

    /**
     * Server-side errors are logged and shown as a toast.
     */
    override fun responseError(code: Int, msg: String?) {
        Lg.i(TAG, "---responseError===$msg")
        showToast(msg)
    }

    /**
     * Failed requests are only logged, with no toast.
     */
    override fun requestFailure(t: Throwable?) {
        Lg.i(TAG, "---requestFailure===$t")
    }

    override fun doOnPause() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
