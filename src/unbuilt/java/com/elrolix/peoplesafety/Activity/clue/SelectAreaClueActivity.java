/*
 * Lets the user drill down from provinces to cities to areas and send the chosen place out as a
 * message before closing. AreaPresenter loads provinces into a list the adapter shares, and
 * showProvinces refills it. Every tap pushes its position onto selectedPositions, one entry per
 * level, and names are later looked up through those indices. A choice ends the screen when the
 * tapped item is at area level or when the adapter then has no items, and back either pops one
 * level or leaves at level 0.
 */
package com.elrolix.peoplesafety.Activity.clue;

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
import com.elrolix.peoplesafety.presenter.AreaPresenter;
import com.elrolix.peoplesafety.presenter.LoginPresenter;
import com.elrolix.peoplesafety.presenter.LoginPresenter.Area;
import com.elrolix.peoplesafety.presenter.LoginPresenter.City;
import com.elrolix.peoplesafety.presenter.LoginPresenter.Province;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectAreaClueActivity extends BaseActivity implements AreaPresenter.AreaView {

    private static final String TAG = "SelectAreaClueActivity";

    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_center)
    TextView mTvCenter;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.iv_location)
    ImageView mIvLocation;
    @BindView(R.id.tv_location_city)
    TextView mTvLocationCity;
    @BindView(R.id.ll_select_location)
    LinearLayout mLlSelectLocation;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    private SelectAreaAdapter areaAdapter;

    /**
     * The adapter holds this same instance, so showProvinces changes its contents rather than
     * replacing it.
     */
    private List<LoginPresenter.Province> provinces;

    private AreaPresenter areaPresenter;
    /**
     * Holds one tapped index per level, in the order province, city, area; onBackPressed removes
     * the last one.
     */
    private List<Integer> selectedPositions = new ArrayList<>();

    private String topUnitId;


    @Override
    protected int getLayoutId() {
        return R.layout.select_area_recyclerview;
    }

    @Override
    protected void initData() {

        topUnitId = getIntent().getStringExtra("topUnitId");
        // The extra key "isCH" must match the sender's key exactly, even though the field is named
        // isCh.
        isCh = getIntent().getBooleanExtra("isCH",false);
        // The current-location row stays hidden even though initView fills in its city text.
        mLlSelectLocation.setVisibility(View.GONE);
        // The dialog stays up until showProvinces or responseError dismisses it.
        showLoadingDialog();
        initListener();
    }

    private void initListener() {
        mIvLeft.setOnClickListener(this::onBackClicked);
    }

    private boolean isCh = false;


    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void responseError(int requestCode, String msg) {
        dismissLoadingDialog();
        showShortToast(msg);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mTvCenter.setText("地区选择");
        mTvLocationCity.setText(SpHelper.getInstance().getFenceLocation().getArea());
        provinces = new ArrayList<>();
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        areaAdapter = new SelectAreaAdapter(this,R.layout.item_select_area,provinces);
        mRecycler.setAdapter(areaAdapter);

        areaPresenter = new AreaPresenter();
        areaPresenter.attachView(this);
        // Uses topUnitId and isCh as they stand at this call; both are assigned in initData.
        areaPresenter.loadAreaList(topUnitId,isCh);

        mRecycler.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecycler) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                // Example: tapping province 3, city 1 and area 5 leaves [3, 1, 5]; the area branch
                // then looks up names through get(0), get(1) and get(2), while the code comes from
                // the tapped item.
                int position = viewHolder.getAdapterPosition();
                selectedPositions.add(position);
                if (areaAdapter.isAreaLevel(position)) {
                    Area area = (Area) areaAdapter.getCurrentList().get(position);
                    String areaName = area.getAdcode();
                    Province province = provinces.get(selectedPositions.get(0));
                    City city = province.getChildren().get(selectedPositions.get(1));
                    Area area1 = city.getChildren().get(selectedPositions.get(2));
                    postSelectedArea(areaName, province.getName(), city.getName(), area1.getName());
                }
                // An empty adapter after a tap ends the choice early: at level 1 the province name
                // fills all three name slots, and at level 2 the city is taken from the adapter's
                // city list.
                if (areaAdapter.getItemCount() == 0) {
                    if (areaAdapter.getLevel() == 1) {
                        Province province = provinces.get(selectedPositions.get(0));
                        postSelectedArea(province.getAdcode(), province.getName(), province.getName(), province.getName());
                    } else if (areaAdapter.getLevel() == 2) {
                        Province province = provinces.get(selectedPositions.get(0));
                        City city = areaAdapter.getCityList().get(selectedPositions.get(1));
                        postSelectedArea(city.getAdcode(), province.getName(), city.getName(), city.getName());
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {

            }
        });

    }

    /**
     * The first parameter receives an adcode at every call site, not a name.
     */
    private void postSelectedArea(String areaName, String provinceName, String cityName, String areaName1) {
        // Listeners tell this message apart by code 18721; str2 carries the code, and str3 to str5
        // carry the province, city and area names.
        EventBusMessage message = new EventBusMessage(18721);
        message.setStr2(areaName);
        message.setStr3(provinceName);
        message.setStr4(cityName);
        message.setStr5(areaName1);
        EventBus.a().d(message);
        finish();
    }

    @Override
    public void onBackPressed() {
        // At level 0 the screen closes; otherwise one recorded position is dropped and the adapter
        // moves up one level, so the stack and the level stay in step.
        if (areaAdapter != null) {
            if (areaAdapter.getLevel() == 0) {
                super.onBackPressed();
            } else {
                selectedPositions.remove(selectedPositions.size() - 1);
                areaAdapter.setLevel(areaAdapter.getLevel() - 1);
            }
        }
    }

    @Override
    public void showProvinces(List<Province> provinceList) {
        provinces.clear();
        provinces.addAll(provinceList);
        areaAdapter.notifyDataSetChanged();
        dismissLoadingDialog();
    }
}
