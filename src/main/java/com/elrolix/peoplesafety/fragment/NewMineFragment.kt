/*
 * Shows the user's profile screen: name, masked phone, verification state, app version and a
 * server-driven menu list. The NewHomeViewModel is taken from the host activity when there is one,
 * so the menu list, the new-version flag and service clicks are shared with other screens of that
 * activity. Menu taps and the update row are turned into a ServicesBean and posted to the view
 * model's service-click LiveData rather than handled here. The profile and verification labels are
 * re-read from SpHelper on every resume and whenever an event reports that the user's info
 * changed.
 */
package com.elrolix.peoplesafety.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrolix.peoplesafety.Activity.common.AboutUsActivity
import com.elrolix.peoplesafety.Activity.common.AppSetupActivity
import com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity
import com.elrolix.peoplesafety.Base.AppConstants
import com.elrolix.peoplesafety.Base.BaseFragment
import com.elrolix.peoplesafety.Base.BaseObserver
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.Utils.AppUtils
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.Utils.StrUtils
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.MineModelBean
import com.elrolix.peoplesafety.javabean.Propertiy
import com.elrolix.peoplesafety.javabean.ServicesBean
import com.elrolix.peoplesafety.verify.compare.CompareActivity
import com.elrolix.peoplesafety.verify.creatcode.CreatCodeActivity
import com.elrolix.peoplesafety.viewModel.NewHomeViewModel
import org.greenrobot.eventbus.Subscribe

class NewMineFragment: BaseFragment(){
    private val TAG = "NewMineFragment"
    var mineList = mutableListOf<MineModelBean>()
    private lateinit var mViewModel: NewHomeViewModel
    /**
     * Built over the same mineList instance, so the observer fills the adapter by mutating
     * mineList in place; assigning a new list to mineList would leave the adapter showing the old
     * one.
     */
    val mineAdapter = MineAdapter(R.layout.item_mine, mineList)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            // Activity scope lets this fragment and its host share one view model instance and its
            // LiveData; the fragment scope below is used only when no activity is attached.
            mViewModel = ViewModelProvider(it).get(NewHomeViewModel::class.java)
        } ?: let {
            mViewModel = ViewModelProvider(this).get(NewHomeViewModel::class.java)
        }
        // The observers are bound to viewLifecycleOwner, so this must run after the view exists,
        // which is why it sits here and not in onCreate.
        initViewModelObserver()
    }

    override fun initData() {
        showPersonInfo()
        realName()
        if (SpHelper.getInstance().patchVersion>0) {
            requireView().findViewById<TextView>(R.id.tv_verson_status).text = "V" + AppUtils.version(mContext).versionName+"."+
                    SpHelper.getInstance().patchVersion
        } else {
            requireView().findViewById<TextView>(R.id.tv_verson_status).text = "V" + AppUtils.version(mContext).versionName
        }
    }

    override fun initView(view: View?) {
        requireView().findViewById<RecyclerView>(R.id.mine_menu_rv).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.mine_menu_rv).adapter = mineAdapter
        mineAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val itemData = mineAdapter.data[position]
                Lg.i(TAG, "---itemData===$itemData")
                // The item's code becomes the bean's type; name, url, icon and group type are
                // copied unchanged.
                val bean = ServicesBean().apply {
                    hubIcon = itemData.hubIcon
                    type = itemData.code
                    groupType = itemData.groupType
                    name = itemData.name
                    url = itemData.url
                }
                // Properties are attached only when the menu item has them, built from the item's
                // icon, the phone from its properties and the item's type, plus the module id.
                itemData.properties?.let {
                    bean.properties = Propertiy(itemData.hubIcon, it.phone,itemData.type).apply {
                        moduleId = it.moduleId
                    }
                }
                postService(bean)
            }
        })

        //实名认证
        requireView().findViewById<LinearLayout>(R.id.ll_side_file).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                launchVerification()
            }
        })
        //设置
        requireView().findViewById<LinearLayout>(R.id.setup_ll).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(mContext, AppSetupActivity::class.java))
            }
        })
        //分享
        requireView().findViewById<LinearLayout>(R.id.ll_side_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                CustomTopBarWebActivity.start(mContext, ApiConstants.getRecommendUrl());
            }
        })

        //关于
        requireView().findViewById<LinearLayout>(R.id.ll_about_me).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(mContext, AboutUsActivity::class.java))
            }
        })
        //检查更新
        requireView().findViewById<LinearLayout>(R.id.ll_side_verson).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // While defaultIndex is 0 only a toast is shown and nothing is posted.
                if (AppConstants.defaultIndex == 0) {
                    showShortToast("版本更新中，请稍后……")
                    return
                }
                val bean = ServicesBean().apply {
                    // The update request is a bean of type "update" whose properties carry "func"
                    // as type and empty icon and phone.
                    properties = Propertiy("", "", "func")
                    type = "update"
                }
                postService(bean)
            }
        })
    }

    fun initViewModelObserver() {
        mViewModel.getMineMenuList().observe(viewLifecycleOwner, object : BaseObserver<List<MineModelBean>>() {
            // A null or empty list clears the menu instead of keeping the previous entries.
            override fun handleValue(t: List<MineModelBean>?) {
                Lg.i(TAG, "---我的功能===" + t)
                mineList.clear()
                if (!t.isNullOrEmpty()) {
                    mineList.addAll(t)
                }
                mineAdapter.notifyDataSetChanged() //刷新数据
            }
        })
        mViewModel.getNewVersionStatus().observe(viewLifecycleOwner, object : BaseObserver<Boolean>() {
            override fun handleValue(t: Boolean?) {
                Lg.i(TAG, "---newVersionStatus===$t")
                // Only an explicit true shows the red dot; false or null hides it.
                requireView().findViewById<ImageView>(R.id.iv_red_point).visibility =if(t == true) View.VISIBLE else View.GONE
            }
        })
    }

    fun postService(servicesBean: ServicesBean) {
        val data = mViewModel.getServiceClick()
        // Each post is stamped with the current time in milliseconds. postValue hands the value to
        // the main thread, so if several posts happen before it is dispatched, observers receive
        // only the last one.
        servicesBean.time = System.currentTimeMillis()
        data.postValue(servicesBean)
    }

    private fun showPersonInfo() {
        Glide.with(this).load(R.mipmap.person_head).into(requireView().findViewById<ImageView>(R.id.iv_head))
        requireView().findViewById<TextView>(R.id.tv_name).text = SpHelper.getInstance().getName()
        requireView().findViewById<TextView>(R.id.tv_photo).text = StrUtils.setHideNum(SpHelper.getInstance().getPhone())
    }

    private fun realName() {
        Lg.i(TAG, "---realName===")
        // Only a stored value of 0 counts as unverified; any other value shows the electronic ID
        // labels. launchVerification uses the same test, so the label and the screen opened on tap
        // always agree.
        if (SpHelper.getInstance().getIsVerify() == 0) {
            requireView().findViewById<TextView>(R.id.tv_side_file).text = "实名认证"
            requireView().findViewById<TextView>(R.id.tv_side_file_status).text = "去实名认证"
        } else {
            requireView().findViewById<TextView>(R.id.tv_side_file).text = "电子证件"
            requireView().findViewById<TextView>(R.id.tv_side_file_status).text = "查看电子证件"
        }
    }

    /**
     * Unverified users go to the comparison screen to verify; verified users go to the screen that
     * creates their code.
     */
    private fun launchVerification() {
        if (SpHelper.getInstance().getIsVerify() == 0) {
            CompareActivity.startCompare(activity)
        } else {
            CreatCodeActivity.start(activity)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe
    override fun onEventMainThread(eventBusMessage: EventBusMessage) {
        val eventCode = eventBusMessage.code
        // Only the profile-update event is acted on; every other event code is ignored here.
        when (eventCode) {
            //修改头像
            EventBusHelper.UPDATE_MY_INFO_SUCCESS -> showPersonInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reading on resume picks up changes made in other screens, such as finishing
        // verification, without any event being sent.
        realName()
        showPersonInfo()
    }

    override fun responseError(code: Int, msg: String?) {
        // Server error messages are shown directly as a toast; the code is not used.
        showShortToast(msg)
    }

    override fun getLayoutId() = R.layout.fragment_mine

    override fun requestFailure(e: Throwable?) {
    }

    class MineAdapter(@LayoutRes layoutResId: Int, data: MutableList<MineModelBean>) : BaseQuickAdapter<MineModelBean, BaseViewHolder>(layoutResId, data) {

        /**
         * Binds one menu row: the name, the icon loaded from its URL with a grey placeholder
         * (skipped when hubIcon is null), and the divider line.
         */
        override fun convert(helper: BaseViewHolder, item: MineModelBean) {
            helper.setText(R.id.item_mine_tv, item.name)
            item.hubIcon?.let {
                Tools.showUrlImage(
                    mContext, item.hubIcon, helper.getView<ImageView>(R.id.item_mine_iv),
                    R.drawable.circle_grary_targe_qian
                )
            }
            // The divider is shown on every row except the last, e.g. with 3 items rows 0 and 1
            // show it and row 2 hides it.
            helper.setGone(R.id.item_mine_line, helper.adapterPosition != data.size - 1)
        }
    }
}
