/*
 * Lets the user pick a province, city and district from a server-provided area tree and stores the
 * choice as a location record. `loadAreaList` fetches the tree and fills `provinces`, which the
 * adapter shares. Each tap appends the row position to `selectedPositions`, and the back key
 * removes the last one. Once the adapter says a leaf was reached, or a level has no items, the
 * click handler sets the `adCode`/`province`/`city`/`district` fields. It then calls
 * `saveLocation2`, which writes the record and closes the screen.
 */
package com.elrolix.peoplesafety.Activity.common

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.Base.BaseObserver
import com.elrolix.peoplesafety.Base.BaseRequestObserver
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabase
import com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabaseHelper
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.Utils.StrUtils
import com.elrolix.peoplesafety.View.SwipeRefresh.OnRecyclerItemClickListener
import com.elrolix.peoplesafety.adapter.SelectAreaAdapter
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.AMapLocTypeEntity
import com.elrolix.peoplesafety.javabean.AreaInfoEntity
import com.elrolix.peoplesafety.javabean.BaseJson
import io.reactivex.schedulers.Schedulers

class NewSelectAreaActivity : BaseActivity() {
    private val tag = "NewSelectAreaActivity"
    /**
     * The same list instance is handed to the adapter at construction, so `loadAreaList` must
     * refill it in place rather than reassign it.
     */
    private var provinces: MutableList<AreaInfoEntity.Province> = ArrayList()
    private lateinit var selectAreaAdapter: SelectAreaAdapter
    /**
     * Holds one clicked position per drill-down level: index 0 is a province, 1 a city, 2 a
     * district.
     */
    private val selectedPositions: MutableList<Int> = ArrayList()
    /**
     * The latest non-null record emitted by the database query in `initData`; it stays null until
     * the first emission.
     */
    private var locTypeEntity: AMapLocTypeEntity? = null

    override fun setViewId(): Int {
        return R.layout.select_area_recyclerview
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_center).text = "地区选择"

        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        selectAreaAdapter = SelectAreaAdapter(this, R.layout.item_select_area, provinces)
        findViewById<RecyclerView>(R.id.recycler).adapter = selectAreaAdapter
        findViewById<RecyclerView>(R.id.recycler).addOnItemTouchListener(object :
            OnRecyclerItemClickListener(findViewById(R.id.recycler)) {
            override fun onItemLongClick(vh: RecyclerView.ViewHolder?) {
            }

            override fun onItemClick(vh: RecyclerView.ViewHolder) {
                // The position is appended before `advance` is called, so the list already
                // includes the current tap when it is indexed below.
                val position = vh.adapterPosition
                selectedPositions.add(position)
                // When `advance` returns true, the tapped row is read as an `Area` and the stored
                // path is walked down the tree. For example, [3, 0, 5] gives `provinces[3]`, its
                // child 0, and that city's child 5.
                if (selectAreaAdapter.advance(position)) {
                    val adcode = (selectAreaAdapter.areas[position] as AreaInfoEntity.Area).adcode
                    val province = provinces[selectedPositions[0]]
                    val city = province.children?.get(selectedPositions[1])
                    val area = city?.children?.get(selectedPositions[2])
                    adCode = adcode
                    this@NewSelectAreaActivity.province = province?.name
                    this@NewSelectAreaActivity.city = city?.name
                    district = area?.name
                    saveLocation2(adCode)
                }
                // An empty level after a tap is handled by saving the item above it. At level 1
                // the province name fills all three name fields; at level 2 the city name fills
                // both city and district.
                if (selectAreaAdapter.itemCount == 0) {
                    if (selectAreaAdapter.level == 1) {
                        val province = provinces[selectedPositions[0]]
                        adCode = province.adcode
                        this@NewSelectAreaActivity.province = province?.name
                        this@NewSelectAreaActivity.city = province?.name
                        this@NewSelectAreaActivity.district = province?.name
                        saveLocation2(adCode)
                    } else if (selectAreaAdapter.level == 2) {
                        val province = provinces[selectedPositions[0]]
                        val city = selectAreaAdapter.cities[selectedPositions[1]]
                        adCode = city.adcode
                        this@NewSelectAreaActivity.province = province?.name
                        this@NewSelectAreaActivity.city = city?.name
                        this@NewSelectAreaActivity.district = city?.name
                        saveLocation2(adCode)
                    }
                }
            }
        })
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }
        findViewById<LinearLayout>(R.id.ll_select_location).setOnClickListener {
            // The stored record is overwritten only when its `locType` is 2. The new record has a
            // placeholder district and `locType` 4, and the screen closes in either case.
            if (null != locTypeEntity && 2 == locTypeEntity!!.locType) {
                val locTypeEntity = AMapLocTypeEntity()
                locTypeEntity.province = ""
                locTypeEntity.city = ""
                locTypeEntity.district = "定位中..."
                locTypeEntity.adCode = ""
                locTypeEntity.fenceId = ""
                locTypeEntity.locType = 4
                AppDatabaseHelper.getInstance().saveAMapLocType(locTypeEntity)
            }
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadAreaList()
        // Shows the stored real location as province, city and area joined with no separator.
        findViewById<TextView>(R.id.tv_location_city).text =
            SpHelper.getInstance().realLocation.province + SpHelper.getInstance().realLocation.city + SpHelper.getInstance().realLocation.area
        AppDatabase.getInstance().aMapLocTypeDao.queryAMapLocType()
            .observe(this, object : BaseObserver<AMapLocTypeEntity>() {
                override fun handleValue(data: AMapLocTypeEntity?) {
                    Lg.i(tag, "---AMapLocTypeEntity===" + data)
                    // A null emission leaves the previously observed value in place.
                    if (null != data) {
                        locTypeEntity = data
                    }
                }
            })
    }

    private val gson = Gson()

    private fun loadAreaList() {
        // Both the request and its callback run on the IO scheduler. Only the adapter refresh is
        // posted back to the UI thread.
        ApiClient.hubService
            .getAllArea(SpHelper.getInstance().token)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : BaseRequestObserver() {
                override fun onSuccess(`object`: BaseJson) {
                    // Only the first element of the response list is parsed; it is treated as the
                    // country root whose children are the provinces.
                    val rootJsonObject = `object`.list[0]
                    val country =
                        gson.fromJson(rootJsonObject, AreaInfoEntity.Country::class.java)
                    val children = country.children
                    if (children == null || children.isEmpty()) {
                        return
                    }
                    // `initial` is set only where the first letter of the spelling differs from
                    // the previous province's. For example, spellings starting A, A, B mark the
                    // first and third entries only.
                    var preCode = ""
                    var curCode: String
                    var friendlyCode: String
                    for (i in 0 until children.size) {
                        friendlyCode = StrUtils.getSpells(children[i].name)
                        curCode = friendlyCode.substring(0, 1)
                        if (preCode != curCode) {
                            children[i].initial = curCode
                            preCode = curCode
                        }
                    }
                    provinces.clear()
                    provinces.addAll(children)
                    // `notifyDataSetChanged` has to run on the main thread, because this callback
                    // is on an IO thread.
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            selectAreaAdapter.notifyDataSetChanged()
                        }
                    })
                }
            })
    }

    /**
     * The click handler fills these fields just before calling `saveLocation2`, which reads them.
     */
    private var adCode: String? = ""
    private var province: String? = ""
    private var city: String? = ""
    private var district: String? = ""

    /**
     * 保存地址信息 定位方式是2（手动选地址）
     */
    private fun saveLocation2(adcode: String?) {
        Lg.i(tag, "---queryAlarmHost===" + adcode)
        // A null `adcode` saves nothing and keeps the screen open. A null name field is written as
        // the string "null" by `toString`.
        if (adcode != null) {
            val locTypeEntity = AMapLocTypeEntity()
            locTypeEntity.province = province.toString()
            locTypeEntity.city = city.toString()
            locTypeEntity.district = district.toString()
            locTypeEntity.adCode = adcode
            locTypeEntity.fenceId = ""
            locTypeEntity.locType = 2
            AppDatabaseHelper.getInstance().saveAMapLocType(locTypeEntity)
            finish()
        }
    }

    override fun onBackPressed() {
        // Inside the tree, back removes the last recorded position and steps the adapter up one
        // level instead of leaving. This keeps `selectedPositions` the same length as the depth.
        if (selectAreaAdapter.level == 0) super.onBackPressed() else {
            // 清除选中位置
            selectedPositions.removeAt(selectedPositions.size - 1)
            selectAreaAdapter.level = selectAreaAdapter.level - 1
        }
    }
}
