/*
 * Shows a screen for adding or editing one guard reminder: two pickers choose hour and minute, one
 * grid chooses repeat days and another grid chooses an advance-notice option. Saving first removes
 * the edited clock's old record and alarms, then appends a new SafeClock to the list cached under
 * "CLOCK_INFO". It then schedules a single alarm or weekly alarms that all target
 * ScreenControlAlarmReceiver, and starts TimeLisenerService. The picker listeners keep selectHour
 * and selectmunute current, and both grids change the shared weekList and aHeadList in place, so
 * saveClock stores whatever they hold at that moment.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard.clock

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.elrolix.peoplesafety.Activity.SafeGuard.SafeGuardUtils
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.ACache
import com.elrolix.peoplesafety.View.SwipeRefresh.OnRecyclerItemClickListener
import com.elrolix.peoplesafety.adapter.ClockSimpleAdapter
import com.elrolix.peoplesafety.javabean.Repeat
import com.elrolix.peoplesafety.javabean.SafeClock
import com.elrolix.peoplesafety.services.ScreenControlAlarmReceiver
import com.elrolix.peoplesafety.services.TimeLisenerService
import kotlinx.android.synthetic.main.activity_set_clock.*
import java.util.ArrayList
import java.util.Calendar

class ClockSetActivity : BaseActivity() {

    /**
     * Set only in edit mode, from the "data" extra; deleteClock does nothing while it is null, so
     * saving in add mode never removes an existing record.
     */
    var clock: SafeClock? = null

    private var selectHour: Int = 0
    private var selectmunute: Int = 0

    var alarmService: AlarmManager? = null

    /**
     * Both lists are handed to the adapters in initData, so edit mode must replace them in
     * initView before then for the edited clock's choices to appear.
     */
    var weekList = SafeGuardUtils.repeatList()
    var aHeadList = SafeGuardUtils.remindList()

    companion object {
        const val EDIT_CLOCK = "1"
        const val ADD_CLOCK = "2"

        // Starts the screen without a clock; use this with ADD_CLOCK, because EDIT_CLOCK casts the
        // missing "data" extra to SafeClock and throws.
        fun to(c: Context, s: String) {
            val intent = Intent(c, ClockSetActivity::class.java)
            intent.putExtra("type", s)
            c.startActivity(intent)
        }
        fun to(c: Context, s: String, info: SafeClock) {
            val intent = Intent(c, ClockSetActivity::class.java)
            intent.putExtra("type", s)
            // Read back with getSerializableExtra, so SafeClock must arrive as a Serializable.
            intent.putExtra("data", info)
            c.startActivity(intent)
        }
    }

    override fun setViewId() = R.layout.activity_set_clock

    override fun initView() {
        val type = intent.getStringExtra("type")

        iv_left.setOnClickListener { onBackPressed() }

        tv_right.setOnClickListener {
            saveClock()
        }

        btn_delete.setOnClickListener() {
            deleteClock()
            onBackPressed()
        }

        tv_right.text = if (type == EDIT_CLOCK) "保存" else "确定"

        tv_center.text = if (type == EDIT_CLOCK) "编辑守护提醒"
        else "添加守护提醒"

        btn_delete.visibility = if (type == EDIT_CLOCK) View.VISIBLE
        else View.GONE

        tv_right.visibility = View.VISIBLE

        alarmService = getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val hourPV = spv_left
        val minutePV = spv_lright

        hourPV.setData(SafeGuardUtils.hourList())
        minutePV.setData(SafeGuardUtils.minuteList())

        // Both pickers start at position 0; edit mode then moves them to the saved values, which
        // are used directly as positions.
        hourPV.setSelected(0)
        minutePV.setSelected(0)

        if (type == EDIT_CLOCK) {
            val safeClock = intent.getSerializableExtra("data") as SafeClock
            clock = safeClock
            hourPV.setSelected(safeClock.hour)
            minutePV.setSelected(safeClock.minute)

            weekList = safeClock.weekList
            aHeadList = safeClock.aHeadList

            selectHour = safeClock.hour
            selectmunute = safeClock.minute

        }

        // Picker text is parsed with toInt, so every entry in the hour and minute lists must be a
        // plain number.
        hourPV.setOnSelectListener { text -> selectHour = text.toInt() }

        minutePV.setOnSelectListener { text -> selectmunute = text.toInt() }
    }

    override fun initData(savedInstanceState: Bundle?) {

        val recyclerFirst = recycler_time
        recyclerFirst.layoutManager = GridLayoutManager(this, 4)
        recyclerFirst.adapter = ClockSimpleAdapter(this, R.layout.item_clock_week, weekList)

        val recyclerSecond = recycler_ahead
        recyclerSecond.layoutManager = GridLayoutManager(this, 3)
        recyclerSecond.adapter = ClockSimpleAdapter(this, R.layout.item_clock_week, aHeadList)

        //时间重复item监听
        recyclerFirst.addOnItemTouchListener(object : OnRecyclerItemClickListener(recyclerFirst) {

            override fun onItemClick(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder?) {
                //点击“不重复”
                if (holder!!.adapterPosition == 0) {
                    unselectAll(weekList)
                    weekList[0].isSelect = true
                    //点其他星期
                } else {
                    weekList[0].isSelect = false
                    weekList[holder.adapterPosition].isSelect =
                        !weekList[holder.adapterPosition].isSelect
                }
                recyclerFirst.adapter?.notifyDataSetChanged()
            }

            override fun onItemLongClick(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder?) {

            }
        })

        //提前提醒item监听
        recyclerSecond.addOnItemTouchListener(object : OnRecyclerItemClickListener(recyclerSecond) {

            override fun onItemClick(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder?) {
                // Toggle the tapped option, then allGray clears every other one, so at most one
                // advance option stays selected; tapping the selected one again leaves none.
                aHeadList[holder!!.adapterPosition].isSelect =
                    !aHeadList[holder.adapterPosition].isSelect
                allGray(holder.adapterPosition, aHeadList)
                recyclerSecond.adapter?.notifyDataSetChanged()
            }

            override fun onItemLongClick(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder?) {

            }
        })
    }

    //保存提醒
    private fun saveClock() {
        val currentCalendar = Calendar.getInstance()
        val currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY)
        val currentMinute = currentCalendar.get(Calendar.MINUTE)
        // Only a non-repeating reminder is refused when the chosen time has passed, counting the
        // current minute: at 14:30, choosing 14:30 or 14:10 is rejected, while choosing 15:00
        // passes.
        if (currentHour > selectHour || (currentHour == selectHour && currentMinute >= selectmunute)) {
            if (weekList[0].isSelect) {
                showShortToast("选择时间不能小于当前时间")
                return
            }

        }


        // When editing, this drops the old record and cancels its alarms, so saving replaces the
        // clock rather than duplicating it.
        deleteClock()

        var list = SafeGuardUtils.loadClocks()
        if (list == null || list.isEmpty()) list = ArrayList()
        val safeClock = SafeClock()
        safeClock.hour = selectHour
        safeClock.minute = selectmunute
        safeClock.aHeadList = this.aHeadList
        safeClock.isSelect = true
        safeClock.weekList = this.weekList
        // The id keeps the low 32 bits of the current time in milliseconds, and deleteClock later
        // finds the record by this value.
        safeClock.id = System.currentTimeMillis().toInt()
        list.add(safeClock)
        ACache.get().put("CLOCK_INFO", list)

        //系统管理添加闹钟（PendingIntent通过intent和BroadcastReceiver联系起来）
        if (weekList[0].isSelect) {
            //不重复，单次闹钟
            addOneBroadCast(selectHour, selectmunute)
        } else {
            //重复
            for (i in weekList.indices) {
                // Position 0 is unselected on this branch, so i runs from 1 and is passed as the
                // Calendar day of week, where 1 is SUNDAY and 7 is SATURDAY.
                if (weekList[i].isSelect) {
                    addRepeatBroadCast(selectHour, selectmunute, i, safeClock.flagss[i])
                }
            }
        }
        // Each alarm above replaces the one before (same request code); the time service checks
        // every saved reminder each minute, so all of them fire.
        TimeLisenerService.start(this)
        onBackPressed()
    }

    //重复闹钟
    private fun addRepeatBroadCast(hour: Int, minute: Int, week: Int, flag: Int) {
        val calendar = Calendar.getInstance()
        // Sets the day within the current week, then the time; if that moment is already past, it
        // moves one week ahead, so the first firing is never in the past.
        calendar.set(Calendar.DAY_OF_WEEK, week)
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        if (calendar.timeInMillis <= System.currentTimeMillis()) calendar.add(Calendar.WEEK_OF_YEAR, 1)

        val intent = Intent(this, ScreenControlAlarmReceiver::class.java).setAction("intent_alarm_log")

        // Request code 0 plus the clock's stored flag for this day; deletePendingIntent rebuilds
        // the same intent with the same flag to cancel it.
        val pendingIntent = PendingIntent.getBroadcast(this, 0, intent, flag)

        // 一周的毫秒数
        alarmService?.setRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            AlarmManager.INTERVAL_DAY * 7,
            pendingIntent
        )
    }

    //一次闹钟
    private fun addOneBroadCast(hour: Int, minute: Int) {
        // Today's date at the chosen time with no roll-forward; saveClock has already rejected
        // non-repeating times at or before the current minute.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)

        val intent = Intent(this, ScreenControlAlarmReceiver::class.java).setAction("intent_alarm_log")

        val pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0)

        alarmService?.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
    }


    //全部设为灰色
    private fun unselectAll(list: List<Repeat>) {
        // Clears the selection on every item in place, which the adapter shows after
        // notifyDataSetChanged.
        for (i in list.indices) {
            list[i].isSelect = false
        }
    }

    //单一设绿色
    private fun allGray(position: Int, list: List<Repeat>) {
        // Clears every item except position, leaving the clicked item's state unchanged.
        for (i in list.indices) {
            if (i != position) {
                list[i].isSelect = false
            }
        }
    }

    //删除闹钟
    private fun deleteClock() {
        // In add mode nothing is loaded or rewritten.
        if (clock == null) return
        val allClocks = SafeGuardUtils.loadClocks()
        // Walks backwards so that removing an entry does not shift the entries still to be
        // checked; all matching ids are removed.
        var i = allClocks.size
        while (--i >= 0) {
            if (clock != null && clock!!.id == allClocks[i].id) {
                deletePendingIntent(allClocks, i)
                allClocks.remove(allClocks[i])
            }
        }
        // Writes the filtered list back even when nothing matched.
        ACache.get().put("CLOCK_INFO", allClocks)
    }

    private fun deletePendingIntent(list: ArrayList<SafeClock>, position: Int) {
        var pendingIntent: PendingIntent
        val flags: List<Int> = list[position].flagss
        val amount = flags.size
        // Cancels only the days selected in the stored clock, one per flag; it assumes weekList
        // has at least as many entries as flagss.
        for (i in 0 until amount) {
            if (list[position].weekList[i].isSelect) {
                pendingIntent = PendingIntent.getBroadcast(
                    this, 0, Intent(
                        this,
                        ScreenControlAlarmReceiver::class.java
                    ).setAction("intent_alarm_log"), flags[i]
                )
                alarmService?.cancel(pendingIntent)
            }
        }
    }

    override fun responseError(url: Int, error: String?) {

    }
}
