/*
 * Three sources fill the page. HomeFirstPresenter delivers banners to onBannersLoaded. The
 * activity-scoped NewHomeViewModel's service list is filtered by the priority area code into the
 * grid. SpHelper supplies the area name and the working mode. A service tap passes the tapped
 * service's data to HomeActivity, and onViewClicked routes the header buttons. Both the service
 * taps and showPersonInfo cast mActivity, so the fragment must sit in a HomeActivity.
 */
package com.elrolix.peoplesafety.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrolix.peoplesafety.Activity.alarm.ReportRecordActivity;
import com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity;
import com.elrolix.peoplesafety.Activity.common.HomeActivity;
import com.elrolix.peoplesafety.Activity.common.MessageListActivity;
import com.elrolix.peoplesafety.Base.BaseFragment;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;
import com.elrolix.peoplesafety.View.common.MMBannerView;
import com.elrolix.peoplesafety.View.scanner.CaptureActivity;
import com.elrolix.peoplesafety.adapter.HomeServiceAdapter;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.ServicesBean;
import com.elrolix.peoplesafety.model.VersionModel;
import com.elrolix.peoplesafety.presenter.HomeFirstPresenter;
import com.elrolix.peoplesafety.viewModel.NewHomeViewModel;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * The old home's first tab (HomeActivity): the area, the banners (HomeFirstPresenter), the
 * area's stored home services, which open through the home's menu handling, and the buttons to
 * the person's certificate, the unfinished alarms, the scanner and the message list.
 */
public class HomeFirstsFragment extends BaseFragment implements HomeFirstPresenter.BannerView {
    NestedScrollView mNsvMain;
    TextView mTvRedPaint;
    SwipeRefreshLayout mSwipeRefresh;
    MMBannerView<VersionModel.Banner.BannersBean> mMZBanner;
    ImageView mIvPeople;
    RecyclerView mRecyServer;
    RecyclerView mArticleRv;
    TextView mTvArea;
    LinearLayout mLlDemo;
    LinearLayout mLlUnClosedPolice;
    TextView mTvUnClosedPolice;
    ImageView mIvUnClosedPolice;
    ImageView mIvQRCode;
    TextView mWorkModeTipTv;
    ImageView mBigServiceIv;
    LinearLayout mTrafficListLl;

    private final HomeFirstPresenter presenter = new HomeFirstPresenter();
    /**
     * Filled in place by the view-model observer; the adapter is built over this list and is told
     * of changes through notifyDataSetChanged.
     */
    private final List<ServicesBean> services = new ArrayList<>();
    private HomeServiceAdapter serviceAdapter;

    @Override
    protected int setViewId() {
        return R.layout.fragment_home_first;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        serviceAdapter = new HomeServiceAdapter(mContext, R.layout.item_service, services);
        // Four services per row.
        mRecyServer.setLayoutManager(new GridLayoutManager(mContext, 4));
        mRecyServer.setAdapter(serviceAdapter);
        serviceAdapter.setOnItemClickListener((v, position) -> {
            // position indexes the filtered list, not the view model's full list.
            ServicesBean bean = services.get(position);
            // With no properties, type, moduleId and phone all fall back to empty strings.
            String pageType = bean.getProperties() == null ? "" : bean.getProperties().getType();
            String moduleId = bean.getProperties() == null ? "" : bean.getProperties().getModuleId();
            String phone = bean.getProperties() == null ? "" : bean.getProperties().getPhone();
            ((HomeActivity) mActivity).handleMenuItemClick(bean.getType(), moduleId, pageType, phone, bean.getUrl());
        });
        mSwipeRefresh.setOnRefreshListener(() -> {
            // The spinner stops at once rather than on reply; a pull reloads only the banners, and
            // the service grid waits for the view model.
            mSwipeRefresh.setRefreshing(false);
            presenter.loadBanner(PublicUtils.getPriorityCode());
        });
        // Any working mode other than 0 counts as demo: mode 1 shows the demo row and the mode
        // tip, while mode 0 hides both.
        boolean demo = SpHelper.getInstance().getWorkingMode() != 0;
        mLlDemo.setVisibility(demo ? View.VISIBLE : View.GONE);
        mWorkModeTipTv.setVisibility(demo ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        mTvArea.setText(SpHelper.getInstance().getLocation().getArea());
        // The banner view is set before the first load so that the reply reaches onBannersLoaded.
        presenter.setBannerView(this);
        presenter.loadBanner(PublicUtils.getPriorityCode());
        // Scoped to the activity, so the list outlives this fragment's view; observing with the
        // fragment as owner keeps the observer until the fragment is destroyed.
        new ViewModelProvider(requireActivity()).get(NewHomeViewModel.class).getServiceList().observe(this, list -> {
            services.clear();
            // The code is read on every emission, so each new list is filtered against the area
            // that is current at that moment.
            String areaCode = PublicUtils.getPriorityCode();
            // A null list leaves the grid empty.
            if (list != null) {
                for (ServicesBean bean : list) {
                    // Example: with priority code A, beans coded A are kept and beans coded B are
                    // dropped; TextUtils.equals also matches two nulls.
                    if (TextUtils.equals(bean.getAreaCode(), areaCode)) {
                        services.add(bean);
                    }
                }
            }
            serviceAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Dispatches by view id: the unclosed-alarm row and its icon both open the alarm records, and
     * an unknown id does nothing.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_people) {
            ((HomeActivity) mActivity).showPersonInfo();
        } else if (id == R.id.ll_unclosed_police || id == R.id.iv_unclosed_police) {
            startActivity(new Intent(mActivity, ReportRecordActivity.class));
        } else if (id == R.id.iv_qr_code) {
            startActivity(new Intent(mActivity, CaptureActivity.class));
        } else if (id == R.id.iv_news) {
            startActivity(new Intent(mActivity, MessageListActivity.class));
        }
    }

    @Override
    public void onBannersLoaded(List<VersionModel.Banner.BannersBean> banner) {
        // Each page gets a new BannerHolder from the constructor reference; start comes after
        // setPages so that it turns the new pages.
        mMZBanner.setPages(banner, BannerHolder::new);
        mMZBanner.start();
    }

    @Override
    public void responseError(int code, String msg) {
        showShortToast(msg);
    }

    /** One banner: its picture; a tap opens its page. */
    private class BannerHolder implements MZViewHolder<VersionModel.Banner.BannersBean> {
        /**
         * Set in createView and used by onBind, so onBind relies on createView having run for this
         * holder.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // With no parent, the root's layout_* attributes are ignored.
            View view = LayoutInflater.from(context).inflate(R.layout.my_banner, null);
            imageView = view.findViewById(R.id.iv_banner);
            return view;
        }

        @Override
        public void onBind(Context context, int position, VersionModel.Banner.BannersBean data) {
            // An empty picture path shows the default banner; otherwise the path is resolved to a
            // full file URL, with the default as the fallback image.
            if (TextUtils.isEmpty(data.getPicUrl())) {
                imageView.setImageResource(R.mipmap.banner_default_1);
            } else {
                Tools.showUrlImage(context, ApiConstants.getPlatformFileUrl(data.getPicUrl()), imageView, R.mipmap.banner_default_1);
            }
            // Reset on every bind, so a reused holder opens its current banner; an empty
            // jumpAddress makes the tap do nothing.
            imageView.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(data.getJumpAddress())) {
                    CustomTopBarWebActivity.start(context, data.getJumpAddress());
                }
            });
        }
    }
}
