/*
 * Runs the "mine" tab: it shows the user's name, masked phone and verification state, the app
 * version, and a menu list driven by area code, and it hides a gesture for switching working
 * modes. mineList is the same list object MineAdapter renders, so every refill edits it in place
 * and then calls notifyDataSetChanged. The view-model observer and the local-database fallback in
 * getMyModelFail both rebuild it, and several lifecycle hooks ask MinePresenter for fresh menus.
 * VersionPresenter checks once from initView and again on each tap, and firstUpDateVersion keeps
 * that first result quiet. For a mode switch, a long press opens a timed tap window, dialogs
 * collect the mode and password, and switchModeVerifyResult applies the stored mMode.
 */
package com.elrolix.peoplesafety.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrolix.peoplesafety.Activity.common.AboutUsActivity
import com.elrolix.peoplesafety.Activity.common.AppSetupActivity
import com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity
import com.elrolix.peoplesafety.Activity.common.HomeActivity
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.Base.BaseFragment
import com.elrolix.peoplesafety.Base.AppConstants
import com.elrolix.peoplesafety.PeopleSafetyApplication
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabaseHelper
import com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabaseQueryMineMenuCallback
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.Utils.AppUtils
import com.elrolix.peoplesafety.Utils.InstallAppUtils
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.StrUtils
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.Utils.VersionUpdateHelper
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.MineModelBean
import com.elrolix.peoplesafety.javabean.ShareMsg
import com.elrolix.peoplesafety.viewModel.NewHomeViewModel
import com.elrolix.peoplesafety.presenter.MinePresenter
import com.elrolix.peoplesafety.presenter.SharePresenter
import com.elrolix.peoplesafety.presenter.VersionPresenter
import com.elrolix.peoplesafety.verify.compare.CompareActivity
import com.elrolix.peoplesafety.verify.creatcode.CreatCodeActivity
import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.fragment_mine.*

import org.greenrobot.eventbus.Subscribe

class MineFragment : BaseFragment(), SharePresenter.ShareMsgView, VersionPresenter.HomeView, MinePresenter.MineView {

    val TAG = javaClass.simpleName
    /**
     * Set in onCreateView and never cleared, so setUserVisibleHint only reloads menus once the
     * view has been created.
     */
    var isPrepared = false//是否已经执行

    /**
     * False until the first version callback arrives; that first result, from the check started in
     * initView, only updates the red dot, and later results from manual taps show dialogs or
     * toasts.
     */
    private var firstUpDateVersion = false//是否已经执行自动检测更新
    private val mVersionPresenter = VersionPresenter()

    /**
     * Shared by reference with mineAdapter, so it must be mutated in place rather than reassigned
     * or the adapter would keep showing the old list.
     */
    var mineList = mutableListOf<MineModelBean>()
    val mineAdapter = MineAdapter(R.layout.item_mine, mineList)
    val minePresenter = MinePresenter()
    var isFirstLoad = true

    private lateinit var mHomeViewModel: NewHomeViewModel

    var mModeArray = arrayOf("线上默认模式", "线上演示模式")
    /**
     * Target mode waiting for password verification: -1 until a dialog sets it, 0 for online, 1 or
     * 2 from the selection, or 3 when the password ends with SUFFIX; read by
     * switchModeVerifyResult.
     */
    var mMode = -1

    private var modelPresenter = SharePresenter()
    /**
     * Must stay four characters long, because toVerifyPassword compares it against the last four
     * characters of the password.
     */
    val SUFFIX = "show"
    /**
     * isWaiting marks the open tap window after a long press, and count tallies taps inside it;
     * both are reset by the timer in startTimeCount.
     */
    var isWaiting = false
    var count = 0

    override fun setViewId(): Int {
        return R.layout.fragment_mine
    }

    override fun getShareMsgSuucess(msgList: MutableList<ShareMsg>?, media: SHARE_MEDIA?) {

    }

    override fun getMyModelFail() {

        // Fallback when the server menu request fails: loads menus stored for the current area
        // code and replaces mineList with them, leaving it empty if nothing is stored.
        AppDatabaseHelper
                .getInstance()
                .getMineMenusByAreaCode(SpHelper.getInstance().location.areacode, object : AppDatabaseQueryMineMenuCallback {
                    override fun queryResult(list: MutableList<MineModelBean>) {

                        mineList.clear()
                        if (!list.isEmpty()) {
                            mineList.addAll(list)
                        }
                        Lg.i(TAG, "---mineList===$mineList")
                        mineAdapter.notifyDataSetChanged()
                    }
                })
    }

    override fun switchModeVerifyResult() {
        // Applies the mode chosen before verification; any other value, including 0 or -1, changes
        // nothing here.
        when (mMode) {
            1 -> {
                SpHelper.getInstance().workingMode = 1
                // Shortcuts are rebuilt for mode 1, and the menu is reloaded, before the success
                // toast is shown.
                InstallAppUtils.initShortcutInfo(PeopleSafetyApplication.getAppContext())//重新添加快捷方式
                minePresenter.getMyModel()
                showShortToast("成功切换演示模式")

            }
            2 -> {
                SpHelper.getInstance().workingMode = 2
                // Modes 2 and 3 only store the mode and then go through switchLocalHostToDemo,
                // which stops the keep-alive and refreshes.
                switchLocalHostToDemo()
            }
            3 -> {
                SpHelper.getInstance().workingMode = 3
                switchLocalHostToDemo()
            }
        }
    }

    override fun responseError(code: Int, msg: String?) {
        showShortToast(msg)

    }

    override fun initData() {
        settingSideBarInfo()
        showPersonInfo()
        // Adds the patch number only when one is stored; for example, versionName "2.1" with
        // patchVersion 3 shows "V2.1.3", and patchVersion 0 shows "V2.1".
        if (SpHelper.getInstance().patchVersion > 0) {
            tv_verson_status.text = "V${AppUtils.version(mActivity).versionName}.${SpHelper.getInstance().patchVersion}"
        } else {
            tv_verson_status.text = "V${AppUtils.version(mActivity).versionName}"
        }
        modelPresenter.attachView(this)
    }

    override fun initView(rootView: View?) {
        minePresenter.mView = this
        mHomeViewModel = ViewModelProvider(this).get(NewHomeViewModel::class.java)

        mVersionPresenter.attachView(this)

        // Starts the automatic check; its outcome lands in onUpdateAvailable, onNoUpdate or
        // onPatchAvailable while firstUpDateVersion is still false.
        if (!firstUpDateVersion) mVersionPresenter.checkVersion()
        ll_side_file.setOnClickListener {
            realName()
        }
        setup_ll.setOnClickListener {
            startActivity(Intent(mActivity, AppSetupActivity::class.java))
        }

        ll_side_verson.setOnClickListener {
            // RESULT_CANCELED in the update state (AppConstants.defaultIndex, set while the update
            // downloads) is treated as an update already running, so no new check starts.
            if (AppConstants.defaultIndex != Activity.RESULT_CANCELED) {//检测更新中
                mVersionPresenter.checkVersion()
            } else {
                showShortToast("版本更新中，请稍后……")
            }

        }

        ll_side_share.setOnClickListener {
            CustomTopBarWebActivity.start(mActivity, ApiConstants.getRecommendUrl())
        }

        ll_about_me.setOnClickListener {
            startActivity(Intent(mActivity, AboutUsActivity::class.java))
        }

        mine_menu_rv.layoutManager = LinearLayoutManager(mActivity)
        mine_menu_rv.adapter = mineAdapter
        // Looks up the tapped row by position in mineList and casts the host to HomeActivity, so
        // this fragment must live inside HomeActivity; a row without properties passes an empty
        // phone string.
        mineAdapter.setOnItemClickListener { adapter, view, position ->
            val activity = activity
            (activity as HomeActivity).handleMenuItemClick(mineList[position].code, mineList[position].properties?.moduleId,
                    mineList[position].type, if (mineList[position].properties == null)
                "" else mineList[position].properties?.phone, mineList[position].url)
        }

        //获取我的列表后
        mHomeViewModel.getMineMenuList().observe(this, Observer {
            // 判断返回的数据是否有当前选择的地区，如果没有请求，
            val code = SpHelper.getInstance().location.areacode
            // Rebuilds mineList from the observed menus, keeping only entries whose areaCode
            // matches the stored location. If the observed list is null, empty, or has no match,
            // the server is asked for this area's menus and the list stays empty until then.
            Lg.i(TAG, "---我的数据===$code")
            mineList.clear()
            if (it == null || it.isEmpty()) {
                minePresenter.getMyModel(code)
            } else {
                it.forEach {
                    if (it.areaCode == code) {
                        mineList.add(it)
                    }
                }
                if (mineList.isEmpty()) {
                    minePresenter.getMyModel(code)
                }
            }
            // Runs in every branch, so the cleared list is shown right away even while a request
            // is pending.
            mineAdapter.notifyDataSetChanged()
        })

        //长按后3秒内点击7次，弹出模式切换框
        ll_user.setOnClickListener {
            Lg.i(TAG, "---OnClick===$isWaiting")
            // Taps count only during the window opened by a long press; for example, a long press
            // and then seven quick taps open the dialog on the seventh tap.
            if (!isWaiting) return@setOnClickListener
            count++
            when (count) {
                // Only exactly 7 triggers a dialog; taps 8 and beyond do nothing until the timer
                // resets count.
                7 -> {
                    Lg.i(TAG, "---workingMode===${SpHelper.getInstance().workingMode}")
                    // Mode 0 offers the full mode list; any other mode only offers a return to the
                    // default online mode.
                    if (SpHelper.getInstance().workingMode == 0) {
                        showModeSelectDialog()
                    } else {
                        showToOnlineDialog()
                    }

                }
            }
        }

        ll_user.setOnLongClickListener {
            startTimeCount()
            true
        }
    }

    fun showToOnlineDialog() {
        val builder = AlertDialog.Builder(mActivity)
        builder.setMessage("\n是否需要切换到线上默认模式")
        builder.setCancelable(false)
        builder.setPositiveButton("确定") { dialog, which ->
            mMode = 0
            // Returning to online needs no password: mMode is set to 0 and the switch runs at
            // once.
            switchLocalHostToOnLine()
        }

        builder.setNegativeButton("取消") { dialog, which -> }
        builder.show()
    }

    //vibrate 发出震动
    fun startTimeCount() {

        Lg.i(TAG, "---startTimeCount===$isWaiting")
        // A 100 ms vibration confirms the long press, then the tap window stays open for 3000 ms
        // before both flags are reset.
        val vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator// 发出震动
        vibrator.vibrate(100)
        isWaiting = true
        Handler().postDelayed({
            isWaiting = false
            count = 0
            Lg.i(TAG, "---clearTimeCount===")
        }, 3000)
    }

    fun showModeSelectDialog() {

        // Starts as the stored working mode and follows the radio selection; the confirm button
        // acts on whichever index was picked last.
        var modeSelect = SpHelper.getInstance().workingMode
        Lg.i(TAG, "---showModeSelectDialog===$modeSelect")
        val builder = AlertDialog.Builder(mActivity)
        builder.setSingleChoiceItems(mModeArray, modeSelect) { dialog, which ->
            Lg.i(TAG, "---modeSelect===$which")
            modeSelect = which
        }
        builder.setPositiveButton("确定") { dialog, which ->
            Lg.i(TAG, "---确定===$which")
            // Index 0, the default online mode, switches right away without a password; any higher
            // index goes on to the password prompt.
            if (modeSelect < 1) {
                dialog.cancel()
                mMode = 0
                switchLocalHostToOnLine()
                return@setPositiveButton
            }
            showModePasswordDialog(modeSelect)
        }
        builder.setNegativeButton("取消") { dialog, which -> }
        builder.setCancelable(false)
        builder.show()
    }


    //弹框提示输入密码
    @SuppressLint("RestrictedApi")
    fun showModePasswordDialog(mode: Int) {
        val builder = AlertDialog.Builder(mActivity)
        builder.setCancelable(false)
        val et = EditText(mActivity)
        et.hint = "请输入密码"
        et.inputType = InputType.TYPE_CLASS_TEXT
        val paddingLeftRight = Tools.dip2px(mActivity, 20f)
        // Uses the same 20 dp value as left, top and right padding around the input, with no
        // bottom padding.
        builder.setView(et, paddingLeftRight, paddingLeftRight, paddingLeftRight, 0)
        builder.setNegativeButton("取消") { dialog, which -> }
        builder.setPositiveButton("确定") { dialog, which ->
            toVerifyPassword(mode, et.text.toString())
        }
        builder.show()
    }

    fun toVerifyPassword(mode: Int, pw: String) {
        mMode = mode
        // Maps the mode to the label sent with the password: "show" for 1 and "demo" for anything
        // above 1.
        val beau = if (mode == 1) {
            "show"
        } else if (mode > 1) {
            "demo"
        } else ""

        // A password longer than four characters that ends with SUFFIX forces mode 3 and is sent
        // with the suffix removed; for example, "1234show" sends "1234" with mMode set to 3. A
        // four-character password is sent unchanged.
        if (pw.length > 4) {
            val suffix = pw.substring(pw.length - 4, pw.length)
            Lg.i(TAG, "---suffix===")
            if (SUFFIX == suffix) {
                mMode = 3
                modelPresenter.verifyPassword(beau, pw.removeSuffix(SUFFIX))
                return
            }
        }

        modelPresenter.verifyPassword(beau, pw)
    }


    fun switchLocalHostToDemo() {
        Lg.i(TAG, "---switchLocalHostToDemo===")
        // Tells subscribers to stop the STOMP keep-alive before the refresh.
        EventBusHelper.sendEventBusMsg(EventBusHelper.STOP_STOMP_KEEP_ALIVE)
        refresh()
    }

    fun switchLocalHostToOnLine() {
        Lg.i(TAG, "---switchLocalHostToOnLine===")
        // Stores mode 0 before the shortcuts are rebuilt and the menus are reloaded.
        SpHelper.getInstance().workingMode = 0
        EventBusHelper.sendEventBusMsg(EventBusHelper.STOP_STOMP_KEEP_ALIVE)
        showShortToast("成功切换线上服务器")
        InstallAppUtils.initShortcutInfo(PeopleSafetyApplication.getAppContext())//重新添加快捷方式

        minePresenter.getMyModel()
    }

    override fun requestFailure(e: Throwable?) {
        showError("requestFailure")

    }

    /**
     * 处理实名认证
     */
    private fun realName() {
        // Same isVerify flag as showPersonInfo, so the label and the screen opened stay in step: 0
        // opens the comparison screen, and any other value opens the code screen.
        if (SpHelper.getInstance().isVerify == 0) {
            CompareActivity.startCompare(activity)
        } else {
            CreatCodeActivity.start(activity)
        }
    }

    private fun showPersonInfo() {
        Lg.i(TAG, "---realName===")
        if (SpHelper.getInstance().isVerify == 0) {
            tv_side_file.text = "实名认证"
            tv_side_file_status.text = "去实名认证"
        } else {
            tv_side_file.text = "电子证件"
            tv_side_file_status.text = "查看电子证件"
        }

    }

    //设置侧拉布局的头像、姓名和电话
    private fun settingSideBarInfo() {
        Glide.with(this).load(R.mipmap.person_head).into(iv_head)
        tv_name.text = SpHelper.getInstance().name
        // The phone number is masked by StrUtils.setHideNum before it is shown.
        tv_photo.text = StrUtils.setHideNum(SpHelper.getInstance().phone)
    }

    override fun onUpdateAvailable(data: String?, canCancel: Boolean) {
        // The first callback only shows the red dot and marks the automatic check as done; later
        // calls also open the update dialog, as long as the permission at index 3 of
        // AppConstants.requiredPermissions is granted.
        if (!firstUpDateVersion) {
            // 首次执行，不显示dialog
            iv_red_point?.visibility = View.VISIBLE
            firstUpDateVersion = true
            return
        } else {
            iv_red_point?.visibility = View.VISIBLE
            // 手动点击检测更新，才显示最新版本dialog
            if (hasPermissions(arrayOf(AppConstants.requiredPermissions[3]))) {
                VersionUpdateHelper(mActivity, data, canCancel)
            } else
                showLongToast(getString(R.string.storage_permission_not_has_tip))
        }


    }

    override fun onNoUpdate() {
        // The red dot is hidden in every case; the toast appears only after a manual check.
        iv_red_point?.visibility = View.GONE
        if (!firstUpDateVersion) {
            // 首次执行，不显示dialog
            firstUpDateVersion = true
            return
        } else {
            // 手动点击检测更新，才显示最新版本dialog
            showShortToast("已是最新版本")
        }

    }

    override fun onPatchAvailable(msg: String?) {
        if (!firstUpDateVersion) {
            // 首次执行，不显示dialog
            firstUpDateVersion = true
        } else {
            showShortToast("已是最新版本")
        }
        // Unlike the other callbacks, the patch download is attempted on both the first and later
        // calls, so the automatic check can also start it.
        if (hasPermissions(arrayOf(AppConstants.requiredPermissions[3]))) {
            mVersionPresenter.downloadPatch(msg)
        } else {
            showLongToast(getString(R.string.storage_permission_not_has_tip))
        }
    }

    //跟新头像或者名字或者电话号后，修改此页面对应的ui
    @Subscribe
    override fun onEventMainThread(eventBusMessage: EventBusMessage) {
        val code = eventBusMessage.code
        // Only UPDATE_MY_INFO_SUCCESS is handled, by redrawing the avatar, name and phone; all
        // other codes are ignored.
        when (code) {
            EventBusHelper.UPDATE_MY_INFO_SUCCESS -> settingSideBarInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume skips the menu reload because the observer in initView already fills
        // the list; each later resume reloads it. Profile and verification text are refreshed
        // every time.
        if ((isFirstLoad)) {
            isFirstLoad = false
        } else {
            minePresenter.getMyModel()
        }
        showPersonInfo()
        settingSideBarInfo()
    }

    class MineAdapter(layoutResId: Int, data: MutableList<MineModelBean>)
        : BaseQuickAdapter<MineModelBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: MineModelBean) {
            helper.setText(R.id.item_mine_tv, item.name)
            // The icon is loaded only when hubIcon is set, with a placeholder drawable; otherwise
            // the row's image view keeps whatever it already had.
            if (item.hubIcon != null) {

                Tools.showUrlImage(mContext, item.hubIcon, helper.getView(R.id.item_mine_iv),
                        R.drawable.circle_grary_targe_qian)
            }

            // Hides the divider on the last row only, by comparing the holder position with the
            // current data size.
            helper.setVisible(R.id.item_mine_line, helper.adapterPosition != data.size - 1)

        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Marks the view as created before the base class inflates it.
        isPrepared = true
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Reloads the menu each time the fragment becomes visible, but only once its view
            // exists.
            if (isPrepared) {
                minePresenter.getMyModel()
            }
        }
    }

}
