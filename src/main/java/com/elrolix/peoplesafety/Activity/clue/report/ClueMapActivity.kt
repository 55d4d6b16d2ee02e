/*
 * Shows clue reports on an AMap map as clustered markers and rotates bulletin summaries through a
 * title TextSwitcher every two seconds. initView wires the toolbar, the lazily built popup menu,
 * the report button and the switcher, and initData creates the MapView, centres it on the stored
 * location and asks ClueMapPresenter2 for both the map points and the bulletins. The map callback
 * rebuilds a ClusterOverlay that uses this activity as renderer and click listener. The bulletin
 * callback refills list and starts a Handler loop that calls setTitleContent. That same list also
 * backs the info-window lookup and the switcher tap, and the activity forwards its lifecycle calls
 * to the MapView.
 */
package com.elrolix.peoplesafety.Activity.clue.report

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.imui.util.PopupWindowFactory
import com.elrolix.peoplesafety.Utils.AppUtils
import com.elrolix.peoplesafety.Utils.CommonViewUtils
import com.elrolix.peoplesafety.Utils.ImageUtil
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.View.mapUtil.ClusterClickListener
import com.elrolix.peoplesafety.View.mapUtil.ClusterItem
import com.elrolix.peoplesafety.View.mapUtil.ClusterOverlay
import com.elrolix.peoplesafety.View.mapUtil.ClusterRender
import com.elrolix.peoplesafety.View.mapUtil.demo.RegionItem
import com.elrolix.peoplesafety.javabean.clue.ClueMapBean
import com.elrolix.peoplesafety.presenter.clue.ClueMapPresenter2
import java.util.ArrayList
import java.util.HashMap

/**
 * Acts as the map's info-window adapter, the overlay's cluster renderer and click listener, and
 * the receiver for both presenter responses.
 */
class ClueMapActivity : BaseActivity(), AMap.InfoWindowAdapter, ClusterClickListener, ClusterRender, ClueMapPresenter2.ClueBulletinView, ClueMapPresenter2.ClueBulletinView2 {
    /**
     * Returning null here leaves the window frame to the map, which then asks getInfoContents for
     * the inner view.
     */
    override fun getInfoWindow(marker: Marker?): View? {
        return null
    }

    val TAG = this::class.java.simpleName

    override fun setViewId(): Int {
        return R.layout.activity_clue_map
    }

    var isCH = false
    override fun initView() {
        // Defaults to false when the extra is absent, and is passed on to every presenter request
        // and every screen launched from here.
        isCH = intent.getBooleanExtra("isCH", false)
        findViewById<TextView>(R.id.tv_center).text = "长江线索举报"
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.iv_right).setImageResource(R.mipmap.add_frpend)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            // The popup is built on the first tap only and reused for later taps.
            if (mWindowFactory == null) {
                initPopup()
            }
            mWindowFactory?.showAsDropDown(findViewById<ImageView>(R.id.iv_right))
        }
        findViewById<Button>(R.id.clue_map_btn).setOnClickListener { ClueTypeActivity.toClueType(this@ClueMapActivity, isCH) }

        // The factory supplies the TextViews the switcher animates between, so it must be set
        // before setText is called in setTitleContent.
        findViewById<TextSwitcher>(R.id.clue_map_title_content_ts).setFactory(ViewSwitcher.ViewFactory {
            val textView: TextView = TextView(applicationContext)
            textView.setGravity(Gravity.CENTER)
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            textView.setTextColor(ContextCompat.getColor(this@ClueMapActivity, R.color.group_blue))
            return@ViewFactory textView
        });
        findViewById<TextSwitcher>(R.id.clue_map_title_content_ts).setInAnimation(this@ClueMapActivity, R.anim.enter_bottom);
        findViewById<TextSwitcher>(R.id.clue_map_title_content_ts).setOutAnimation(this@ClueMapActivity, R.anim.leave_top);

        findViewById<TextSwitcher>(R.id.clue_map_title_content_ts).setOnClickListener {
            // Opens the bulletin whose summary the title currently shows, since mSwitcherCount is
            // the index setTitleContent last displayed.
            ClueMapDetailActivity.toClueMapDetail(this, list[mSwitcherCount].clueId, isCH)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The MapView needs onCreate with the saved state before its map is read or moved.
        findViewById<MapView>(R.id.clue_map).onCreate(savedInstanceState);

        initLocation(null)
        mAMap = findViewById<MapView>(R.id.clue_map).map

        // The stored coordinates are strings, and valueOf throws NumberFormatException if either
        // is not numeric.
        val lat = java.lang.Double.valueOf(SpHelper.getInstance().location.lat)
        val lng = java.lang.Double.valueOf(SpHelper.getInstance().location.lng)
        val latLng = LatLng(lat, lng)
        // Centres on the stored location at zoom 16 with no tilt and no bearing.
        mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latLng,
                16.toFloat(), 0.toFloat(), 0.toFloat())))
        val mUiSettings = mAMap.uiSettings
        mUiSettings.setZoomControlsEnabled(false)
        // Makes the map call getInfoWindow and getInfoContents when a marker's window opens.
        mAMap.setInfoWindowAdapter(this)
        // Each view is registered before its request, so a response always has a receiver.
        mPresenter.setBulletinView2(this)
        mPresenter.requestBulletinView2Data(isCH)
        mPresenter.setBulletinView(this)
        mPresenter.requestBulletinViewData(isCH)
    }

    /**
     * Bulletin data from showReportBulletinSuccess, not the map points, and it is replaced whole
     * on each response.
     */
    var list: MutableList<ClueMapBean> = ArrayList()

    /**
     * With one item in the cluster, the marker's info window is toggled. With more, the camera
     * animates to the bounds of all items with no padding, which zooms in until the cluster
     * spreads out.
     */
    override fun onClick(marker: Marker, clusterItems: MutableList<ClusterItem>) {
        val builder = LatLngBounds.Builder()
        clusterItems.forEach {
            builder.include(it.position);
        }
        val latLngBounds = builder.build()
        if (clusterItems.size == 1) {
            if (marker.isInfoWindowShown()) marker.hideInfoWindow()
            else marker.showInfoWindow()
        } else mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0));
    }

    /**
     * Replaced with a new overlay on each non-empty map response, and destroyed in onDestroy.
     */
    private var mClusterOverlay: ClusterOverlay? = null
    private lateinit var mAMap: AMap

    override fun getDrawAble(clusterNum: Int): Drawable {
        // 图标按聚合数量分档缓存：1 个、少于 5 个、少于 10 个、其余
        if (clusterNum == 1) {

            // Key 1 holds the single-point icon. For example, clusterNum 7 fails the ==1 and <5
            // tests and uses key 3, while 12 uses key 4.
            var drawAble = mBackDrawAbles[1]
            if (null == drawAble) {
                drawAble = ContextCompat.getDrawable(this,
                        R.drawable.point_clue_river)
                // The !! throws if the drawable resource cannot be loaded.
                mBackDrawAbles[1] = drawAble!!
            }
            return drawAble
        } else if (clusterNum < 5) {

            var drawAble = mBackDrawAbles[2]
            if (null == drawAble) {
                // All three multi-item tiers render the same layout, but each tier caches its own
                // bitmap the first time it is needed.
                drawAble = BitmapDrawable(null, getViewBit())
                mBackDrawAbles[2] = drawAble
            }
            return drawAble
        } else if (clusterNum < 10) {

            var drawAble = mBackDrawAbles[3]
            if (null == drawAble) {
                drawAble = BitmapDrawable(null, getViewBit())
                mBackDrawAbles[3] = drawAble
            }
            return drawAble
        } else {

            var drawAble = mBackDrawAbles[4]
            if (null == drawAble) {
                drawAble = BitmapDrawable(null, getViewBit())
                mBackDrawAbles[4] = drawAble
            }
            return drawAble
        }
    }

    /**
     * Inflates the marker layout fresh on each call and turns it into a Bitmap through ImageUtil.
     */
    fun getViewBit(): Bitmap {
        val view = LayoutInflater.from(this).inflate(R.layout.item_river_marker, null)
        return ImageUtil.convertViewToBitmap(view)
    }

    /**
     * Given in dp and converted to pixels when each overlay is built.
     */
    private val clusterRadius = 20f
    /**
     * Icon cache for getDrawAble, with keys 1 to 4 matching its count tiers.
     */
    private val mBackDrawAbles: HashMap<Int, Drawable> =
            HashMap<Int, Drawable>()

    /**
     * The MapView gets no lifecycle calls of its own, so each activity callback is forwarded to
     * it.
     */
    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.clue_map).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.clue_map).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the pending title message, which stops the self-rescheduling loop before the
        // views go away.
        mHandler.removeCallbacksAndMessages(null)
        mClusterOverlay?.onDestroy()
        findViewById<MapView>(R.id.clue_map).onDestroy()
    }

    /**
     * Matches the marker's coordinates as strings against list. For example, a stored lat of
     * "30.5" matches 30.5, but "30.50" does not, and with no match the method returns null.
     */
    override fun getInfoContents(marker: Marker): View? {
        val marerLatLng = marker.position
        for (clueMapBean in list) {
            if (clueMapBean.lat.equals(marerLatLng.latitude.toString()) && clueMapBean.lng.equals(marerLatLng.longitude.toString())) {

                return getView(clueMapBean)
            }
        }
        return null
    }

    /**
     * Inflates a new window view on each call and fills it with the bulletin's address, type and
     * creation time.
     */
    private fun getView(clueMapBean: ClueMapBean): View {

        //视图跟布局
        val view: View = LayoutInflater.from(this).inflate(R.layout.item_river_mark_window, null)

        //控件
        val site = view.findViewById<TextView>(R.id.tv_all_site)
        val type = view.findViewById<TextView>(R.id.tv_type)
        val times = view.findViewById<TextView>(R.id.tv_time)
        //地址
        site.text = clueMapBean.address
        // 类型
        type.text = clueMapBean.type
        //时间
        times.text = clueMapBean.createTime
        return view
    }

    override fun showReportBulletinSuccess(data: List<ClueMapBean>) {
        // Replaces the contents in place rather than the list object, so the switcher tap and
        // info-window lookup see the new data.
        list.clear()
        list.addAll(data)
        if (list.size > 0) {
            // The first message starts the two-second title loop in mHandler.
            mHandler.sendEmptyMessage(0)

            findViewById<LinearLayout>(R.id.clue_map_title_ll).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.clue_map_title_ll).visibility = View.GONE
        }
    }

    override fun showReportMapSuccess(data: List<ClueMapBean>) {
        // Clears the previous overlay's markers even when the new data is empty. In that case the
        // old overlay object stays in place, but it is left without markers.
        mClusterOverlay?.removeAllMarker()
        if (data.isNotEmpty()) {
            val items: MutableList<ClusterItem> = ArrayList()
            for (datum in data) {
                datum.lat?.let {lat ->
                    datum.lng?.let { lng ->
                        var latLng = LatLng(lat.toDouble(), lng.toDouble(), false);
                        items.add(RegionItem(latLng, "test" + datum.createTime));
                    }
                }
           }

            // The radius is passed in pixels, so 20 dp becomes 20 times the screen density.
            mClusterOverlay = ClusterOverlay(mAMap, items,
                    AppUtils.dip2px(applicationContext, clusterRadius),
                    applicationContext)

            // Hooks up this activity's getDrawAble and onClick to the new overlay.
            mClusterOverlay?.setClusterRenderer(this)
            mClusterOverlay?.setOnClusterClickListener(this)
        }
    }

    /**
     * Interval, in milliseconds, between title changes.
     */
    val millis = 2000.toLong()
    /**
     * Bound to the thread that creates the activity. Each message 0 updates the title and then
     * queues the next one, so the loop runs until onDestroy removes the messages.
     */
    var mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                setTitleContent()
                sendEmptyMessageDelayed(0, millis)
            }
        }
    }


    /**
     * Advances the index and shows that bulletin, which a tap on the title opens. The modulo keeps
     * the index inside the list when a refresh makes it shorter, and wraps it after the last item,
     * so with three items the order is 0, 1, 2, 0. Null fields are left out, and the rest appear
     * as createTime, type, status.
     */
    private fun setTitleContent() {
        mSwitcherCount = (mSwitcherCount + 1) % list.size
        val item = list[mSwitcherCount]
        val buffer = StringBuffer()
        item.createTime?.run {
            buffer.append("$this  ")
        }
        item.type?.run {
            buffer.append("$this ")
        }
        item.status?.run {
            buffer.append("$this ")
        }
        findViewById<TextSwitcher>(R.id.clue_map_title_content_ts).setText(buffer);
    }

    /**
     * Runs the base error handling first, then shows the server message as a toast.
     */
    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showShortToast(msg)
    }

    private var mWindowFactory: PopupWindowFactory? = null

    private fun initPopup() {
        // The two menu rows are added into this layout's container, and the whole view becomes a
        // 135 by 130 dp popup.
        var view = LayoutInflater.from(this).inflate(R.layout.popup_lock_service, null);

        var item: View = CommonViewUtils.getItemPopup(this, "列表查看")
        var item2: View = CommonViewUtils.getItemPopup(this, "我的线索")

        view.findViewById<LinearLayoutCompat>(R.id.item_lock_service_ll).addView(item)
        view.findViewById<LinearLayoutCompat>(R.id.item_lock_service_ll).addView(item2)


        mWindowFactory = PopupWindowFactory(this, view, AppUtils.dip2px(this, 135f),
                AppUtils.dip2px(this, 130f));

        // Each row opens its list screen with the same isCH flag and then closes the popup.
        item.setOnClickListener {
            ClueBulletinListActivity.toClueBulletinList(this, isCH)
            mWindowFactory?.dismiss()
        }
        item2.setOnClickListener {
            ClueListActivity.toClueList(this, isCH)
            mWindowFactory?.dismiss()
        }

    }

    /**
     * Index of the bulletin the title shows; -1 before setTitleContent first shows one.
     */
    var mSwitcherCount = -1

    /**
     * Starts this screen with the isCH extra that initView reads.
     */
    companion object ClueMapLauncher {
        fun toClueMap(context: Context, isCh: Boolean) {
            var intent = Intent(context, ClueMapActivity::class.java)
            intent.putExtra("isCH", isCh)
            context.startActivity(intent)
        }
    }

    /**
     * Created with the activity, while its views are attached in initData before any request is
     * made.
     */
    val mPresenter = ClueMapPresenter2()


}
