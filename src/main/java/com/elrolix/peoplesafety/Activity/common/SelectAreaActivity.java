/*
 * Lets the user choose a province, city and district, or reuse the last stored fence location, and
 * then switches the app to that area. initData creates a LoginPresenter, which loads the province
 * tree and hands it back through onAreasLoaded. SelectAreaAdapter shows one level of that tree at
 * a time. Every tap records its index in selectedPositions, one entry per level, and fills the
 * selected code and names once a final choice is reached. onHostServiceReceived starts the
 * keep-alive and XMPP services and, if a choice was made, saves it, rebuilds the API client,
 * broadcasts it over EventBus and finishes.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;
import com.elrolix.peoplesafety.View.SwipeRefresh.OnRecyclerItemClickListener;
import com.elrolix.peoplesafety.adapter.SelectAreaAdapter;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.AreaInfoEntity;
import com.elrolix.peoplesafety.javabean.HostServiceEntity;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;
import com.elrolix.peoplesafety.presenter.LoginPresenter;
import com.elrolix.peoplesafety.services.StompKeepAliveService;
import com.elrolix.peoplesafety.services.XmppService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectAreaActivity extends BaseActivity implements LoginPresenter.AreaView {

    @BindView(R.id.iv_location)
    ImageView mIvLocation;
    private String selectedAreaCode;
    private String selectedProvince;
    private String selectedCity;
    private String selectedArea;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_center)
    TextView mTvCenter;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.tv_location_city)
    TextView mTvLocationCity;
    @BindView(R.id.ll_select_location)
    LinearLayout mLlSelectLocation;
    private static final String TAG = "SelectAreaActivity";
    private SelectAreaAdapter adapter;
    private List<AreaInfoEntity.Province> provinces;
    private LoginPresenter presenter;
    /**
     * The tapped index at each level, such as [provinceIndex, cityIndex, areaIndex]. Its size
     * follows the adapter's current level.
     */
    private List<Integer> selectedPositions=new ArrayList<>();


    @Override
    public void responseError(int what, String code) {
        dismissLoaddialog();
        showShortToast(code);
    }

    @Override
    protected void initView() {
        // The dialog stays up until onAreasLoaded or responseError dismisses it.
        showLoadDialog();
        setupClickListeners();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mTvCenter.setText("地区选择");
        mTvLocationCity.setText(SpHelper.getInstance().getFenceLocation().getArea());
        // onAreasLoaded refills this same list object in place before notifying the adapter, so
        // the field must not be reassigned.
        provinces = new ArrayList<>();
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectAreaAdapter(this, R.layout.item_select_area, provinces);
        mRecycler.setAdapter(adapter);
        presenter = new LoginPresenter();
        presenter.setAreaView(this);
        presenter.loadAreas();
        mRecycler.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int pos=vh.getAdapterPosition();
                // Drops indices from deeper levels before adding this tap. For example, at level 1
                // with [3, 5], the list is cut to [3] and this tap then makes it [3, pos], so
                // tapping again at a level replaces the earlier choice.
                while(selectedPositions.size()>adapter.getLevel()){
                    selectedPositions.remove(selectedPositions.size()-1);
                }
                selectedPositions.add(pos);
                // When advance reports true, the code reads three entries from selectedPositions,
                // so it relies on a province, a city and an area all having been tapped.
                if(adapter.advance(pos)){
                    // The code comes from the list the adapter is showing at this moment, which is
                    // indexed by pos.
                    String areaCode=adapter.getAreas().get(pos).getAdcode();
                    AreaInfoEntity.Province province=provinces.get(selectedPositions.get(0));
                    AreaInfoEntity.City city=province.getChildren().get(selectedPositions.get(1));
                    AreaInfoEntity.Area area=city.getChildren().get(selectedPositions.get(2));
                    selectedAreaCode=areaCode;
                    selectedProvince=province.getName();
                    selectedCity=city.getName();
                    selectedArea=area.getName();
                }

                // An empty level means the tapped item has no children. The deepest item that
                // exists is then used for all three names.
                if(adapter.getItemCount()==0){
                    if(adapter.getLevel()==1){
                        AreaInfoEntity.Province province=provinces.get(selectedPositions.get(0));
                        selectedAreaCode=province.getAdcode();
                        selectedProvince=province.getName();
                        selectedCity=province.getName();
                        selectedArea=province.getName();
                    }else if(adapter.getLevel()==2){
                        AreaInfoEntity.Province province=provinces.get(selectedPositions.get(0));
                        // The city is read from the adapter's city list, not from the province's
                        // children.
                        AreaInfoEntity.City city=adapter.getCities().get(selectedPositions.get(1));
                        selectedAreaCode=city.getAdcode();
                        selectedProvince=province.getName();
                        selectedCity=city.getName();
                        selectedArea=city.getName();
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }

        });
    }

    private void setupClickListeners() {
        mIvLeft.setOnClickListener(v -> onBackClick(v));
        // The location row only copies the stored fence location into the selection. Nothing is
        // saved until onHostServiceReceived runs.
        mLlSelectLocation.setOnClickListener(v -> loadFenceLocation(v));
    }

    private void onBackClick(View v) {
        //返回的时候要判断当前的层级是哪一级 ，然后进行相应的操作
        onBackPressed();
    }

    private void loadFenceLocation(View v) {
        //直接使用上一次地址
        PeoPlesafefLocation peoPlesafefLocation = SpHelper.getInstance().getFenceLocation();
        selectedAreaCode=peoPlesafefLocation.getAreacode();
        selectedProvince=peoPlesafefLocation.getProvince();
        selectedCity=peoPlesafefLocation.getCity();
        selectedArea=peoPlesafefLocation.getArea();
    }

    private void saveLocationAndFinish(String selectedAreaCode2, String selectedProvince2, String selectedCity2, String selectedArea2) {
        // The site is changed before initApiClient runs, so the rebuilt client can pick up the new
        // area before the EventBus broadcast goes out.
        PublicUtils.changeSite(SelectAreaActivity.this, selectedProvince2, selectedCity2, selectedArea2, selectedAreaCode2);
        ApiConstants.initApiClient();
        // The area code goes in the message's main value, and the area name is carried in both
        // Str2 and Str5.
        EventBusMessage eventBus = new EventBusMessage(EventBusMessage.UPDATA_ALL_MODO_SERVICE, selectedAreaCode2);
        eventBus.setStr2(selectedArea2);
        eventBus.setStr3(selectedProvince2);
        eventBus.setStr4(selectedCity2);
        eventBus.setStr5(selectedArea2);
        EventBus.getDefault().post(eventBus);
        finish();
    }

    @Override
    protected int setViewId() {
        return R.layout.select_area_recyclerview;
    }

    @Override
    public void onBackPressed() {
        // Back does nothing until initData has created the adapter.
        if(adapter!=null){
            if(adapter.getLevel() == 0){
                super.onBackPressed();
            }else{
                // Below the top level, back removes the last recorded index and shows the level
                // above instead of leaving the screen.
                selectedPositions.remove(selectedPositions.size()-1);
                adapter.setLevel(adapter.getLevel()-1);
            }
        }
    }

    @Override
    public void onAreasLoaded(List<AreaInfoEntity.Province> provinces) {
        this.provinces.clear();
        this.provinces.addAll(provinces);
        adapter.notifyDataSetChanged();
        dismissLoaddialog();
    }

    public void onHostServiceReceived(HostServiceEntity entity) {
        StompKeepAliveService.Companion.start(getActContext());
        XmppService.start(getActContext());
        // Both services are started on every call. The selection is saved and the screen closed
        // only when an area name has been set by a tap or by the location row.
        if(!TextUtils.isEmpty(selectedArea)){
            saveLocationAndFinish(selectedAreaCode,selectedProvince,selectedCity,selectedArea);
        }
    }
}
