/*
 * Shows the saved clocks from SafeGuardUtils.loadClocks in a RecyclerView through
 * SafeClockAdapter. The add icon opens ClockSetActivity with "2" and no clock. Tapping a row opens
 * it with "1" and that row's clock. When the activity restarts, onRestart reloads the clocks into
 * the same list object and then notifies the adapter.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard.clock

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elrolix.peoplesafety.Activity.SafeGuard.SafeGuardUtils
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.adapter.SafeClockAdapter
import com.elrolix.peoplesafety.javabean.SafeClock

class ClockSafeActivity : BaseActivity(), BaseRecyAdapter.OnItemClickListener{

    /**
     * Error responses are ignored, so nothing is shown to the user.
     */
    override fun responseError(code: Int, msg: String?) {

    }

    override fun setViewId(): Int {
        return R.layout.activity_safe_clock
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_center).setText("守护提醒")
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.mipmap.add_frpend)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            ClockSetActivity.to(this,"2")
        }
    }

    /**
     * The list passed to the adapter; it is only cleared and refilled, never reassigned.
     */
    lateinit var AllClock:ArrayList<SafeClock>
    lateinit var adapter: SafeClockAdapter

    override fun initData(savedInstanceState: Bundle?) {
        AllClock = SafeGuardUtils.loadClocks()
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        adapter = SafeClockAdapter(this,R.layout.item_safe_clock,AllClock)
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        adapter?.notifyDataSetChanged()
        adapter.setOnItemClickListener(this)
    }

    override fun onRestart() {
        super.onRestart()
        // Clearing before addAll replaces the contents, so a reload after each return does not
        // append duplicate rows.
        AllClock.clear()
        AllClock.addAll(SafeGuardUtils.loadClocks())
        adapter?.notifyDataSetChanged()
    }

    override fun onItemClick(view: View?, position: Int) {
        // position indexes AllClock directly, which matches the rows shown because that list is
        // what the adapter was built on.
        ClockSetActivity.to(this,"1",AllClock[position])
    }


}
