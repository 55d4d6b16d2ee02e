/*
 * Shows a map of friends who are currently travelling, a horizontal list of guardian friends, and
 * buttons for starting a trip and for team gatherings. A Runnable polls SafeGroupPresenter every
 * 15 seconds, and safeGoingAllSuccess refills friendList and safeGoingList and rebuilds one map
 * marker per record, keyed by phone number. Tapping a marker or a travelling friend looks up the
 * matching SafeGoingInfo by phone and opens ShareMapActivity; tapping any other friend loads that
 * friend's records through FriendPresenter into a popup. GatherPresenter callbacks set
 * gatherStatus, which decides what the gather button does, and the SafelyPresenter callback
 * unlocks the trip button. The map view gets the activity's lifecycle calls, and the polling
 * callback is removed in onDestroy.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.elrolix.peoplesafety.Activity.SafeGuard.gather.CreatGatherActivity
import com.elrolix.peoplesafety.Activity.SafeGuard.gather.TeamMapActivity
import com.elrolix.peoplesafety.Activity.SafeGuard.gather.TeamMapOthersActivity
import com.elrolix.peoplesafety.Activity.SafeGuard.group.AddingGroupActivity
import com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.Tools.imui.util.PopupWindowFactory
import com.elrolix.peoplesafety.Utils.ImageUtil
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.View.scanner.CaptureActivity
import com.elrolix.peoplesafety.adapter.FriendDetailAdapter
import com.elrolix.peoplesafety.adapter.SafeGoingAdapter
import com.elrolix.peoplesafety.fragment.NewHomeFragment
import com.elrolix.peoplesafety.javabean.FriendInfo
import com.elrolix.peoplesafety.javabean.SafeGoingInfo
import com.elrolix.peoplesafety.javabean.SafeInfo
import com.elrolix.peoplesafety.javabean.UnFinishInfo
import com.elrolix.peoplesafety.presenter.SafeGroupPresenter
import com.elrolix.peoplesafety.presenter.FriendPresenter
import com.elrolix.peoplesafety.presenter.GatherPresenter
import com.elrolix.peoplesafety.presenter.SafelyPresenter
import kotlinx.android.synthetic.main.activity_safe_going_all.*

class SafegoingAllActivity : BaseActivity(), AMap.OnMyLocationChangeListener,
        BaseRecyAdapter.OnItemClickListener, SafeGroupPresenter.SafeGoingAllView, FriendPresenter.SafeRecordView, GatherPresenter.CaptainStatusView,
        SafelyPresenter.SafeUnFinishView {

    private val TAG = "SafegoingAllActivity"
    // Set in initMap from the map view; every marker and camera call goes through it, so initMap
    // must run before the first poll result arrives.
    private lateinit var amap: AMap
    private lateinit var goingAdapter: SafeGoingAdapter
    private var presenter: SafeGroupPresenter? = null
    // Backs the horizontal adapter and is replaced on each poll; onItemClick and
    // onSafeRecordLoaded index into it by list position.
    private val friendList: MutableList<FriendInfo> = mutableListOf()
    // Records of friends currently on a trip; marker clicks and friend clicks search it by
    // userPhone to find the record to open.
    private val safeGoingList: MutableList<SafeGoingInfo> = mutableListOf()
    // Counts handled location fixes; only the fix that arrives while it is 0 moves the camera, so
    // later fixes leave the user's panning alone.
    var currentPosition: Int = 0
    // Position of the most recently tapped friend, kept so the asynchronous record callback can
    // put that friend's remark in the popup title.
    var lastPosition: Int = -1
    // Holds the previous value of lastPosition each time a friend is tapped.
    var firstLocation: Int = -1
    private var gatherPresenter: GatherPresenter? = null

    // -1 until GatherPresenter answers; 1 means no team, 2 means in a team the user did not
    // create, 3 means in a team the user created.
    var gatherStatus: Int = -1

    // Team id from the captain-status callback, passed to the team map screens when the status is
    // 2 or 3.
    var groupId: String = ""

    lateinit var popupWindowGather: PopupWindowFactory
    lateinit var popupView: View

    private var safelyPresenter: SafelyPresenter = SafelyPresenter()

    // Becomes true once the unfinished-trip query has answered, even with a null record; until
    // then the trip button only shows a wait toast.
    var isUnFinishRecord = false
    var unFinishInfo: UnFinishInfo? = null

    // Handler created on the main thread, so the polling Runnable and its UI updates run there.
    val requestHandler = Handler()

    companion object {
        const val TEAM_TRIP_URL = "https://service.example:8000/dist/index.html#/webview/teamTrip"
        // Starts this screen with no extras, so nothing has to be set up before launch.
        fun launch(context: Context) {
            val intent: Intent = Intent(context, SafegoingAllActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        tv_center.text = "亲友互助"
        iv_right.setImageResource(R.mipmap.safe_setting)
        iv_right.visibility = View.VISIBLE
        iv_left.setOnClickListener({ onBackPressed() })
        tv_people_title.text = "我的亲友守护人"
        initGatherPopup()
        // A null unFinishInfo goes straight to FriendSafingActivity with 2. Otherwise a dialog
        // offers a fresh start or a resume through SafeAccompanyActivity. Either choice sets
        // unFinishInfo to null, so the next tap no longer asks.
        iv_going.setOnClickListener {
            if (isUnFinishRecord) {
                if (unFinishInfo == null) {
                    FriendSafingActivity.start(this, 2)
                } else {
                    showInteractionDialog("您有未结束的出行，是否继续？", false,
                            "不需要", "继续", DialogInterface.OnClickListener{
                        dialog, which ->
                        FriendSafingActivity.start(this, 2)
                        unFinishInfo = null
                        dialog.dismiss()
                    }, DialogInterface.OnClickListener{
                        dialog, which ->
                        SafeAccompanyActivity.startWithUnFinishInfo(this, Bundle(), unFinishInfo)
                        unFinishInfo = null
                        dialog.dismiss()
                    })
                }
            } else {
                showShortToast("初始化未完成，请稍等...")
            }
        }
        iv_right.setOnClickListener {
            startActivity(Intent(this, SafeSettingActivity::class.java))

        }

        tv_manager.setOnClickListener {
            startActivity(Intent(this, FriendGroupActivity::class.java))
        }

        iv_gather.setOnClickListener {
            // When there is no team, the first tap opens the team-trip web page once and saves a
            // flag in SpHelper; later taps show the join-or-create popup. Any other status,
            // including the initial -1, only shows a toast.
            if (gatherStatus == 1) {
                val string = SpHelper.getInstance().getString("CREAT_TEAM_FIRST")
                if (TextUtils.isEmpty(string)) {
                    SpHelper.getInstance().putString("CREAT_TEAM_FIRST", "1")
                    CustomTopBarWebActivity.start(this, TEAM_TRIP_URL)
                } else {
                    popupWindowGather.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
                }
            } else if (gatherStatus == 2 ) {
                TeamMapOthersActivity.launch(this, groupId)
            } else if (gatherStatus == 3 ) {
                TeamMapActivity.launch(this, groupId)
            } else {
                showShortToast("数据加载失败，请刷新页面")
            }
        }
    }

    // The order matters: the map must exist before the first poll, and the friend adapter must be
    // attached before polling starts filling friendList. Captain status and unfinished-trip
    // queries are fired last; their answers come back through the view callbacks.
    override fun initData(savedInstanceState: Bundle?) {
        initMap(savedInstanceState)
        friendPresenter = FriendPresenter()
        friendPresenter.setSafeRecordView(this@SafegoingAllActivity)
        recycler.layoutManager = LinearLayoutManager(this@SafegoingAllActivity, LinearLayoutManager.HORIZONTAL, false)
        goingAdapter = SafeGoingAdapter(this, R.layout.item_safe_going, friendList)
        recycler.adapter = goingAdapter
        goingAdapter.setOnItemClickListener(this)
        // post rather than a direct call, so the first fetch runs after initData returns; the
        // Runnable then schedules its own repeats.
        requestHandler.post(runnable)
        initPopup()
        gatherPresenter = GatherPresenter()
        gatherPresenter!!.setCaptainView(this)
        gatherPresenter!!.loadCaptainStatus()

        safelyPresenter.setUnfinishView(this)
        safelyPresenter.loadUnfinished()
    }

    private lateinit var popupwindow: PopupWindowFactory
    private lateinit var tvNameText: TextView
    private lateinit var ivPackUp: ImageView
    private lateinit var rclPop: RecyclerView
    private lateinit var ivCancels: ImageView
    // Builds the travel-record popup once. Its adapter shares safeList by reference, so
    // onSafeRecordLoaded only needs to refill that list and notify the adapter.
    private fun initPopup() {
        val popLayout = LayoutInflater.from(this).inflate(R.layout.popup_safegoing_main, null)
        popupwindow = PopupWindowFactory(this@SafegoingAllActivity, popLayout, "")
        tvNameText = popLayout.findViewById(R.id.tv_name_text)
        ivPackUp = popLayout.findViewById(R.id.iv_back_up)
        rclPop = popLayout.findViewById(R.id.recycler)
        ivCancels = popLayout.findViewById(R.id.iv_cancels)
        rclPop.setHasFixedSize(true)
        rclPop.isNestedScrollingEnabled = false
        rclPop.layoutManager = LinearLayoutManager(this)
        val friendAdapter = FriendDetailAdapter(this@SafegoingAllActivity, R.layout.item_friend_detail_going, safeList)

        rclPop.adapter = friendAdapter
        ivCancels.setOnClickListener {
            popupwindow.dismiss()
        }
        ivPackUp.setOnClickListener {
            popupwindow.dismiss()
        }
        // Each row opens the record detail through SafeGuardUtils with that record's status, id
        // and userId, plus the source value "2".
        friendAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                SafeGuardUtils.openRecordDetail(this@SafegoingAllActivity, safeList[position].status, safeList[position].id, safeList[position].userId, "2")
            }
        })
    }

    private lateinit var friendPresenter: FriendPresenter
    private var safeList: MutableList<SafeInfo> = mutableListOf()
    // Answers the loadSafeRecords call made in onItemClick. The title shows the remark of the
    // friend at lastPosition followed by the record count, and the popup opens only when a
    // non-null list arrives. A null list just leaves safeList empty.
    override fun onSafeRecordLoaded(reco: MutableList<SafeInfo>?) {
        safeList.clear()
        if (reco != null) {
            tvNameText?.text = friendList[lastPosition].friendRemark + "的出行记录（${reco.size})"
            safeList.addAll(reco)
            rclPop?.adapter?.notifyDataSetChanged()
            popupwindow.showAtLocation(tvNameText, Gravity.TOP, 0, 0)
        }
    }

    // 定时刷新亲友出行数据
    var runnable = Runnable {
        // The presenter is created on the first run only, and every later run reuses it. Each run
        // fetches, then schedules the next run, so fetches repeat until onDestroy removes the
        // callback.
        run {
            if (presenter == null) {
                presenter = SafeGroupPresenter()
                presenter!!.setGoingView(this)
            }
            presenter!!.fetchGoing()
            postRunnableDelayed()
        }
    }

    fun postRunnableDelayed() {
        // 15000 ms between polls; removeCallbacks in onDestroy is the only thing that ends this
        // loop.
        requestHandler.postDelayed(runnable, 15000)

    }

    private fun initMap(savedInstanceState: Bundle?) {
        Lg.i(TAG, "---initMap===" + Tools.isDarkMode())
        // The map view must get onCreate with the saved state before its map is read.
        map.onCreate(savedInstanceState)
        amap = map.map
        val myLocationStyle = MyLocationStyle()
        // Location fixes every 10000 ms. ROTATE_NO_CENTER rotates the blue dot without following
        // it, which is why onMyLocationChange centers the camera by hand once.
        myLocationStyle.interval(10000)
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER)
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.safe_icon_my_location))
        amap.setMyLocationStyle(myLocationStyle)
        amap.isMyLocationEnabled = true // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        amap.setOnMyLocationChangeListener(this@SafegoingAllActivity)
        // Starts three levels below the map's maximum zoom until the first fix replaces it with a
        // fixed zoom of 16.
        amap.animateCamera(CameraUpdateFactory.zoomTo(amap.maxZoomLevel - 3))
        // 系统是否为暗黑模式
        if (Tools.isDarkMode()) {
            amap.mapType = AMap.MAP_TYPE_NIGHT
        }
        setupMarkerClick()
    }

    override fun responseError(code: Int, msg: String?) {
        Lg.i(TAG, msg)
    }

    override fun onMyLocationChange(location: Location?) {
        if (currentPosition == 0) {
            // The first fix is wrapped as an AMapLocation and saved, then the camera jumps to it
            // at zoom 16 with no tilt or bearing.
            val aMapLocation = AMapLocation(location)
            saveLocation(aMapLocation)
            currentPosition++
            val latLng = LatLng(location?.latitude!!, location?.longitude!!)
            val cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 16f, 0f, 0f))
            amap.moveCamera(cameraUpdate)
        }
    }

    // Full replace on each poll: both lists are cleared, then refilled from info.friends and
    // info.records, and every marker is removed and rebuilt. This keeps the markers in step with
    // safeGoingList.
    override fun safeGoingAllSuccess(info: SafeGroupPresenter.SafeGoing?) {
        friendList.clear()
        safeGoingList.clear()
        if (info != null) {
            friendList.addAll(info.friends)
            safeGoingList.addAll(info.records)
            goingAdapter.notifyDataSetChanged()
            clearMarkers()
            addMarkers(info.records)
        }
        // The list is hidden when there are no friends, and the title switches between its
        // having-guardians and no-guardians text.
        recycler.visibility = if (friendList.size == 0) View.GONE else View.VISIBLE
        tv_people_title.text = if (friendList.isNotEmpty()) "亲友守护人" else "暂无亲友守护人"
    }

    // Markers this screen added, kept so each poll can remove them and so hasMarker can find
    // duplicates by phone.
    private val friendMarkers: MutableList<Marker> = mutableListOf()

    // Only markers that carry a phone object are removed from the map. The list itself is always
    // emptied, so hasMarker starts each rebuild with nothing to match.
    private fun clearMarkers() {
        for (marker in friendMarkers) {
            if (marker.`object` != null) {
                marker.remove()
            }
        }
        friendMarkers.clear()
    }

    private fun addMarkers(records: List<SafeGoingInfo>) {
        for (record in records) {
            val markerView = createMarkerView(record)
            addMarker(record, markerView)
        }
    }


    // Inflates the marker layout with the record's userRemark as its label. addMarker later turns
    // this view into bitmaps.
    private fun createMarkerView(record: SafeGoingInfo): View {
        val inflate = LayoutInflater.from(this@SafegoingAllActivity).inflate(R.layout.item_marker_here, null)
        val tvName = inflate.findViewById<TextView>(R.id.tv_name)
        tvName.text = record.userRemark
        return inflate
    }

    // Makes two icons from the same view: the first with the name label, the second with the label
    // hidden and the tag background. AMap cycles marker icons at the set period, so period 100
    // alternates these two frames. Anchor (0.5, 1.0) puts the bottom-center of the icon on the
    // friend's coordinates.
    private fun addMarker(record: SafeGoingInfo, view: View) {
        val bitmapDescriptors = ArrayList<BitmapDescriptor>()
        val markerBitmap = BitmapDescriptorFactory.fromBitmap(ImageUtil.convertViewToBitmap(view))
        val rlMain = view.findViewById<RelativeLayout>(R.id.rl_main)
        val tvName = view.findViewById<TextView>(R.id.tv_name)
        tvName.visibility = View.GONE
        rlMain.setBackgroundResource(R.mipmap.location_tag_here)
        val markerBitmap2 = BitmapDescriptorFactory.fromBitmap(ImageUtil.convertViewToBitmap(view))
        bitmapDescriptors.add(markerBitmap)
        bitmapDescriptors.add(markerBitmap2)
        val markeroptions = MarkerOptions()
        markeroptions.anchor(0.5f, 1.0f)
        markeroptions.position(LatLng(record.lat, record.lng))
                .icons(bitmapDescriptors) // 设置多张图片
                .draggable(true)
                .setFlat(true)
        // Skips a record whose userPhone already has a marker, so two records for the same phone
        // produce one marker and only the first record's position is shown.
        if (!hasMarker(record)) {
            val marker = amap.addMarker(markeroptions)
            friendMarkers.add(marker)
            // The phone stored as the marker's object is the key for dedupe in hasMarker and for
            // the lookup in the click handler.
            marker.`object` = record.userPhone
            marker.period = 100
        }

    }

    // Linear scan that compares each marker's phone object with the record's userPhone; markers
    // without an object are ignored.
    private fun hasMarker(record: SafeGoingInfo): Boolean {
        val mapScreenMarkers = friendMarkers
        for (marker in mapScreenMarkers) {
            if (marker.`object` != null) {
                val phone = marker.`object` as String
                if (phone == record.userPhone) {
                    return true
                }
            }
        }
        return false

    }

    override fun onDestroy() {
        super.onDestroy()
        map.onDestroy();
        // Stops the 15-second polling loop so it does not keep fetching after this screen is gone.
        requestHandler.removeCallbacks(runnable)
    }

    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    override fun onPause() {
        super.onPause()
        map.onPause();
    }

    // A marker with a non-empty phone object opens the shared map for the matching record; nothing
    // happens if that phone is not in safeGoingList. Returning false leaves the map's default
    // marker handling in place.
    fun setupMarkerClick() {
        amap.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker?): Boolean {
                if (marker!!.`object` != null && marker.`object` != "") {
                    findGoingInfoByPhone(marker.`object`)?.let { startShareMap(it) }
                }
                return false
            }

        })
    }

    // Returns the first record whose userPhone equals the given key, or null if none does. Both
    // callers pass a phone, either a marker's object or a friend's friendPhone.
    private fun findGoingInfoByPhone(any: Any?): SafeGoingInfo? {
        for (info in safeGoingList) {
            if (any!! == info.userPhone) {
                return info
            }
        }
        return null
    }

    private fun startShareMap(info: SafeGoingInfo) {
        ShareMapActivity.launch(this, info.id, info.userId)
    }
    // Remembers the tapped position before branching, because the non-travelling branch answers
    // later in onSafeRecordLoaded and reads lastPosition there. A travelling friend opens the
    // shared map; any other friend loads records with "1".
    override fun onItemClick(view: View?, position: Int) {
        val info = friendList[position]
        firstLocation = lastPosition
        lastPosition = position
        if (info.isTravel) {
            findGoingInfoByPhone(info.friendPhone)?.let { startShareMap(it) }
        } else {
            // TO:查看最后出行详细信息
            friendPresenter.loadSafeRecords(info.friendId, "1")
        }
    }

    // The three buttons each dismiss the popup: join scans a QR code, create opens
    // CreatGatherActivity, and cancel only closes the popup.
    fun initGatherPopup() {
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_gather_type_select, null)
        popupWindowGather = PopupWindowFactory(this, popupView, 1)
        popupView.findViewById<TextView>(R.id.tv_add_team).setOnClickListener {
            startCaptureScan()
            popupWindowGather.dismiss()
        }
        popupView.findViewById<TextView>(R.id.tv_creat_ream).setOnClickListener {
            CreatGatherActivity.to(this)
            popupWindowGather.dismiss()
        }

        popupView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            popupWindowGather.dismiss()
        }
    }

    private fun startCaptureScan() {
        val intent = Intent(this, CaptureActivity::class.java)
        intent.putExtra(CaptureActivity.TAG_ISFULL_SCEEN, true)
        // The result comes back in onActivityResult under REQUEST_CODE_SCAN, which is shared with
        // NewHomeFragment.
        startActivityForResult(intent, NewHomeFragment.REQUEST_CODE_SCAN)
    }

    // An empty or null group means no team (1). Otherwise the group id is kept, and created picks
    // 3 for a team the user created or 2 for a team the user joined. Both team states show the
    // in-team icon.
    override fun onCaptainStatus(group: String?, created: Boolean) {
        if (group.isNullOrEmpty()) {
            gatherStatus = 1
            iv_gather.setImageResource(R.mipmap.safe_btn_no_team)
        } else {
            if (created) {
                groupId = group
                gatherStatus = 3
                iv_gather.setImageResource(R.mipmap.safe_btn_in_team)
            } else {
                groupId = group
                gatherStatus = 2
                iv_gather.setImageResource(R.mipmap.safe_btn_in_team)
            }
        }
    }

    override fun onNoCaptainStatus() {
        gatherStatus = 1
        iv_gather.setImageResource(R.mipmap.safe_btn_no_team)
    }

    override fun setViewId(): Int {
        return R.layout.activity_safe_going_all
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val extras = data?.extras
        // Only a successful scan whose RESULT_GROUP extra contains "SGJ" starts the join screen;
        // any other scan result is ignored.
        if (requestCode == NewHomeFragment.REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (extras != null) {
                val result = extras.getString("RESULT_GROUP")
                if (result != null && result.contains("SGJ")) {
                    AddingGroupActivity.launcher.launch(this, result)
                }
            }

        }

    }

    // A status-update event asks the server for the captain status again. The no-team and
    // leave-all events reset the button to the no-team state without a request.
    override fun onEventMainThread(event: EventBusMessage?) {
        super.onEventMainThread(event)
        if (event != null) {
            when(event.code) {
                EventBusMessage.UPDATA_SAFE_STATUS_GATHER -> {
                    gatherPresenter!!.loadCaptainStatus()
                }
                EventBusMessage.GATHER_TEAM_NONE -> {
                    iv_gather.setImageResource(R.mipmap.safe_btn_no_team)
                    gatherStatus = 1
                }
                EventBusMessage.GATHER_BACK_ALL -> {
                    iv_gather.setImageResource(R.mipmap.safe_btn_no_team)
                    gatherStatus = 1
                }
            }
        }
    }

    // Keeps the unfinished trip, which may be null, and unlocks the trip button. The button then
    // either asks to resume or starts a new trip.
    override fun getSafeUnFinishSuccess(record: UnFinishInfo?) {
        this.unFinishInfo = record
        isUnFinishRecord = true
    }
}
