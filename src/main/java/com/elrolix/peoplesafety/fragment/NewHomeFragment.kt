package com.elrolix.peoplesafety.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrolix.peoplesafety.Activity.alarm.SimulationActivity
import com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity
import com.elrolix.peoplesafety.Activity.common.MessageAllActivity
import com.elrolix.peoplesafety.Activity.common.NewSelectAreaActivity
import com.elrolix.peoplesafety.Base.BaseFragment
import com.elrolix.peoplesafety.Base.BaseObserver
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter
import com.elrolix.peoplesafety.View.scanner.CaptureActivity
import com.elrolix.peoplesafety.adapter.HomeArticleAdapter
import com.elrolix.peoplesafety.adapter.HomeServiceAdapter
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.AMapLocInfoEntity
import com.elrolix.peoplesafety.javabean.AMapLocTypeEntity
import com.elrolix.peoplesafety.javabean.BannerEntity
import com.elrolix.peoplesafety.javabean.EssayInfo
import com.elrolix.peoplesafety.javabean.Propertiy
import com.elrolix.peoplesafety.javabean.ServicesBean
import com.elrolix.peoplesafety.presenter.MessagePresenter
import com.elrolix.peoplesafety.viewModel.NewHomeViewModel
import com.zhouwei.mzbanner.MZBannerView
import com.zhouwei.mzbanner.holder.MZHolderCreator
import com.zhouwei.mzbanner.holder.MZViewHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewHomeFragment : BaseFragment(), MessagePresenter.UnreadView {

    private val TAG = "NewHomeFragment"
    private lateinit var mViewModel: NewHomeViewModel
    private lateinit var mBannerView: MZBannerView<BannerEntity>//轮播图控件
    private val mBannerList = ArrayList<BannerEntity>()//轮播图集合

    private lateinit var mMenuAdapter: HomeServiceAdapter//菜单适配器
    private val mMenuList =  ArrayList<ServicesBean>()//菜单集合

    private lateinit var mNewsAdapter: HomeArticleAdapter//文章适配器
    private val mNewsList = ArrayList<EssayInfo>()//文章集合


    private var mTimeEnd = 0L
    private var mTimeCount = 0

    companion object{
        fun newInstance(): NewHomeFragment {
            return NewHomeFragment()
        }
        val REQUEST_CODE_SCAN = 200
    }



    override fun initData() {
        Lg.i(TAG, "---initData===")
        refreshUnreadMessageStatus(false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mViewModel = activity?.run {
            ViewModelProvider(this)[NewHomeViewModel::class.java]
        } ?: ViewModelProvider(this)[NewHomeViewModel::class.java]

        initViewModelObserver()
    }


    override fun initView(v: View?) {
        mBannerView = requireView().findViewById(R.id.home_banner)

        //菜单列表的RecyclerView
        val menuRv: RecyclerView = requireView().findViewById(R.id.home_server_rv)
        val menuLayoutManager = GridLayoutManager(getActContext(), 4)
        mMenuAdapter = HomeServiceAdapter(activity, R.layout.item_service, mMenuList)
        menuRv.adapter = mMenuAdapter
        menuRv.layoutManager = menuLayoutManager
        menuRv.isNestedScrollingEnabled = false
        menuRv.setHasFixedSize(true)

        mMenuAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClickListener{
            //菜单点击
            override fun onItemClick(view: View?, position: Int) {
                val item = mMenuList[position]
                item.time = System.currentTimeMillis()

                mViewModel.getServiceClick().postValue(item)
            }

        })

        //文章列表的RecyclerView
        val newsRv: RecyclerView = requireView().findViewById(R.id.home_news_rv)
        mNewsAdapter = HomeArticleAdapter(R.layout.item_home_article, mNewsList)
        val articleLayoutManager = LinearLayoutManager(getActContext())
        newsRv.adapter = mNewsAdapter
        newsRv.layoutManager = articleLayoutManager
        newsRv.isNestedScrollingEnabled = false


        //长按显示当前位置，之后3秒内连续点击5次进入区域选择
        requireView().findViewById<TextView>(R.id.home_area_tv).setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(view: View?): Boolean {
                showShortToast("当前位置:" + requireView().findViewById<TextView>(R.id.home_area_tv).text.toString())

                mTimeEnd = System.currentTimeMillis() + 3000
                mTimeCount = 0

                return true
            }
        })
        requireView().findViewById<TextView>(R.id.home_area_tv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (System.currentTimeMillis() > mTimeEnd){
                    mTimeEnd = -1L
                    mTimeCount = 0
                }else{
                    mTimeCount += 1
                    if (mTimeCount == 5) {
                        val intent = Intent(mContext, NewSelectAreaActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        })


        //扫描二维码
        requireView().findViewById<ImageView>(R.id.home_qr_code_iv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(activity, CaptureActivity::class.java)
                intent.putExtra(CaptureActivity.TAG_ISFULL_SCEEN, true)

                startActivityForResult(intent, REQUEST_CODE_SCAN)
            }
        })

        //点击消息按钮
        requireView().findViewById<ImageView>(R.id.home_news_iv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                refreshUnreadMessageStatus(false)
                val intent = Intent(activity, MessageAllActivity::class.java)
                startActivity(intent)
            }
        })
    }

    override fun onPause() {
        super.onPause()

        mBannerView.pause()
    }

    override fun onResume() {
        super.onResume()

        mBannerView.start()
        refreshUnreadMessageStatus(false)
        // the bell's dot follows the server's unread messages
        MessagePresenter().apply { setUnreadView(this@NewHomeFragment) }.checkUnread()
    }

    override fun onUnread(hasUnread: Boolean) {
        mViewModel.getHasUnreadMsg().value = hasUnread
    }


    private var mLocTypeEntity: AMapLocTypeEntity? = null//定位类型
    fun showCurrentAreaInfoInTop(type: Int, province: String, city: String, district: String) {
        Lg.i(TAG, "---showCurrentAreaInfoInTop===$province$city$district")
        if (province.isEmpty() && city.isEmpty() && district.isEmpty()) {
            return
        }

        val stringMsg = if (city == district) province + city else city + district
        requireView().findViewById<TextView>(R.id.home_area_tv).text = stringMsg

        when(type){
            1, 3, 4->{
                requireView().findViewById<ImageView>(R.id.home_area_tag_iv).visibility = View.VISIBLE
            }
            2->{
                requireView().findViewById<ImageView>(R.id.home_area_tag_iv).visibility = View.GONE
            }
        }
    }


    fun initViewModelObserver(){
        Lg.i(TAG, "---initViewModelObserver===")
        mViewModel.getLocInfo().observe(viewLifecycleOwner, Observer<AMapLocInfoEntity?> {
            Lg.i(TAG, "---刷新位置信息===$it")
            it?:return@Observer

            //尚未有定位类型或定位类型为1时，才更新位置信息
            if (mLocTypeEntity == null || mLocTypeEntity?.locType == 1){
                showCurrentAreaInfoInTop(1, it.province, it.city, it.district)
            }
        })
        mViewModel.getLocType().observe(viewLifecycleOwner, object : BaseObserver<AMapLocTypeEntity?>(){
            override fun handleValue(t: AMapLocTypeEntity?) {
                Lg.e(TAG, "---切换定位类型===$t")

                if (t == null){
                    Lg.i(TAG, "---第一次打开APP===")
                } else{
                    mLocTypeEntity = t
                    showCurrentAreaInfoInTop(t.locType, t.province, t.city, t.district)

                    if (System.currentTimeMillis() - t.time < 1000){//当前这次的定位类型
                        Lg.i(TAG, "---刷新了定位类型===$t")
                    }else{//上次的定位类型
                        Lg.i(TAG, "---上次的定位类型 ===$t")
                    }
                }
            }
        })
        mViewModel.getBannerList().observe(viewLifecycleOwner, object : BaseObserver<List<BannerEntity>?>() {
            override fun handleValue(t: List<BannerEntity>?) {
                Lg.i(TAG, "---轮播图回调===" + t)
                if (t.isNullOrEmpty()) return

                mBannerList.clear()
                mBannerList.addAll(t)
                setBannerParams()
            }
        })
        mViewModel.getServiceList().observe(viewLifecycleOwner, object : BaseObserver<List<ServicesBean>?>(){
            override fun handleValue(t: List<ServicesBean>?) {
                if (t.isNullOrEmpty()) return

                mMenuList.clear()
                mMenuList.addAll(t)
                addAllModel(mMenuList)
                mMenuAdapter.notifyDataSetChanged()

                refreshBigService()
            }
        })
        mViewModel.getEssayList().observe(viewLifecycleOwner, object : BaseObserver<List<EssayInfo>?>(){
            override fun handleValue(t: List<EssayInfo>?) {
                if (t.isNullOrEmpty()) return

                mNewsList.clear()
                mNewsList.addAll(t)
                mNewsAdapter.notifyDataSetChanged()
            }
        })
        mViewModel.getHasUnreadMsg().observe(viewLifecycleOwner, object : BaseObserver<Boolean>(){
            override fun handleValue(t: Boolean?) {
                Lg.i(TAG, "---是否有新的消息===$t")
                refreshUnreadMessageStatus(t == true)
            }
        })
    }

    /**
     * 判断通知展示状态
     */
    fun refreshUnreadMessageStatus(hasUnreadMsg: Boolean) {
        val redMap = SpHelper.getInstance().redMap
        Lg.i(TAG, "---refreshUnreadMessageStatus===$redMap")
        //显示通知消息的红点
        if ((redMap != null && redMap.size > 0) || hasUnreadMsg) {//本地有未读记录或者新消息通知
            requireView().findViewById<TextView>(R.id.tv_red_paint).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_red_paint).visibility = View.GONE
        }
    }

    /**
     * 根据本地存储的大菜单数据做显示，本地如果存了就显示，没有就隐藏
     */
    fun refreshBigService() {
        val bigService = SpHelper.getInstance().bigService
        if (bigService != null) {//显示，更新视图
            requireView().findViewById<LinearLayout>(R.id.big_service_ll).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.big_service_ll).tag = bigService
            //显示图标
            Tools.showUrlImage(activity, bigService.hubIcon, requireView().findViewById(R.id.big_service_iv))
            //点击事件
            requireView().findViewById<LinearLayout>(R.id.big_service_ll).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val item = v?.tag as ServicesBean
                    item.time = System.currentTimeMillis()

                    mViewModel.getServiceClick().postValue(item)

                }
            })
        } else {//隐藏，清除数据
            requireView().findViewById<LinearLayout>(R.id.big_service_ll).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.big_service_ll).tag = null
        }
    }

    /**
     * 添加默认最后一个菜单“全部”的item信息至集合中
     */
    fun addAllModel(list: MutableList<ServicesBean>) {
        //默认添加最后一个“全部”
        val servicesBean = ServicesBean()
        val propertiy = Propertiy(R.mipmap.fragment_home_all.toString(), "", "")
        propertiy.type = "ALL_MODEL"
        servicesBean.name = "全部"
        servicesBean.properties = propertiy
        list.add(servicesBean)
    }


    fun setBannerParams() {//轮播图开始播放
        Lg.i(TAG, "---setBannerParams===" + mBannerList.size)
        if (mBannerList.isEmpty()){//没有数据时添加一个默认项
            mBannerList.add(BannerEntity())
        }
        // 设置轮播图参数
        mBannerView.setDelayedTime(5000)
        mBannerView.setPages(mBannerList, object : MZHolderCreator<BannerViewHolder> {
                override fun createViewHolder(): BannerViewHolder {
                    return BannerViewHolder()
                }
            })
        mBannerView.start()
    }
    inner class BannerViewHolder : MZViewHolder<BannerEntity> {
        private var mImageView: ImageView? = null

        override fun createView(context: Context): View {
            val view = LayoutInflater.from(context).inflate(R.layout.my_banner, null)
            mImageView = view.findViewById(R.id.iv_banner)
            return view
        }

        override fun onBind(context: Context, position: Int, data: BannerEntity) {
            if (TextUtils.isEmpty(data.picUrl)) {
                mImageView?.setImageResource(R.mipmap.banner_default_1)
            } else {
                Tools.showUrlImage(activity, ApiConstants.getPlatformFileUrl(data.picUrl), mImageView, R.mipmap.banner_default_1)
            }

            mImageView?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    data.jumpAddress?.let {
                        Lg.i(TAG, "---banner.click===" + it)
                        if (it.isEmpty()) return

                        if (it.contains("web")) {//开启Activity展示H5页面
                            val intent = Intent(context, CustomTopBarWebActivity::class.java)
                            intent.putExtra(
                                "WEB_TYPE",
                                ApiConstants.getAlarmApiHost().replace("skynet/", "") + it.substring(5)
                            )
                            context.startActivity(intent)
                        } else if (it.contains("alarmSim")) {//报警模拟
                            val intent = Intent(activity, SimulationActivity::class.java)
                            startActivity(intent)
                        }
                    }
                }
            })
        }
    }

    override fun setViewId(): Int {
        return R.layout.new_home_fragment
    }

    override fun responseError(code: Int, msg: String?) {

    }

    override fun requestFailure(t: Throwable?) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMainThread(message: EventBusMessage?) {
        super.onEventMainThread(message)
        val code = message?.code
        when (code) {
            EventBusMessage.UPLOAD_RED_CHAT, EventBusMessage.UPLOAD_HOME_RED -> {
                refreshUnreadMessageStatus(true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
