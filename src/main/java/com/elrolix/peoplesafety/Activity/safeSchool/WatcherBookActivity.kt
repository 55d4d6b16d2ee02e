/*
 * Shows the phone contacts stored on one watch device and lets the user add, edit or delete them.
 * initView reads the device id from the launching intent and sets up the recycler, the
 * pull-to-refresh and the header buttons. onResume, pull-to-refresh and a successful delete each
 * ask WatcherBookPresenter for the list. Its callback setWatchBook refills the list that backs the
 * adapter. Add and edit both open AddWatcherBookActivity, and any error or failure callback stops
 * the refresh spinner.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.javabean.WactherBookBean
import com.elrolix.peoplesafety.presenter.WatcherBookPresenter

import kotlinx.android.synthetic.main.activity_watcher_book.*

class WatcherBookActivity : BaseActivity(),WatcherBookPresenter.WatchBookView{

    // Shows the server message and ends any pull-to-refresh so the spinner does not stay on after
    // an error.
    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showToast(msg)
        stopRefreshing()
    }

    override fun setViewId(): Int = R.layout.activity_watcher_book

    override fun initData(savedInstanceState: Bundle?) {
    }

    val TAG = javaClass.simpleName

    var mDeviceId:String=""
    val mPresenter=WatcherBookPresenter(this)
    // This list is the same object handed to the adapter below, so changing it and then notifying
    // redraws the rows; assigning a new list would detach it.
    var list= mutableListOf<WactherBookBean>()
    val adapter = WatchBookAdapter(R.layout.item_watch_book, list)

    override fun initView() {
        tv_center.text = "手表通讯录"
        iv_left.setOnClickListener { finish() }
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.mipmap.add_frpend)
        iv_right.setOnClickListener {
            // Caps the book at ten entries: with 10 rows, tapping only shows a toast.
            if (list.size>=10){
                showToast("最多可添加10个号码")
            }else {
                // The add button sends type 1 with blank id, phone and name, while the edit branch
                // sends type 2 with the tapped row's values.
                addWatcherBook(1,"","","")
            }
        }
        //获取上一个页面传过来的设备Id
        mDeviceId = intent.getStringExtra(WatcherBookActivity.deviceId)
        watch_book_rv.layoutManager = LinearLayoutManager(this)
        watch_book_rv.adapter = adapter
        adapter.setOnItemChildClickListener{
            _, view, i ->
            when(view.id){
                R.id.item_watch_book_edit -> {
                    val bean=adapter.data[i]
                    addWatcherBook(2,bean.phoneId,bean.phone,bean.name)
                }
                R.id.item_watch_book_delete -> {
                    // Deletion happens only after the user confirms, using the tapped row's own
                    // deviceId and phoneId.
                    showConfirmDialog("是否删除号码"+adapter.data[i].phone, DialogInterface.OnClickListener { dialog, _ ->
                        mPresenter.deleteWatchBook(adapter.data[i].deviceId,adapter.data[i].phoneId)
                        dialog.dismiss()
                    })
                }
            }
        }
        watch_book_swl.setOnRefreshListener{mPresenter.getWatchBook(mDeviceId)}
    }

    // Passes every value as an intent extra under these keys for the editor screen to read.
    private fun addWatcherBook(type: Int, phoneId: String?,phone: String?,name: String?) {
        val intent= Intent(this, AddWatcherBookActivity::class.java)
        intent.putExtra("deviceId",mDeviceId)
        intent.putExtra("type",type)
        intent.putExtra("phoneId",phoneId)
        intent.putExtra("phone",phone)
        intent.putExtra("name",name)
        startActivity(intent)
    }

    // Reloading on each resume also picks up entries changed in AddWatcherBookActivity after
    // returning here.
    override fun onResume() {
        super.onResume()
        mPresenter.getWatchBook(mDeviceId)
    }

    override fun setWatchBook(watchBookBeans: MutableList<WactherBookBean>) {

        stopRefreshing()
        // Clearing before adding makes a reload replace the rows rather than append duplicates.
        list.clear()
        list.addAll(watchBookBeans)
        adapter.notifyDataSetChanged()
    }
    override fun requestFailure(t: Throwable?) {
        super.requestFailure(t)
        stopRefreshing()
    }

    private fun stopRefreshing() {
        if (watch_book_swl.isRefreshing)watch_book_swl.isRefreshing=false
    }

    // After a delete the list is fetched again rather than removing the row locally.
    override fun deleteWatchBookSuccess() {
        showToast("删除成功")
        mPresenter.getWatchBook(mDeviceId)
    }

    companion object {
        const val deviceId = ""
    }

    class WatchBookAdapter(layId: Int, data: MutableList<WactherBookBean>) : BaseQuickAdapter<WactherBookBean, BaseViewHolder>(layId, data) {
        override fun convert(helper: BaseViewHolder, item: WactherBookBean) {
            helper.setText(R.id.item_watch_book_name, item.name)
                .setText(R.id.item_watch_book_phone, item.phone)
            // Registering these child views routes taps on edit and delete to the listener set in
            // initView.
            helper.addOnClickListener(R.id.item_watch_book_edit)
            helper.addOnClickListener(R.id.item_watch_book_delete)
        }
    }

}
