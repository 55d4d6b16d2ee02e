/*
 * Runs the quick-shot report screen, which takes either two photos or one video from its intent,
 * previews them, locates the user on a map and sends the evidence through the presenter. The
 * presenter gets this activity as its view and calls back into it: typeTree fills the type list,
 * getRemark and getTypeId supply form input, and trafficReportSuccess swaps the form for a success
 * panel. fileList is filled only in initView and is what the submit button passes to
 * presenter.report. Map lifecycle calls are forwarded to the TextureMapView. Closing the screen
 * asks for confirmation until a report has succeeded.
 */
package com.elrolix.peoplesafety.Activity.clue

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.bumptech.glide.Glide
import com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.View.MapContainer
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils
import com.elrolix.peoplesafety.View.common.RoundImageView
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.ClueFiles
import com.elrolix.peoplesafety.javabean.clue.ClueTreeTypeBean
import com.elrolix.peoplesafety.presenter.clue.InstaShotPresenter

import java.util.ArrayList

/**
 * 随手拍举报页面
 */
class InstaShotActivity : BaseActivity(), InstaShotPresenter.InstaShotView {

    val TAG = javaClass.simpleName

    /**
     * Built with this activity as its view, so results come back through the InstaShotView
     * overrides below.
     */
    val presenter = InstaShotPresenter(this)

    /**
     * The three files start as empty ClueFiles so the logging and click handlers never meet an
     * uninitialised value; only those matching mImgType are replaced.
     */
    var mPhoto1stFile: ClueFiles = ClueFiles()
    var mPhoto2ndFile: ClueFiles = ClueFiles()
    var mVideoFile: ClueFiles = ClueFiles()
    var selTypeId = ""


    /**
     * Mode read from the intent: 1 means two photos, 2 means one video, and any other value leaves
     * fileList empty so submitting is refused.
     */
    var mImgType = 0

    lateinit var aMap: AMap
    /**
     * Holds 2 entries in photo mode and 1 in video mode, so the left preview's click handler uses
     * the size to tell the modes apart.
     */
    val fileList: MutableList<ClueFiles> = ArrayList()

    /**
     * Set only by trafficReportSuccess; once true, back navigation skips the confirmation dialog.
     */
    var isReportSuccess = false

    /**
     * Stays null until typeTree runs, so getTypeId returns null before the tree has loaded.
     */
    var treeAdapter: TreeTypeAdapter? = null


    override fun setViewId(): Int {
        return R.layout.activity_insta_shot
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.mipmap.btn_help)
        val typeId = intent.getStringExtra("typeId")
        // The result arrives through typeTree, which builds the adapter for the recycler set up
        // below.
        presenter.loadTypeTree(typeId)

        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The help icon opens a web page chosen by the same typeId.
                CustomTopBarWebActivity.start(this@InstaShotActivity, ApiConstants.getTypeDemoUrl(typeId))
            }
        })

        findViewById<RecyclerView>(R.id.recycler_tree).layoutManager = LinearLayoutManager(getActContext(), LinearLayoutManager.VERTICAL, false)
        // 获取Intent
        mImgType = intent.getIntExtra("type", 0)
        // 获取传递过来的数据信息
        when (mImgType) {
            // Photo mode needs both extras; an absent one makes the cast throw.
            1 -> {
                mPhoto1stFile = intent.getSerializableExtra("image1st") as ClueFiles
                mPhoto2ndFile = intent.getSerializableExtra("image2nd") as ClueFiles
                fileList.add(mPhoto1stFile)
                fileList.add(mPhoto2ndFile)
                findViewById<RoundImageView>(R.id.insta_shot_right_iv).visibility = View.VISIBLE
                Glide.with(this).load(PublicUtils.getUri(this, mPhoto1stFile.fileId)).into(findViewById<RoundImageView>(R.id.insta_shot_left_iv))
                Glide.with(this).load(PublicUtils.getUri(this, mPhoto2ndFile.fileId)).into(findViewById<RoundImageView>(R.id.insta_shot_right_iv))
            }
            // Video mode hides the second preview and shows a play icon over the first frame.
            2 -> {
                mVideoFile = intent.getSerializableExtra("video") as ClueFiles
                fileList.add(mVideoFile)
                findViewById<RoundImageView>(R.id.insta_shot_right_iv).visibility = View.GONE
                findViewById<ImageView>(R.id.insta_shot_play_iv).visibility = View.VISIBLE
                // 获取视频第一帧
                Tools.loadVideoScreenshot(
                    this,
                    mVideoFile.fileId,
                    findViewById<RoundImageView>(R.id.insta_shot_left_iv)
                )
            }
            else -> {
            }
        }
        Lg.i(TAG, "---type===$mImgType")
        Lg.i(TAG, "---mPhoto1stPath===" + mPhoto1stFile.fileId)
        Lg.i(TAG, "---mPhoto2ndPath===" + mPhoto2ndFile.fileId)
        Lg.i(TAG, "---mVideoPath===" + mVideoFile.fileId)


        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_center).text = "随手拍"
        // Stamped once when the screen opens and never refreshed.
        findViewById<TextView>(R.id.insta_shot_time_tv).text =
            TimeUtils.getTime(System.currentTimeMillis())
        aMap = findViewById<TextureMapView>(R.id.insta_shot_map).map
        aMap.uiSettings.isZoomControlsEnabled = false
        aMap.uiSettings.logoBottomMargin = -50
        // Checks run in order: the notice checkbox first, then that evidence exists.
        findViewById<Button>(R.id.insta_shot_right_btn).setOnClickListener {
            if (!findViewById<CheckBox>(R.id.insta_shot_cb).isChecked) {
                showShortToast("请先阅读《随手拍举报注意事项》")
                return@setOnClickListener
            }
            if (fileList.size == 0) {
                showShortToast("请先拍摄举报证据")
                return@setOnClickListener
            }

            // 上报事发信息
            presenter.report(fileList)
        }
        findViewById<Button>(R.id.insta_shot_left_btn).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.insta_shot_hint_tv).setOnClickListener {
            CustomTopBarWebActivity.start(
                this, ApiConstants.getPreCautionsUrl())
        }


        // 查看大图
        findViewById<FrameLayout>(R.id.insta_shot_left_fl).setOnClickListener {
            // A single entry only happens in video mode, so this opens the video instead of a
            // photo.
            if (fileList.size == 1) {
                PublicUtils.openVideo(this, mVideoFile.fileId)
            } else {
                ClueUtil.openFullImage(this, it, mPhoto1stFile.fileId)
            }
        }

        findViewById<RoundImageView>(R.id.insta_shot_right_iv).setOnClickListener {
            ClueUtil.openFullImage(
                this,
                it,
                mPhoto2ndFile.fileId
            )
        }

        findViewById<Button>(R.id.insta_shot_success_btn).setOnClickListener {
            finish()
        }

    }

    private val locationListener = AMapLocationListener { aMapLocation ->

        Lg.i(TAG, aMapLocation.toStr())
        // A longitude within ±1 is treated as no fix and the listener waits for the next update;
        // for example 0.0 is ignored while 116.4 is accepted.
        if (aMapLocation.longitude > 1 || aMapLocation.longitude < -1) {
            // 如果定位到了,停止定位
            stopLocation()
            // The address, marker and camera below read the position back from SpHelper, not from
            // aMapLocation.
            updateRealLocation(aMapLocation)
            if (SpHelper.getInstance().location.address.isNullOrEmpty()) {
                findViewById<TextView>(R.id.insta_shot_address_tv).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.insta_shot_address_tv).text =
                    SpHelper.getInstance().location.address
            }
            val options = MarkerOptions().anchor(
                0.5f,
                1f
            ).position(
                LatLng(
                    SpHelper.getInstance().location.lat.toDouble(),
                    SpHelper.getInstance().location.lng.toDouble()
                )
            ).icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_blue))
                .draggable(true)
                .setFlat(true)
            // Location is stopped just before this, so later updates do not add more markers.
            aMap.addMarker(options)
            val latLng = LatLng(
                SpHelper.getInstance().location.lat.toDouble(),
                SpHelper.getInstance().location.lng.toDouble()
            )
            // Centres on the fix at zoom 16 with no tilt or rotation.
            aMap.moveCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition(
                        latLng,
                        16f, 0f, 0f
                    )
                )
            )
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The map view needs onCreate with the saved state before the resume, pause and destroy
        // forwarding below.
        findViewById<TextureMapView>(R.id.insta_shot_map).onCreate(savedInstanceState)
        findViewById<MapContainer>(R.id.insta_shot_mapContainer).setScrollView(
            findViewById<NestedScrollView>(R.id.insta_shot_sv)
        )
        // The listener must be registered before startLocation.
        initLocation(locationListener)
        // 定位
        startLocation()
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextureMapView>(R.id.insta_shot_map).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<TextureMapView>(R.id.insta_shot_map).onPause()
    }


    override fun onDestroy() {
        super.onDestroy()
        findViewById<TextureMapView>(R.id.insta_shot_map).onDestroy()
    }


    /**
     * Read by the presenter when it builds the report.
     */
    override fun getRemark(): String {
        return findViewById<EditText>(R.id.insta_shot_remark_et).text.toString()
    }

    /**
     * Hides the form and help icon and shows the success panel, whose button finishes the
     * activity.
     */
    override fun trafficReportSuccess() {
        findViewById<NestedScrollView>(R.id.insta_shot_sv).visibility = View.GONE
        findViewById<LinearLayout>(R.id.insta_shot_success_ll).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right).visibility = View.GONE
        isReportSuccess = true
    }

    override fun getTypeId(): String? {
        return treeAdapter?.selectedTypeId
    }

    /**
     * Flattens the tree into display order; the adapter also keeps the original tree.
     */
    override fun typeTree(tree: List<ClueTreeTypeBean>) {
        val list = mutableListOf<ClueTreeTypeBean>()
        rej(tree, list, 1)
        treeAdapter = TreeTypeAdapter(list, tree)
        findViewById<RecyclerView>(R.id.recycler_tree).adapter = treeAdapter
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)

        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    }

    /**
     * Walks the tree depth first and appends each node before its children, writing level and isEx
     * into the beans themselves. For example, roots A (children B, C) and D at level 1 give [A(1,
     * isEx=1), B(2), C(2), D(1)]. Leaves keep whatever isEx they already had.
     */
    fun rej(tree: List<ClueTreeTypeBean>, totalList: MutableList<ClueTreeTypeBean>, level: Int) {

        tree.forEach {
            it.level = level

            // 如果当前节点存在子节点，则递归处理子节点
            if (it.children != null && it.children.size > 0) {
                it.isEx = 1
                totalList.add(it)
                rej(it.children, totalList, level + 1)
            } else totalList.add(it)
        }
    }

    /**
     * The top bar back icon and the left button also route here, so every way out asks for
     * confirmation until the report succeeds.
     */
    override fun onBackPressed() {
        if (isReportSuccess)
            super.onBackPressed()
        else {

            showInteractionDialog("您确定要关闭随手拍页面？", object : DialogInterface.OnClickListener{
                override fun onClick(di: DialogInterface?, which: Int) {
                    di!!.dismiss()
                    // Calls the superclass directly so the dialog is not shown again.
                    super@InstaShotActivity.onBackPressed()
                }
            })
        }

    }
}
