/*
 * Lets the user drill down province, city and area lists to pick a new clue report location, then
 * posts the choice on the EventBus and closes. The presenter loads provinces into a list shared
 * with the adapter. Each tap records its index in selectedPositions and asks the adapter to move a
 * level deeper, while back steps one level up until level 0 leaves the screen. The stored indices
 * are later used to walk provinces down to the chosen city and area names.
 */
package com.elrolix.peoplesafety.Activity.clue.report;

import android.os.Bundle;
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
import com.elrolix.peoplesafety.View.SwipeRefresh.OnRecyclerItemClickListener;
import com.elrolix.peoplesafety.adapter.SelectAreaAdapter;
import com.elrolix.peoplesafety.javabean.AreaInfoEntity;
import com.elrolix.peoplesafety.presenter.clue.ClueReportPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 重新选择线索上报地区
 */
public class SelectAreaClueActivity extends BaseActivity implements ClueReportPresenter.ProvinceView {
    private static final String TAG = "SelectAreaClueActivity";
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
    @BindView(R.id.iv_location)
    ImageView mIvLocation;
    private ClueReportPresenter presenter;
    private SelectAreaAdapter adapter;
    /**
     * Index chosen at each level, pushed on tap and popped on back; entry 0 indexes provinces,
     * entry 1 that province's cities, entry 2 that city's areas.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    /**
     * Same list instance the adapter renders, so showProvinces must change it in place rather than
     * replace it.
     */
    private List<AreaInfoEntity.Province> provinces;
    private String topUnitId;
    private boolean isCh = false;
    @Override
    public void responseError(int code, String message) {
        dismissLoaddialog();
        showShortToast(message);
    }

    @Override
    protected void initView() {
        // Both extras are passed unchanged to loadProvinces; isCH defaults to false when absent.
        topUnitId = getIntent().getStringExtra("topUnitId");
        isCh = getIntent().getBooleanExtra("isCH", false);
        mLlSelectLocation.setVisibility(View.GONE);
        // Dismissed by showProvinces on success or by responseError on failure.
        showLoadDialog();
        setupListeners();
    }
    private void setupListeners() {
        mIvLeft.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mTvCenter.setText("地区选择");
        // Shows the area of the stored fence location, although the row holding it was hidden in
        // initView.
        mTvLocationCity.setText(SpHelper.getInstance().getFenceLocation().getArea());
        provinces = new ArrayList<>();
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectAreaAdapter(this, R.layout.item_select_area, provinces);
        mRecycler.setAdapter(adapter);
        presenter = new ClueReportPresenter();
        presenter.setProvinceView(this);
        presenter.loadProvinces(topUnitId,isCh);
        mRecycler.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecycler) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Pushed before advance, so selectedPositions already includes this level when a
                // result is built.
                final int position = vh.getAdapterPosition();
                //记录每一级选中的位置
                selectedPositions.add(position);
                // When advance returns true, three positions are read, e.g. [3, 0, 5] means
                // province 3, its city 0 and that city's area 5; the area code itself comes from
                // the adapter's current list.
                if (adapter.advance(position)) {
                    String currentAreaCode = adapter.getAreas().get(position).getAdcode();
                    AreaInfoEntity.Province selectedPro = provinces.get(selectedPositions.get(0));
                    AreaInfoEntity.City city = selectedPro.getChildren().get(selectedPositions.get(1));
                    AreaInfoEntity.Area area = city.getChildren().get(selectedPositions.get(2));

                    sendAreaResult(currentAreaCode, selectedPro.getName(), city.getName(), area.getName());
                }
                //判断当前状态
                if (adapter.getItemCount() == 0) {
                    if (adapter.getLevel() == 1) {
                        AreaInfoEntity.Province province = provinces.get(selectedPositions.get(0));
                        sendAreaResult(province.getAdcode(), province.getName(), province.getName(), province.getName());
                    } else if (adapter.getLevel() == 2) {
                        AreaInfoEntity.Province province = provinces.get(selectedPositions.get(0));
                        // The city is read from the adapter's cities list rather than from the
                        // province's children.
                        AreaInfoEntity.City city = adapter.getCities().get(selectedPositions.get(1));
                        sendAreaResult(city.getAdcode(), province.getName(), city.getName(), city.getName());
                    }
                }
            }
        });
    }

    /**
     * The code goes in str2 and the province, city and area names in str3 to str5; receivers
     * recognise the message by UPDATE_CLUE_DETAIL_LOCATION, and finishing right after posting ends
     * the selection.
     */
    private void sendAreaResult(String currentAreaCode, String provinceName, String cityName, String areaName) {
        EventBusMessage message = new EventBusMessage(EventBusMessage.UPDATE_CLUE_DETAIL_LOCATION);
        message.setStr2(currentAreaCode);
        message.setStr3(provinceName);
        message.setStr4(cityName);
        message.setStr5(areaName);
        EventBus.getDefault().post(message);
        finish();
    }


    @Override
    public void onBackPressed() {
        // Until initData creates the adapter, back presses are ignored.
        if (adapter != null) {
            if (adapter.getLevel() == 0) {
                super.onBackPressed();
            } else {
                // Drops the index of the level being left and shows the parent level again.
                selectedPositions.remove(selectedPositions.size() - 1);
                adapter.setLevel(adapter.getLevel() - 1);
            }
        }
    }


    @Override
    public void showProvinces(List<AreaInfoEntity.Province> provinces) {
        // Refills the shared list in place and redraws; replacing the field would detach it from
        // the adapter.
        this.provinces.clear();
        this.provinces.addAll(provinces);
        adapter.notifyDataSetChanged();
        dismissLoaddialog();
    }

    @Override
    protected int setViewId() {
        return R.layout.select_area_recyclerview;
    }
}
