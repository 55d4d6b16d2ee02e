/*
 * Lists police entries awaiting a reply and sends each reply through a ClueReportPresenter that
 * reports back to this same adapter. A click changes the row at once: cancel removes it from the
 * list, and agree marks it handled. The clicked entity is kept in pending until the presenter
 * answers. Success clears pending. A failure or error reply calls revertPending, which undoes the
 * local change and shows a toast. The list is the one passed to the constructor, so removals and
 * inserts here change it too.
 */
package com.elrolix.peoplesafety.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.clue.CluePoliceSpyEntity
import com.elrolix.peoplesafety.presenter.clue.ClueReportPresenter

class PoliceInfoMsgAdapter : BaseRecyAdapter, ClueReportPresenter.AgreeInfoerView {
    private val policeList: MutableList<CluePoliceSpyEntity>
    var presenter: ClueReportPresenter
    /**
     * Entity whose reply is still in flight. Only one is held at a time, and it goes back to null
     * once an answer arrives.
     */
    private var pending: CluePoliceSpyEntity? = null
    /**
     * Index the cancelled row had, kept so it can be put back if the request fails.
     */
    private var pendingPosition = 0

    constructor(context: Context, layout: Int, policeList: MutableList<CluePoliceSpyEntity>) : super(
        context,
        layout
    ) {
        this.policeList = policeList
        presenter = ClueReportPresenter()
        // Registers this adapter as the presenter's view, so the success, failure and error
        // callbacks below land here.
        presenter.setAgreeInfoerView(this)
    }

    override fun onBindViewHolder(holder: MYViewholder, position: Int) {
        val entity = policeList[position]
        holder.setText(R.id.tv_police_name, entity.policeName)
        val mTvCancel = holder.getView(R.id.tv_call) as TextView
        val mTvOk = holder.getView(R.id.tv_agree) as TextView
        val mTvTime = holder.getView(R.id.tv_time) as TextView
        mTvTime.setText(entity.createTime)
        // A delFlag of 0 shows the two buttons, and any other value shows the time instead.
        itemModel(mTvOk, mTvCancel, mTvTime, entity.delFlag)
        mTvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                presenter.agreeInfoer(entity.policeId, 2)
                pending = entity
                pendingPosition = position
                // The row is dropped before the server answers. revertPending reinserts it if the
                // request does not go through.
                policeList.removeAt(position)
                notifyDataSetChanged()
            }
        })
        mTvOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The row is marked handled locally, and itemModel is re-run on the same views so
                // the buttons hide at once without a rebind.
                policeList[position].delFlag = 1
                pending = entity
                itemModel(mTvOk, mTvCancel, mTvTime, entity.delFlag)
                presenter.agreeInfoer(entity.policeId, 1)
            }
        })
    }

    // Pending entries (delFlag 0) show the accept/cancel buttons, handled ones show the time.
    fun itemModel(
        mTvOk: TextView,
        mTvCancel: TextView,
        mTvTime: TextView,
        delFlag: Int
    ) {
        if (delFlag == 0) {
            mTvOk.setVisibility(View.VISIBLE)
            mTvCancel.setVisibility(View.VISIBLE)
            mTvTime.setVisibility(View.GONE)
        } else {
            mTvOk.setVisibility(View.GONE)
            mTvCancel.setVisibility(View.GONE)
            mTvTime.setVisibility(View.VISIBLE)
        }
    }

    override fun getItemCount(): Int {
        return policeList.size
    }

    override fun showLoadingDialog() {}
    override fun dismissLoadingDialog() {}
    override fun requestFailure(e: Throwable?) {
        revertPending()
        Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show()
    }
    override fun responseError(code: Int, msg: String?) {
        revertPending()
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
    }

    // A reply that did not go through puts the row back: a cancelled one in its place, an agreed
    // one pending again.
    private fun revertPending() {
        // Clearing pending first means a repeated failure callback for the same request does
        // nothing.
        val entity = pending ?: return
        pending = null
        // An agreed entity is still in the list, so only its flag is reset. A cancelled one is
        // gone and is reinserted at its old index, clamped to the list size. For example,
        // pendingPosition 3 with 2 rows left inserts it at index 2, the end.
        if (policeList.contains(entity)) entity.delFlag = 0
        else policeList.add(Math.min(pendingPosition, policeList.size), entity)
        notifyDataSetChanged()
    }

    override fun showLoadingDialog(tips: String?) {}
    override fun agreeInfoerSuccess(baseJson: BaseJson?) {
        pending = null
        // The toast text is taken from the reply's error field, even on success.
        Toast.makeText(mContext, baseJson?.error, Toast.LENGTH_SHORT).show()
    }

    override fun getActContext(): Context {
        return mContext
    }

    override fun setRecyclable(): Boolean {
        return false
    }
}
