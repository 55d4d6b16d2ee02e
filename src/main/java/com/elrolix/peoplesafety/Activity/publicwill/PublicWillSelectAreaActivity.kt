/*
 * Lets the user drill down from a province list handed over by the caller to a city and then an
 * area, and returns the choice as an activity result. A caller starts it through startForResult
 * with the province list. initView reads that list back from the intent, binds it to
 * SelectAreaAdapter and records each tapped position in selectedPositions, one entry per level. A
 * tap finishes either with the chosen names and adCode or, when the adapter has nothing more to
 * show, with the last level picked. Back steps up one level and drops the last recorded position.
 */
package com.elrolix.peoplesafety.Activity.publicwill

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.View.SwipeRefresh.OnRecyclerItemClickListener
import com.elrolix.peoplesafety.adapter.SelectAreaAdapter
import com.elrolix.peoplesafety.javabean.AreaInfoEntity
import java.io.Serializable
import java.util.ArrayList

class PublicWillSelectAreaActivity : BaseActivity() {

    companion object SelectAreaLauncher {
        const val ADCODE = "adCode"
        const val PROVINCE = "province"
        const val CITY = "city"
        const val AREA = "area"
        const val AREA_LIST = "list"
        const val RESET_LOCATION = "resetLocation"
        const val REQUEST_CODE = 18721

        /**
         * The list is cast to Serializable before it is stored, so a list type that is not
         * Serializable fails here with a ClassCastException.
         */
        fun startForResult(context: Activity, list: MutableList<AreaInfoEntity.Province>) {
            val intent = Intent(context, PublicWillSelectAreaActivity::class.java)
            intent.putExtra(AREA_LIST, list as Serializable)
            context.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    lateinit var selectAreaAdapter: SelectAreaAdapter
    var provinces: MutableList<AreaInfoEntity.Province> = ArrayList()
    // Positions picked at each level: province, city, area
    private val selectedPositions = mutableListOf<Int>()

    override fun setViewId(): Int {
        return R.layout.select_area_recyclerview
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_center).text = "地区选择"
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_location_city).text =
            SpHelper.getInstance().location.area
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        // Unchecked cast: this expects the list stored by startForResult, and a launch without
        // AREA_LIST makes the cast fail.
        provinces =
            intent.getSerializableExtra(AREA_LIST) as MutableList<AreaInfoEntity.Province>
        selectAreaAdapter = SelectAreaAdapter(
            this,
            R.layout.item_select_area,
            provinces
        )
        findViewById<RecyclerView>(R.id.recycler).adapter = selectAreaAdapter
        selectAreaAdapter.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.recycler).addOnItemTouchListener(object :
            OnRecyclerItemClickListener(findViewById(R.id.recycler)) {
            override fun onItemClick(viewHolder: RecyclerView.ViewHolder) {
                val position = viewHolder.adapterPosition
                // The position is recorded before advance so that indices 0, 1 and 2 line up with
                // province, city and area. For example, taps 3, 0, 5 give province 3, its city 0
                // and that city's area 5.
                selectedPositions.add(position)
                // When advance returns true, the code reads the adCode from the tapped row in
                // areas and looks up each level's name from the recorded positions. City and area
                // become null where a level has no children list.
                if (selectAreaAdapter.advance(position)) {
                    val adCode = selectAreaAdapter.areas[position].adcode
                    val province = provinces[selectedPositions[0]]
                    val city = province.children?.get(selectedPositions[1])
                    val area = city?.children?.get(selectedPositions[2])
                    returnSelection(adCode, province.name, city?.name, area?.name)
                }
                // No deeper level to show: return the last selected level
                if (selectAreaAdapter.itemCount == 0) {
                    // Level 1 with no rows follows a province tap, so the province's adcode is
                    // returned and its name fills all three name fields.
                    if (selectAreaAdapter.level == 1) {
                        val province = provinces[selectedPositions[0]]
                        returnSelection(
                            province.adcode,
                            province.name,
                            province.name,
                            province.name
                        )
                    } else if (selectAreaAdapter.level == 2) {
                        val province = provinces[selectedPositions[0]]
                        // The city is read from the adapter's cities list, not from
                        // province.children, using the second recorded position.
                        val city = selectAreaAdapter.cities[selectedPositions[1]]
                        returnSelection(
                            city.adcode,
                            province.name,
                            city.name,
                            city.name
                        )
                    }
                }
            }

            override fun onItemLongClick(viewHolder: RecyclerView.ViewHolder) {
            }

        })
        // Only RESET_LOCATION is set here, so a caller reading ADCODE or the names gets null for
        // this result.
        findViewById<LinearLayout>(R.id.ll_select_location).setOnClickListener {
            val intent = Intent()
            intent.putExtra(RESET_LOCATION, true)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun returnSelection(
        adCode: String?,
        province: String?,
        city: String?,
        area: String?
    ) {
        val intent = Intent()
        intent.putExtra(ADCODE, adCode)
        intent.putExtra(PROVINCE, province)
        intent.putExtra(CITY, city)
        intent.putExtra(AREA, area)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onBackPressed() {
        // At the top level, back closes the screen. Deeper down, it removes the last recorded
        // position and lowers the adapter level, so the next tap is stored at the matching index
        // again.
        if (selectAreaAdapter.level == 0) {
            super.onBackPressed()
        } else {
            selectedPositions.removeAt(selectedPositions.size - 1)
            selectAreaAdapter.level = selectAreaAdapter.level - 1
        }
    }
}
