/*
 * Shows a settings screen for one student's smart watch, driven by a SchoolWatchesBean passed in
 * the launching Intent. initView reads that bean, fills the header and stacks eleven labelled
 * WatchesSetupItemView rows, separated by divider views, into one LinearLayout. The activity is
 * the click listener for those rows and sends each tap either to a detail screen or to a
 * confirmation dialog. Network work goes through SchoolWatchesSetupPresenter, which is created in
 * initData and answers through the SchoolWatchesSetupView callbacks at the bottom. onResume asks
 * the presenter to reload the watch info, so watchBean can be replaced while the screen is open.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.AppUtils
import com.elrolix.peoplesafety.Utils.VersionUpdateHelper
import com.elrolix.peoplesafety.View.school.WatchesSetupItemView
import com.elrolix.peoplesafety.javabean.SchoolWatchesBean
import com.elrolix.peoplesafety.presenter.SchoolWatchesSetupPresenter

class SchoolWatchesSetupActivity : BaseActivity(), View.OnClickListener, SchoolWatchesSetupPresenter.SchoolWatchesSetupView {
    val TAG = javaClass.simpleName

    override fun initView() {
        // The cast is to a non-null type, so a missing "data" extra or an object of another type
        // throws here rather than later.
        watchBean = intent.getSerializableExtra("data") as SchoolWatchesBean
        // The student id is copied once. It is not updated when updataWatchInfoSuccess later
        // replaces watchBean.
        mStudentId = watchBean.studentId

        findViewById<TextView>(R.id.school_watches_name_tv).text = watchBean.studentName + "的智能手表"

        findViewById<TextView>(R.id.school_watches_number_tv).text = "设备号：" + watchBean.deviceCode

        findViewById<ImageView>(R.id.left_iv).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.school_watches_unbind_tv).setOnClickListener {
            unbindWatches()
        }
        // The rows are built after watchBean is set. Only the header texts read the bean at this
        // point; the rows read it when they are clicked.
        initFunItem()
    }

    /**
     * onResume and the unbind and family-member actions read this. Reading it before initView has
     * assigned it throws UninitializedPropertyAccessException.
     */
    lateinit var mStudentId: String

    lateinit var schoolWatchesSetupPresenter: SchoolWatchesSetupPresenter

    override fun initData(savedInstanceState: Bundle?) {
        schoolWatchesSetupPresenter = SchoolWatchesSetupPresenter()
        // Attaching the activity as the presenter's view lets its results come back through the
        // callbacks below.
        schoolWatchesSetupPresenter.attachView(this)
    }

    lateinit var mFamilyMemberView: WatchesSetupItemView
    lateinit var mWatchLinkmanView: WatchesSetupItemView
    lateinit var mSosView: WatchesSetupItemView
    lateinit var mVoiceProtectView: WatchesSetupItemView
    lateinit var mMsgWarnView: WatchesSetupItemView
    lateinit var mWorkTypeView: WatchesSetupItemView
    lateinit var mAddFriendView: WatchesSetupItemView
    lateinit var mSportView: WatchesSetupItemView
    lateinit var mSearchWatchView: WatchesSetupItemView
    lateinit var mShutdownView: WatchesSetupItemView
    lateinit var mRestartView: WatchesSetupItemView

    /**
     * Each row gets the function list as its parent and this activity as its click listener. The
     * rows are only shown once the addView calls below insert them.
     */
    fun initFunItem() {
        mFamilyMemberView =
            WatchesSetupItemView(this, R.mipmap.school_watch_icon_family, "家庭成员", findViewById(R.id.school_watches_fun_ll), this)

        mWatchLinkmanView =
            WatchesSetupItemView(this, R.mipmap.school_watch_icon_mail_list, "手表通讯录", findViewById(R.id.school_watches_fun_ll), this)

        mSosView =
            WatchesSetupItemView(this, R.mipmap.school_watch_icon_sos, "sos求救号码", findViewById(R.id.school_watches_fun_ll), this)

        mVoiceProtectView =
            WatchesSetupItemView(this, R.mipmap.school_watch_icon_voice, "语音监护", findViewById(R.id.school_watches_fun_ll), this)

        mMsgWarnView =
            WatchesSetupItemView(this, R.mipmap.school_watch_icon_message, "短信提醒", findViewById(R.id.school_watches_fun_ll), this)

        mWorkTypeView =
            WatchesSetupItemView(this, R.mipmap.school_watch_icon_work, "工作模式", findViewById(R.id.school_watches_fun_ll), this)

        mAddFriendView = WatchesSetupItemView(
            this,
            R.mipmap.school_watch_icon_add_friend,
            "碰碰交友",
            findViewById(R.id.school_watches_fun_ll),
            this
        )

        mSportView =
            WatchesSetupItemView(this, R.mipmap.school_watch_icon_sport, "运动计步", findViewById(R.id.school_watches_fun_ll), this)

        mSearchWatchView =
            WatchesSetupItemView(this, R.mipmap.school_watch_icon_search, "查找手表", findViewById(R.id.school_watches_fun_ll), this)

        mShutdownView =
            WatchesSetupItemView(this, R.mipmap.school_watch_icon_shutdown, "远程关机", findViewById(R.id.school_watches_fun_ll), this)


        mRestartView =
            WatchesSetupItemView(this, R.mipmap.school_watch_icon_restart, "远程重启", findViewById(R.id.school_watches_fun_ll), this)



        // Add order sets the screen order. The 10 dp gaps split the rows into groups of three,
        // four and four: family to SOS, voice to add-friend, and sport to restart. The other rows
        // are separated by 1 dp lines.
        findViewById<LinearLayout>(R.id.school_watches_fun_ll).addView(mFamilyMemberView)
        findViewById<LinearLayout>(R.id.school_watches_fun_ll).addView(createLine(1))
        findViewById<LinearLayout>(R.id.school_watches_fun_ll).addView(mWatchLinkmanView)
        findViewById<LinearLayout>(R.id.school_watches_fun_ll).addView(createLine(1))
        findViewById<LinearLayout>(R.id.school_watches_fun_ll).addView(mSosView)
        findViewById<LinearLayout>(R.id.school_watches_fun_ll).addView(createLine(10))
        findViewById<LinearLayout>(R.id.school_watches_fun_ll).addView(mVoiceProtectView)
        findViewById<LinearLayout>(R.id.school_watches_fun_ll).addView(createLine(1))
        findViewById<LinearLayout>(R.id.school_watches_fun_ll).addView(mMsgWarnView)
        findViewById<LinearLayout>(R.id.school_watches_fun_ll).addView(createLine(1))
        findViewById<LinearLayout>(R.id.school_watches_fun_ll).addView(mWorkTypeView)
        findViewById<LinearLayout>(R.id.school_watches_fun_ll).addView(createLine(1))
        findViewById<LinearLayout>(R.id.school_watches_fun_ll).addView(mAddFriendView)
        findViewById<LinearLayout>(R.id.school_watches_fun_ll).addView(createLine(10))
        findViewById<LinearLayout>(R.id.school_watches_fun_ll).addView(mSportView)
        findViewById<LinearLayout>(R.id.school_watches_fun_ll).addView(createLine(1))
        findViewById<LinearLayout>(R.id.school_watches_fun_ll).addView(mSearchWatchView)
        findViewById<LinearLayout>(R.id.school_watches_fun_ll).addView(createLine(1))
        findViewById<LinearLayout>(R.id.school_watches_fun_ll).addView(mShutdownView)
        findViewById<LinearLayout>(R.id.school_watches_fun_ll).addView(createLine(1))
        findViewById<LinearLayout>(R.id.school_watches_fun_ll).addView(mRestartView)
    }

    lateinit var mCallActionSwitchView: ViewGroup
    lateinit var mCallSwitch: Switch

    @SuppressLint("NewApi")
    fun createCallSwitch() {
        // This row is given a null listener, so taps on the row itself never reach onClick; the
        // switch added below handles input.
        mCallActionSwitchView =
            WatchesSetupItemView(this, R.mipmap.school_watch_icon_call, "拨号功能", findViewById(R.id.school_watches_fun_ll), null)
        // The item's first child holds the row; its trailing views are replaced by the switch
        val switchContainer = mCallActionSwitchView.getChildAt(0) as ViewGroup
        // Keeps the child at index 0 and drops the next two, so the container must have at least
        // three children.
        switchContainer.removeViewsInLayout(1, 2)
        mCallSwitch = Switch(this)
        mCallSwitch.text = "拨号功能"
        mCallSwitch.setTextSize(16f)
        mCallSwitch.setTextColor(ContextCompat.getColor(this, R.color.text_black))

        mCallSwitch.setBackgroundColor(ContextCompat.getColor(this, R.color.white_background))

        mCallSwitch.setThumbDrawable(getDrawable(R.drawable.switch_blue_thumb))
        mCallSwitch.setTrackDrawable(getDrawable(R.drawable.switch_blue_track))
        // -1 for both sizes is MATCH_PARENT, so the switch fills the space left in the row.
        switchContainer.addView(mCallSwitch, ViewGroup.LayoutParams(-1, -1))
        // Checking isPressed separates user toggles from programmatic ones. When setCallStatusFail
        // resets isChecked, this listener fires but sends no request, which avoids a loop. The
        // request sends 1 for on and 0 for off.
        mCallSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                schoolWatchesSetupPresenter.setCallStatus(watchBean.deviceId, if (isChecked) 1 else 0)
            }
        }
    }

    /**
     * h is in dp and AppUtils.dip2px turns it into pixels. A plain gray TextView with only a
     * height serves as a divider line or a gap.
     */
    fun createLine(h: Int): TextView {
        var textView = TextView(this)
        textView.setHeight(AppUtils.dip2px(this, h))
        textView.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_ededed))
        return textView
    }

    lateinit var watchBean: SchoolWatchesBean

    /**
     * The dialog shows the last four characters of deviceCode, so deviceCode needs at least four
     * characters or subSequence throws. Confirming first dismisses the dialog and then asks the
     * presenter to unbind by student id. On success, unbindWatchesSuccess closes the screen.
     */
    fun unbindWatches() {
        val builder = VersionUpdateHelper.CustomDialog.Builder(this)
        builder.setMessage(
            "确定解绑设备智能手表（尾号${watchBean.deviceCode.subSequence(
                watchBean.deviceCode.length - 4,
                watchBean.deviceCode.length
            )})吗？"
        )
        builder.setPositiveButton("确定", object : DialogInterface.OnClickListener {
            override
            fun onClick(
                di: DialogInterface,
                i: Int
            ) {

                di.dismiss()
                schoolWatchesSetupPresenter.unbindWatches(mStudentId)
            }
        })
        builder.setNegativeButton("取消", DialogInterface.OnClickListener { di, _ -> di.dismiss() })
        builder.create().show()
    }

    override fun onResume() {
        super.onResume()
        // An empty id skips the reload, and watchBean keeps whatever it last held.
        if (!TextUtils.isEmpty(mStudentId)) {
            schoolWatchesSetupPresenter.loadWatchInfo(mStudentId)
        }
    }

    override fun onClick(v: View) {
        // Each row's view id is matched against the clicked view's id, and the first matching
        // branch runs. If two rows shared an id, the earlier one would always win. Ids that match
        // no row do nothing.
        when (v.id) {
            mFamilyMemberView.id -> {
                val intent = Intent(this, FamilyMemberActivity::class.java)
                intent.putExtra("id",mStudentId)
                startActivity(intent)
            }

            mWatchLinkmanView.id -> {
                val intent = Intent(this, WatcherBookActivity::class.java)
                intent.putExtra("", watchBean.deviceId)
                startActivity(intent)
            }
            mSosView.id -> {
                val intent = Intent(this, SOSPhoneActivity::class.java)
                intent.putExtra("deviceId", watchBean.deviceId)
                intent.putExtra("sosPhones", watchBean.sosPhones)
                startActivity(intent)
            }

            mVoiceProtectView.id -> {
                val intent = Intent(this, SchoolRealTimeVoiceActivity::class.java)
                // The whole bean is passed here, as it is for SMS setup, so the target screen sees
                // the latest copy stored by updataWatchInfoSuccess.
                intent.putExtra("data", watchBean)
                startActivity(intent)
            }

            mMsgWarnView.id -> {
                val intent = Intent(this, SchoolSMSsetupActivity::class.java)
                intent.putExtra("data", watchBean)
                startActivity(intent)
            }

            mWorkTypeView.id -> {
                val intent = Intent(this, WorkModeActivity::class.java)
                intent.putExtra("deviceId", watchBean.deviceId)
                intent.putExtra("interval", watchBean.interval)
                startActivity(intent)
            }

            mAddFriendView.id -> {
                val intent = Intent(this, SchoolAddFriendActivity::class.java)
                intent.putExtra("id", watchBean.studentId)
                startActivity(intent)
            }

            mSportView.id -> {
                val intent = Intent(this, SportsStepActivity::class.java)
                intent.putExtra("deviceId", watchBean.deviceId)
                intent.putExtra("step", watchBean.step)
                startActivity(intent)
            }

            mSearchWatchView.id -> {
                val intent = Intent(this, SchoolFindWatchActivity::class.java)
                intent.putExtra("deviceId", watchBean.deviceId)
                startActivity(intent)
            }

            // Shutdown and restart change the device itself, so both ask for confirmation before
            // any request is sent.
            mShutdownView.id -> {
                showShutdownDialog()
            }

            mRestartView.id -> {
                showRestartDialog()
            }
        }
    }

    /**
     * Uses the same last-four-characters suffix as unbindWatches and has the same length rule.
     * Confirming sends shutDown for deviceId and then dismisses the dialog.
     */
    private fun showShutdownDialog() {
        showConfirmDialog(
            "确定远程关闭\n平安校园智能手表" +
                    "（尾号${watchBean.deviceCode.subSequence(watchBean.deviceCode.length - 4, watchBean.deviceCode.length)}）" +
                    "吗",
            DialogInterface.OnClickListener { di, i ->
                schoolWatchesSetupPresenter.shutDown(watchBean.deviceId)
                di.dismiss()
            }
        )
    }

    /**
     * Same flow as showShutdownDialog, except confirming sends reset instead of shutDown.
     */
    private fun showRestartDialog() {
        showConfirmDialog(
            "确定远程重启\n平安校园智能手表" +
                    "（尾号${watchBean.deviceCode.subSequence(watchBean.deviceCode.length - 4, watchBean.deviceCode.length)}）" +
                    "吗",
            DialogInterface.OnClickListener { di, i ->
                schoolWatchesSetupPresenter.reset(watchBean.deviceId)
                di.dismiss()
            }
        )
    }

    override fun unbindWatchesSuccess() {
        showMessage("已解除绑定")
        // Ends the screen because the watch is no longer bound and its settings no longer apply.
        this.finish()
    }

    override fun updataWatchInfoSuccess(bean: SchoolWatchesBean) {
        // Later taps and dialogs read this new bean. The header texts set in initView and
        // mStudentId keep their old values.
        watchBean = bean
    }

    override fun resetSuccess() {
        showMessage("重启成功")
    }

    override fun shutDownSuccess() {
        showMessage("关闭成功")
    }

    override fun responseError(code: Int, msg: String?) {
        // Calls the base handling first, then shows the server message to the user.
        super.responseError(code, msg)
        showMessage(msg)
    }

    override fun setCallStatusSuccess() {
        showMessage("设置成功")
    }

    override fun setCallStatusFail(status: Int, msg: String) {
        // Undoes the failed toggle. For example, if the user turned the switch on (status 1) and
        // the request failed, isChecked becomes false. The switch listener sees isPressed false
        // and sends nothing.
        mCallSwitch.isChecked = status != 1
        showMessage(msg)
    }

    /**
     * The base class inflates this layout. It must contain the header views, the unbind and back
     * views, and the school_watches_fun_ll container used above.
     */
    override fun setViewId(): Int {
        return R.layout.activity_school_watches_setup
    }
}
