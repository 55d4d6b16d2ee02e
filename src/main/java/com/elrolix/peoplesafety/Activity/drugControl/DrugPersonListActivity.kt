/*
 * Shows a list of people, grouped under letter headers, beside a vertical letter index that
 * scrolls the list to the first person under a touched letter. initData sets up the person list
 * and requests the data from DrugPersonListPresenter, and getDrugPersonListSuccess sorts the
 * results into mDrugsterItemList. That one list backs the item adapter, the detail screen launch
 * and the letter search. The letter index is built only after the person list has been laid out,
 * because each index row's height comes from the list's measured height. Touches on the index go
 * through mergeTouchAndClickAction and then showSelectLetterItem.
 */
package com.elrolix.peoplesafety.Activity.drugControl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.Base.Constant
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.StrUtils
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.javabean.DrugsterInfo
import com.elrolix.peoplesafety.presenter.DrugPersonListPresenter

class DrugPersonListActivity : BaseActivity(), RecyclerView.OnItemTouchListener, DrugPersonListPresenter.DrugPersonListView {
    /**
     * Hides the loading dialog shown in initData, then rebuilds mDrugsterItemList so people appear
     * in LETTER_ARRAY order and each carries its group letter in initial.
     */
    override fun getDrugPersonListSuccess(drugsterList: List<DrugsterInfo>) {
        dismissLoadingDialog()
        val initialConditionDrugsterItemList = mutableListOf<DrugsterInfo>()
        val otherInitialDrugsterItemList = mutableListOf<DrugsterInfo>()
        // The outer loop runs over letters, so the output follows letter order. For example, if
        // "L" comes before "Z" in the array, a person whose spells start with 'l' is placed ahead
        // of one starting with 'z'.
        for (initialItem in Constant.LETTER_ARRAY)
            for (drugitem in drugsterList) {
                val spells = StrUtils.getSpells(drugitem.name)
                // A name with no spells goes under LETTER_ARRAY[26]. The contains check keeps it
                // from being added once for every pass of the outer loop.
                if (spells.isEmpty()) {
                    val otherInitialItem: String = Constant.LETTER_ARRAY[26]
                    drugitem.initial = otherInitialItem
                    if (!otherInitialDrugsterItemList.contains(drugitem))
                        otherInitialDrugsterItemList.add(drugitem)
                    continue
                }
                // The match ignores case, so a lowercase first spell character still matches its
                // letter. People whose first character matches no letter are not added to either
                // list.
                if (initialItem.startsWith(spells[0].toString(), true)) {
                    drugitem.initial = initialItem
                    initialConditionDrugsterItemList.add(drugitem)
                }
            }
        // Both groups are appended after the lettered people, so the catch-all group always comes
        // last.
        mDrugsterItemList.clear()
        mDrugsterItemList += initialConditionDrugsterItemList
        mDrugsterItemList += otherInitialDrugsterItemList
        drugsterListItemAdapter.notifyDataSetChanged()
    }

    /**
     * Assigned in initData; the success callback notifies it, so it must be set before data
     * arrives.
     */
    lateinit var drugsterListItemAdapter: DrugsterListItemAdapter
    override fun setViewId(): Int {
        return R.layout.activity_drug_person_list
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@DrugPersonListActivity.onBackPressed()
            }
        })
        val centerTv = findViewById<TextView>(R.id.tv_center)
        centerTv.setText("人员列表")

        // Registers this activity as the callback target before getDrugPersonList is called in
        // initData.
        drugPersonListPresenter.setDrugPersonListView(this)
    }

    override fun initData(savedInstanceState: Bundle?) {

        drugsterListItemAdapter = DrugsterListItemAdapter(this, R.layout.item_student_manager)
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.drug_person_list_item_rv).setLayoutManager(linearLayoutManager)
        findViewById<RecyclerView>(R.id.drug_person_list_item_rv).setAdapter(drugsterListItemAdapter)
        drugsterListItemAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                showStudentDetail(position)
            }

        })
        // The letter index needs the measured height of the list, so it is built after layout
        findViewById<RecyclerView>(R.id.drug_person_list_item_rv).post(object : Runnable {
            override fun run() {
                // By the time this runs, drug_person_list_item_rv has its height, which the
                // DrugsterListSurnameAdapter constructor reads.
                drugsterListSurnameAdapter = DrugsterListSurnameAdapter(this@DrugPersonListActivity)
                findViewById<RecyclerView>(R.id.drug_person_list_head_rv).setLayoutManager(
                    androidx.recyclerview.widget.LinearLayoutManager(
                        this@DrugPersonListActivity,
                        androidx.recyclerview.widget.RecyclerView.VERTICAL,
                        false
                    )
                )
                findViewById<RecyclerView>(R.id.drug_person_list_head_rv).setAdapter(drugsterListSurnameAdapter)
                // This activity intercepts all touches on the index, so both a tap and a drag
                // across the letters scroll the list.
                findViewById<RecyclerView>(R.id.drug_person_list_head_rv)
                    .addOnItemTouchListener(this@DrugPersonListActivity)
            }
        })
        // The loading dialog is dismissed in either getDrugPersonListSuccess or responseError.
        drugPersonListPresenter.getDrugPersonList()
        showLoadingDialog()
    }

    fun showStudentDetail(position: Int) {
        // The position indexes mDrugsterItemList, the same list the item adapter draws, and the
        // person's userId is passed under the "id" extra.
        val studentId = mDrugsterItemList[position].userId
        val intent = Intent(this, DrugPersonInfoActivity::class.java)
        intent.putExtra("id", studentId)
        startActivity(intent)
    }


    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        mergeTouchAndClickAction(rv, e)
        // Returning true claims every gesture on the index, so later events go to onTouchEvent,
        // which runs the same letter lookup.
        return true
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        mergeTouchAndClickAction(rv, e)
    }


    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    lateinit var drugsterListSurnameAdapter: DrugsterListSurnameAdapter

    inner class DrugsterListSurnameAdapter : com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter {
        var rowHeight: Int
        val paddingLeft: Int = 30

        /**
         * The layout id is 0 because onCreateViewHolder builds its own TextView.
         */
        constructor(context: Context?) : super(context, 0) {
            val parentHeight = findViewById<RecyclerView>(R.id.drug_person_list_item_rv).height
            // Spreads the list height, minus 100 px, evenly over the letters. For example, a 1450
            // px list with 27 letters gives (1450 - 100) / 27 = 50 px per row.
            rowHeight = (parentHeight - 100) / Constant.LETTER_ARRAY.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MYViewholder {
            val textView = TextView(mContext)
            textView.height = rowHeight
            // The width adds the left padding so the text keeps rowHeight pixels of room.
            textView.width = rowHeight + paddingLeft
            textView.setPadding(paddingLeft, 0, 0, 0)
            textView.gravity = Gravity.CENTER_HORIZONTAL
            return MYViewholder(textView)

        }


        override fun onBindViewHolder(holder: MYViewholder, position: Int) {
            val tv: TextView = holder.convertView as TextView
            tv.text = Constant.LETTER_ARRAY[position]
        }

        override fun setRecyclable(): Boolean {
            return false
        }

        override fun getItemCount(): Int {
            return Constant.LETTER_ARRAY.size
        }
    }

    // Maps a touch on the letter index to the letter under it, using the position stored in the view's tag
    fun mergeTouchAndClickAction(rv: RecyclerView?, e: MotionEvent?) {
        e?.run {
            val childView = rv?.findChildViewUnder(x, y)
            childView ?: return
            childView.tag ?: return
            // The tag is used as an index into LETTER_ARRAY, so it must hold the row position as
            // an Int. A child without a tag is ignored.
            val showLetter = Constant.LETTER_ARRAY[childView.tag as Int]
            showSelectLetterItem(showLetter)
        }
    }

    /**
     * Scrolls to the first person whose initial equals showKey. Because the list is grouped by
     * letter, this is the top of that group; if no one has that letter, nothing scrolls.
     */
    fun showSelectLetterItem(showKey: String) {
        var k = 0
        for (drugsterInfo in mDrugsterItemList) {
            if (showKey == drugsterInfo.initial) {
                findViewById<RecyclerView>(R.id.drug_person_list_item_rv).scrollToPosition(k)
                break
            }
            k++
        }
    }

    inner class DrugsterListItemAdapter : BaseRecyAdapter {
        constructor(context: Context?, layoutId: Int) : super(context, layoutId) {

        }

        override fun onBindViewHolder(holder: MYViewholder, position: Int) {
            val drugsterNameTv = holder.convertView.findViewById<TextView>(R.id.student_manager_name_tv)
            drugsterNameTv.text = mDrugsterItemList[position].name

            val drugsterphoneTv = holder.convertView.findViewById<TextView>(R.id.student_manager_phone_tv)
            drugsterphoneTv.text = mDrugsterItemList[position].phone

            val drugsterHeadTv = holder.convertView.findViewById<TextView>(R.id.student_manager_head_tv)
            val initialLetter = mDrugsterItemList[position].initial
            drugsterHeadTv.text = initialLetter

            // The letter header is shown only on the first item of each letter group
            if (position == 0) {
                drugsterHeadTv.visibility = View.VISIBLE
            } else {
                // Comparing with the previous item works only because getDrugPersonListSuccess
                // keeps each letter's people next to each other.
                if (initialLetter == mDrugsterItemList[position - 1].initial) {
                    drugsterHeadTv.visibility = View.GONE
                } else {
                    drugsterHeadTv.visibility = View.VISIBLE
                }
            }


        }

        override fun getItemCount(): Int {
            return mDrugsterItemList.size
        }

        override fun setRecyclable(): Boolean {
            return true
        }
    }

    val TAG = javaClass.simpleName
    /**
     * Shared by both adapters, showStudentDetail and showSelectLetterItem. It is replaced only in
     * getDrugPersonListSuccess.
     */
    val mDrugsterItemList = mutableListOf<DrugsterInfo>()


    val drugPersonListPresenter = DrugPersonListPresenter()
    /**
     * Closes the loading dialog opened in initData and shows the server message as a toast.
     */
    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        dismissLoadingDialog()
        showToast(msg)
    }
}
