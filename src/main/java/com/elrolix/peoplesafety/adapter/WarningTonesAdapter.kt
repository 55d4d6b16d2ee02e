/*
 * Binds a mutable list of UpWarningObj tones to rows that show each tone's name and a marker when
 * it is the default. Tapping a row sends an EventBus play message and asks WarningTonesPresenter
 * to make that tone the default. Delete and rename are refused for system tones; other tones are
 * deleted through the presenter or renamed in WarningNameActivity. The adapter is also both of the
 * presenter's views, so request results come back here as toasts and an EventBus message.
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.elrolix.peoplesafety.Activity.SafeGuard.WarningNameActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.UpWarningObj
import com.elrolix.peoplesafety.presenter.WarningTonesPresenter

/**
 * 警示铃声页面适配器
 */
class WarningTonesAdapter(context: Context, layout: Int, var mList: MutableList<UpWarningObj>) : BaseRecyAdapter(context, layout),
        WarningTonesPresenter.WarningToneDefauView,
        WarningTonesPresenter.DeleteWarningTonesView{

    /**
     * One presenter per adapter; the init block attaches this adapter as its delete view and its
     * default-tone view, so both request results return to the callbacks below.
     */
    val warnngPresenter: WarningTonesPresenter = WarningTonesPresenter()

    init {
        warnngPresenter.attachDeleteView(this)
        warnngPresenter.attachDefaultToneView(this)
    }

    /**
     * After a successful delete the adapter leaves mList as it is; it only shows a toast and sends
     * event code 18718, the same code used after setting a default, so listeners handle both
     * results alike.
     */
    override fun deleteWarningTonesSuccess(baseJson: BaseJson?) {
        Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show()
        EventBusHelper.sendEventBusMsg(18718)
    }

    override fun postWarningToneDefauSuccess(baseJson: BaseJson?) {
        Toast.makeText(mContext, "设置成功", Toast.LENGTH_SHORT).show()
        EventBusHelper.sendEventBusMsg(18718)
    }

    override fun setRecyclable(): Boolean {
        return false
    }

    override fun getActContext(): Context {
        return this.mContext
    }

    /**
     * Server errors are shown as a toast with their description, while requestFailure and the
     * loading-dialog hooks below do nothing, so a thrown request failure gives no feedback.
     */
    override fun responseError(errorCode: Int, description: String?) {
        Toast.makeText(mContext, description, Toast.LENGTH_SHORT).show()
    }

    override fun requestFailure(throwable: Throwable?) {

    }

    override fun showLoadingDialog() {

    }

    override fun showLoadingDialog(msg: String?) {

    }

    override fun dismissLoadingDialog() {

    }

    override fun onBindViewHolder(holder: BaseRecyAdapter.MYViewholder, position: Int) {

        holder.setText(R.id.tv_device_name, mList[position].audioName)
        // Each item needs a non-null defaultTone; a null value throws NullPointerException while
        // the row is bound.
        val defaultTore = mList[position].defaultTone!!
        holder.setVisible(R.id.img_default_tone, defaultTore)

        val ll_content = holder.getView(R.id.ll_content) as LinearLayout
        val tv_delete = holder.getView(R.id.tv_delete) as TextView
        val tv_rename = holder.getView(R.id.tv_rename) as TextView

        // A single tap does two things: it sends WARNING_TONES_PLAY_MUSIC with the row position as
        // a string, and it posts this tone's audioId as the new default.
        ll_content.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                EventBusHelper.sendEventBusMsg(EventBusMessage.WARNING_TONES_PLAY_MUSIC,position.toString())
                warnngPresenter.postWarningToneDefau(mList[position].audioId)
            }
        })

        // A system tone is refused with a toast before any request is made; any other tone is
        // deleted by its audioId.
        tv_delete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mList[position].isSystem) {
                    Toast.makeText(mContext, "不能删除系统警示音", Toast.LENGTH_SHORT).show()
                    return
                }
                warnngPresenter.deleteWarningTones(mList[position].audioId)
            }
        })

        // Opens the rename screen with the tone's name and id, passing empty strings where either
        // is null.
        tv_rename.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mList[position].isSystem) {
                    Toast.makeText(mContext, "不能修改系统警示音", Toast.LENGTH_SHORT).show()
                    return
                }
                WarningNameActivity.to(mContext, mList[position].audioName
                        ?: "", mList[position].audioId ?: "")
            }
        })
    }

    override fun getItemCount(): Int {
        return mList.size
    }


}
