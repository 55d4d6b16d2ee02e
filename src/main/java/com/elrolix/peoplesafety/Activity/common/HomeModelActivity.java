/*
 * Shows every service grouped by category in a vertical list, with a horizontal tab strip above it
 * that mirrors the same items and is kept in step with it. Both adapters read the same two lists,
 * category groups first and then area services, so an adapter position p below
 * mAllModelInfos.size() names a group and any larger p names service p minus that size. initView
 * builds the groups from the launching intent, and initData wires both lists and asks the
 * presenter for the current area's services. The presenter callback then refills the shared
 * service list. Tab taps scroll the list, list scrolling moves the tab selection, and a short
 * click lock keeps the two from fighting.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.verify.compare.CompareActivity;
import com.elrolix.peoplesafety.verify.creatcode.CreatCodeActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.SafegoingAllActivity;
import com.elrolix.peoplesafety.Activity.alarm.AlarmUtil;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.Base.Constant;
import com.elrolix.peoplesafety.Interface.HomeSecondFragmentUnlockView;
import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.VersionUpdateHelper;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.HomeModelUtils;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.View.recylerviewUtils.ItemClickSupport;
import com.elrolix.peoplesafety.adapter.AllModelDownAdapter;
import com.elrolix.peoplesafety.adapter.AllModelToobarAdapter;
import com.elrolix.peoplesafety.javabean.AllModelInfo;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.UnlockAreaBean;
import com.elrolix.peoplesafety.javabean.UnlockServiceBean;
import com.elrolix.peoplesafety.model.RegisterModel;
import com.elrolix.peoplesafety.presenter.VersionPresenter;
import com.elrolix.peoplesafety.presenter.HomeSecondFragmentUnlockPresenter;
import com.elrolix.peoplesafety.presenter.VideoTypePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the view for four kinds of callbacks: area services, permission results, safe-guard
 * availability and version checks, each answered by the methods below.
 */
public class HomeModelActivity extends BaseActivity implements HomeSecondFragmentUnlockView, EasyPermissions.PermissionCallbacks, VideoTypePresenter.SafeAavailableView, VersionPresenter.HomeView {

    @BindView(R.id.rlv_toobar)
    RecyclerView mRlvToobar;
    @BindView(R.id.ll_main)
    RecyclerView mLlMain;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_center)
    TextView mTvCenter;
    @BindView(R.id.rl_all_area)
    RelativeLayout mRlAllArea;

    AllModelToobarAdapter mToobarAdapter;
    List<UnlockServiceBean> mUnlockServiceBeans;
    AllModelDownAdapter mDownAdapter;
    LinearLayoutManager mLinearLayoutManager;
    List<AllModelInfo> mAllModelInfos;
    private LinearLayoutManager mTooBarLayoutManager;
    private HomeSecondFragmentUnlockPresenter mFragmentUnlockPresenter;
    /**
     * Area code sent with the service request; it stays empty when there is neither a saved code
     * nor a location, and then no request is sent.
     */
    private String mCurrentCode = "";
    private static final String TAG = "HomeModelActivity";
    /**
     * Set by moveToPosition when the target lay below the visible window; the next onScrolled
     * consumes it to lift the target to the top.
     */
    boolean move = false;
    /**
     * Set to 1 for 500 ms after a tab tap, which stops onScrolled from rewriting the tab selection
     * while the list is still moving to the tapped item.
     */
    int onClickStatue = 0;
    boolean isFooter = false;
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // getChildAt takes an index among attached children, not an adapter position, so this
            // is non-null only when every item is attached at once; for example, 3 groups plus 5
            // services give index 7, which exists only if all eight rows are laid out.
            int IntegerMax = mAllModelInfos.size() + mUnlockServiceBeans.size() - 1;
            View lastVisibleItem = mLinearLayoutManager.getChildAt(IntegerMax);
            // While isFooter is false, a fully laid-out list with no adapter footer view ends the
            // listener here, so neither the alignment nor the tab sync below runs.
            if (!isFooter) {
                //没有footer view
                if (lastVisibleItem != null && lastVisibleItem.getHeight() > 0) {
                    if (mDownAdapter.getFooterView() == null) {
                        return;
                    }
                }
            }

            // After scrollToPosition the target is the last visible row, so scrolling by that
            // child's top brings it to the top edge; for example, rows 2..6 visible give n = 4.
            // The flag is cleared first so the onScrolled call caused by scrollBy does not repeat
            // this.
            if (move) {
                move = false;
                int n;
                int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
                n = lastItem - firstItem;
                int top1 =   recyclerView.getChildAt(n).getTop();
                Log.i(TAG, "firstItem:TOP " + firstItem);
                Log.i(TAG, "lastItem:TOP " + lastItem);
                Log.i(TAG, "onScrolled:TOP " + top1 );
                mLlMain.scrollBy(0,top1);
            }
            // During the click lock the tab keeps the item the user tapped.
            if (onClickStatue == 1) {
                return;
            }
            // The first visible list row decides the tab. The selection change is posted to the
            // main looper instead of being done inline, because RecyclerView warns against
            // changing adapter data inside a scroll callback.
            int downItem = mLinearLayoutManager.findFirstVisibleItemPosition();
            int upItem = mToobarAdapter.findSelectedIndex();
            Log.i(TAG, "onScrolled: downItem="+downItem);
            Log.i(TAG, "onScrolled: upItem="+upItem);
            if (downItem != upItem) {
                moveToTooBarPosition(downItem,mRlvToobar);
                Handler handler = new Handler(getMainLooper());
                handler.post(() -> {
                    setAllSelectF();
                    setSelectItem(downItem);
                });
            }
        }
    };
    /**
     * Services received through the intent; initView appends to this list and setAlarmData then
     * sorts it into groups.
     */
    private List<RegisterModel.HostServiceEntity.ServicesBean> mServicesBeans;

    @Override
    protected void initView() {
        showLoadingDialog();
        mTvCenter.setText("全部应用");
        mUnlockServiceBeans = new ArrayList<>();
        mAllModelInfos = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            // The "DATA" extra must hold a non-empty list, because its first entry supplies the
            // icon for the appended petition entry and get(0) throws on an empty list.
            mServicesBeans = (List<RegisterModel.HostServiceEntity.ServicesBean>)extras.getSerializable("DATA");
            RegisterModel.HostServiceEntity.ServicesBean servicesBean = new RegisterModel.HostServiceEntity.ServicesBean();
            servicesBean.setName("网上信访");
            servicesBean.setType("cluePetitionOnline");
            servicesBean.setProperties(new RegisterModel.Propertiy().
                    creatPro(mServicesBeans.get(0).getProperties().getIcon()));
            // The extra entry is added before grouping so that setAlarmData files it under the
            // clue group by its type.
            mServicesBeans.add(servicesBean);
            setAlarmData();
        }
        // Added after the grouped categories, so it is always the last group; without extras it is
        // the only group and nothing is marked selected.
        AllModelInfo allModelInfo = HomeModelUtils.addPersonInfo();
        mAllModelInfos.add(allModelInfo);

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        // Both adapters get the same two list instances, which is why later updates change these
        // lists in place instead of replacing them.
        mToobarAdapter = new AllModelToobarAdapter(this, R.layout.item_home_model_toobar, mUnlockServiceBeans, mAllModelInfos);
        mTooBarLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRlvToobar.setLayoutManager(mTooBarLayoutManager);
        mRlvToobar.setAdapter(mToobarAdapter);
        onItemClicks();

        mDownAdapter = new AllModelDownAdapter(this, R.layout.item_home_model_downbar, mUnlockServiceBeans, mAllModelInfos);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLlMain.setLayoutManager(mLinearLayoutManager);
        mLlMain.setAdapter(mDownAdapter);
        mLlMain.setOnScrollListener(mOnScrollListener);
        mFragmentUnlockPresenter = new HomeSecondFragmentUnlockPresenter();
        mFragmentUnlockPresenter.setHomeSecondFragmentUnlockView(this);

        // A saved area code takes priority over the current location's area; whichever one is used
        // is also stored as the last unlocked area.
        String areaCodeSC_area = SpHelper.getInstance().getString("Amap_location_codeSC_area");
        if (areaCodeSC_area != null && !"".equals(areaCodeSC_area)) {
            mCurrentCode = areaCodeSC_area;
            mFragmentUnlockPresenter.getAreaPoliceService(mCurrentCode);
            SpHelper.getInstance().setUnlockAreaCodeLast(mCurrentCode);
        } else if (PeopleSafetyApplication.getLocation() != null) {
//           否则使用当前定位的行政区域
            mCurrentCode = SpHelper.getInstance().getLocation().getAreacode();
            mFragmentUnlockPresenter.getAreaPoliceService(mCurrentCode);
            SpHelper.getInstance().setUnlockAreaCodeLast(mCurrentCode);
        }
        mLlMain.setHasFixedSize(true);
        mLlMain.setNestedScrollingEnabled(false);
    }

    private void onItemClicks() {
        ItemClickSupport.addTo(mRlvToobar)
                .setOnItemClickListener((parent, child, position) -> {
                    // The lock is released by a delayed post 500 ms later, and each tap schedules
                    // its own release.
                    onClickStatue = 1;
                    Handler handler1 = new Handler(getMainLooper());
                    handler1.postDelayed(() -> onClickStatue = 0,500);

                    setAllSelectF();
                    setSelectItem(position);
                    // Both lists are scrolled to the same position because they share one index
                    // space.
                    moveToPosition(position,mLlMain);

                    moveToTooBarPosition(position,mRlvToobar);
                }
                );
    }

    /**
     * Scrolls a vertical list so item n sits at the top. At or above the first visible row,
     * scrollToPosition alone aligns it; inside the window it scrolls by that row's top offset;
     * below the window scrollToPosition only brings it to the bottom, so move asks onScrolled to
     * finish. Example: with rows 3..8 visible, n = 5 scrolls by the top of child 2.
     */
    public void moveToPosition(int n,RecyclerView recyclerView) {
        Log.i(TAG, "moveToPosition: " + n);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
        } else if ( n<= lastItem ) {
            int top1 =   recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0,top1);
        } else {
            recyclerView.scrollToPosition(n);
            move = true;
        }
    }

    /**
     * Horizontal counterpart for the tab strip, using the child's left edge. When n is past the
     * visible window it stops at scrollToPosition, which leaves the tab at the trailing edge.
     */
    public void moveToTooBarPosition(int n,RecyclerView recyclerView) {
        Log.i(TAG, "moveToPosition: " + n);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
        } else if ( n<= lastItem ) {
            int top1 =   recyclerView.getChildAt(n - firstItem).getLeft();
            recyclerView.scrollBy(top1,0);
        } else {
            recyclerView.scrollToPosition(n);
        }
    }


    /**
     * Clears every selected flag in both lists and refreshes only the rows that changed. Service
     * rows are shifted by the group count, so service 1 after 3 groups is row 4. The tab adapter
     * is refreshed later by setSelectItem.
     */
    final void setAllSelectF() {
        for (int i = 0; i < mAllModelInfos.size(); i++) {
            AllModelInfo allModelInfo = mAllModelInfos.get(i);
            if (allModelInfo.isSelecting()) {
                allModelInfo.setSelecting(false);
                upDataItemP(i);
            }
        }

        for (int i = 0; i < mUnlockServiceBeans.size(); i++) {
            UnlockServiceBean unlockServiceBean = mUnlockServiceBeans.get(i);
            if (unlockServiceBean.isSelecting()) {
                unlockServiceBean.setSelecting(false);
                upDataItemP(i + mAllModelInfos.size());
            }
        }
    }

    private void upDataItemP(int i) {
        // The payload object is handed to the adapter's bind code for a partial rebind instead of
        // a full one.
        mDownAdapter.notifyItemChanged(i,"qqq");
    }

    final void setSelectItem(int n) {
        // Positions below the group count pick a group and the others pick a service; with 3
        // groups, n = 4 selects service 1. An n past both lists throws.
        if (mAllModelInfos.size() >= (n + 1)) {
            AllModelInfo allModelInfo = mAllModelInfos.get(n);
            allModelInfo.setSelecting(true);
        } else {
            UnlockServiceBean unlockServiceBean = mUnlockServiceBeans.get(n - mAllModelInfos.size());
            unlockServiceBean.setSelecting(true);
        }
        // The tab strip is refreshed in full, while the list updates only row n.
        mToobarAdapter.notifyDataSetChanged();
        mDownAdapter.notifyItemChanged(n,"sds");
    }

    @Override
    public void getAreaSuccess(List<UnlockAreaBean> list) {
        Log.i(TAG, "getAreaSuccess: " + list);
        // The area list itself is not stored; only the tabs are redrawn.
        mToobarAdapter.notifyDataSetChanged();
    }

    @Override
    public void getAreaPoliceServiceSuccess(List<UnlockServiceBean> list) {
        Log.i(TAG, "getAreaPoliceServiceSuccess: " + list);
        // Replaces the services in place, so the groups in front keep their positions.
        mUnlockServiceBeans.clear();
        mUnlockServiceBeans.addAll(list);
        mToobarAdapter.notifyDataSetChanged();
        mDownAdapter.notifyDataSetChanged();
    }


    @Override
    protected int setViewId() {
        return R.layout.activity_home_model;
    }

    @OnClick({R.id.iv_left, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                // Goes through onBackPressed so that the leave event is also posted for the
                // on-screen back button.
                onBackPressed();
                break;
            case R.id.iv_right:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after the activity has handled back, so listeners learn that this screen is being
        // left.
        EventBus.getDefault().post(new EventBusMessage(EventBusMessage.LEAVE_ALL_MODEL));
    }

    /**
     * Sorts the intent services into alarm, safe-guard and clue groups by type, and drops types
     * not listed. Empty groups are skipped, and the others are added in the order alarm, clue,
     * safe-guard, which differs from the order they are built in.
     */
    private void setAlarmData() {
        AllModelInfo allModelInfo = new AllModelInfo();
        allModelInfo.setName(getString(R.string.home_model_alarm_name));
        AllModelInfo allModelInfo1 = new AllModelInfo();
        allModelInfo1.setName(PublicUtils.getTextSafe());
        AllModelInfo allModelInfo2 = new AllModelInfo();
        allModelInfo2.setName("线索举报");

        for (RegisterModel.HostServiceEntity.ServicesBean bean : mServicesBeans) {
           switch (bean.getType()){
               case "fireAlarm":
               case "sms110":
               case "tel110":
               case "tel122":
               case "alarmSim":
               case "personLost":
               case "alarmSilence":
               case "alarm"://紧急报警
                   allModelInfo.getServicesBeans().add(bean);
                   allModelInfo.setHave(true);
                   break;
               case "safe":
               case "safeRecord":
                   allModelInfo1.getServicesBeans().add(bean);
                   allModelInfo1.setHave(true);
                   break;
               case "clue":
               case "cluePetitionOnline":
                   allModelInfo2.getServicesBeans().add(bean);
                   allModelInfo2.setHave(true);
                   break;
           }
        }

        if (allModelInfo.isHave()) {
            mAllModelInfos.add(allModelInfo);
        }

        if (allModelInfo2.isHave()) {
            mAllModelInfos.add(allModelInfo2);
        }
        if (allModelInfo1.isHave()) {
            mAllModelInfos.add(allModelInfo1);
        }
        // The first group is preselected so the tab strip starts with a highlight.
        if (mAllModelInfos.size() > 0) {
            mAllModelInfos.get(0).setSelecting(true);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Lg.i("HomeModelActivity","---onPermissionsGranted==="+perms);
        // Fewer than seven granted permissions counts as incomplete: a dialog asks again, and only
        // a full grant starts the safe-guard check.
        if (perms.size() < 7) {
            showInteractionDialog("亲友互助的功能需要通过权限验证，请授予相应权限", (dialog, which) -> {
                dialog.dismiss();
                checkPermissions();
            });
        } else {
            startSecurity();
        }
    }

    private void checkPermissions() {
        // The array length doubles as the request code.
        EasyPermissions.requestPermissions(this, "请允许授予所有权限", Constant.sPermissionsArray.length, Constant.sPermissionsArray);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    /**
     * Each call creates a new presenter that reports back to isgetSafeAavailableSucccess.
     */
    private void startSecurity() {
        VideoTypePresenter presenter = new VideoTypePresenter();
        presenter.setmSafeAavailableView(HomeModelActivity.this);
        presenter.getSafeAavailable();
    }
    @Override
    public void isgetSafeAavailableSucccess(BaseJson baseJson) {
        // A null body is treated as a network failure.
        if (baseJson == null) {
            showShortToast("网络出现错误，请再次启动");
            return;
        }
        if (baseJson.getCode() == 0) {
            SafegoingAllActivity.Companion.launch(this);
        } else {
            // Codes 900 to 920 go through AlarmUtil.showAlarmDialog, whose callback can still open
            // SafegoingAllActivity. Any other non-zero code only shows the server error.
            if (baseJson.getCode() >= 900 && baseJson.getCode() <= 920) {
                AlarmUtil.showAlarmDialog(this, baseJson, 0, () -> SafegoingAllActivity.Companion.launch(HomeModelActivity.this),"2");
            } else {
                showShortToast(baseJson.getError());
            }
        }
    }

    /**
     * Unverified users (flag 0) go to CompareActivity, and the cast requires the context to be
     * this activity. Other users open CreatCodeActivity with a fixed partner id and the stored
     * user id.
     */
    private static void showPersonInfo(Context context) {
        if (SpHelper.getInstance().getIsVerify() == 0) {
            CompareActivity.startCompare((HomeModelActivity)context);
        } else {
            Intent intent = new Intent(context, CreatCodeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("partnerId", "1000");
            bundle.putString("userId", SpHelper.getInstance().getUserId());
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    public void onEventMainThread(EventBusMessage message) {
        // Messages with no text are ignored, and so are texts that match no case below.
        if (message.getMessage() == null) {
            return;
        }
        switch (message.getMessage()) {
            case "SEND_HOME_MODEL_GO_UPDATE":
                // A new presenter is attached for each request; its answer arrives in
                // onUpdateAvailable, onNoUpdate or onPatchAvailable.
                VersionPresenter presenter1 = new VersionPresenter();
                presenter1.attachView(this);
                presenter1.checkVersion();
                break;
            case "SEND_HOME_MODEL_GO_CERTFICATE":
                showPersonInfo(this);
                break;
            case "SEND_HOME_MODEL_GO_SHARE":
                CustomTopBarWebActivity.start(this, ApiConstants.getRecommendUrl());
                break;
        }
    }

    @Override
    public void responseError(int code, String error) {
    }

    @Override
    public void onUpdateAvailable(String url, boolean forcedUpdate) {
        // Stores the current time for a forced update and 0 otherwise.
        SpHelper.getInstance().setLastVersionCheckTime(forcedUpdate ? System.currentTimeMillis() : 0);
        // Entries 4 and 5 of the permission array must both be granted before the update helper is
        // created; otherwise only a tip is shown.
        if (checkPermission(Constant.sPermissionsArray[4], Constant.sPermissionsArray[5])) {
            VersionUpdateHelper versionUpdataHelper = new VersionUpdateHelper(this, url, forcedUpdate);
        } else {
            showLongToast(getString(R.string.storage_permission_not_has_tip));
        }
    }

    @Override
    public void onNoUpdate() {
        showShortToast("当前已是最新版本");
    }

    @Override
    public void onPatchAvailable(String patchUrl) {
        // Each patch download uses a fresh presenter that is not attached to this view.
        new VersionPresenter().downloadPatch(patchUrl);
    }
}
