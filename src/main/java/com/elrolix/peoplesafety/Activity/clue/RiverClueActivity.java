/*
 * Shows a map of reported clues for the user's area and lets the user pick a clue type and open
 * the report form for it. At start AreaPresenter requests the area's clue types. onClueTypesLoaded
 * selects the first type, copies its fields through fillSelectedType and asks ClueTypePresenter
 * for that type's points. onClueMapLoaded then turns those points into a clustered marker overlay.
 * Tapping a type in the horizontal list repeats the selection and the reload. The come button
 * opens a description popup whose confirm starts ClueReportItemActivity with the selected type's
 * fields. The selection fields and clueMapShowBeans are shared state that later callbacks and
 * clicks read.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.elrolix.peoplesafety.Activity.clue.report.ClueReportItemActivity;
import com.elrolix.peoplesafety.Base.BaseMapActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.imui.util.PopupWindowFactory;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.ImageUtil;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.StrUtils;
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter;
import com.elrolix.peoplesafety.View.mapUtil.ClusterClickListener;
import com.elrolix.peoplesafety.View.mapUtil.ClusterItem;
import com.elrolix.peoplesafety.View.mapUtil.ClusterOverlay;
import com.elrolix.peoplesafety.View.mapUtil.ClusterRender;
import com.elrolix.peoplesafety.View.mapUtil.demo.RegionItem;
import com.elrolix.peoplesafety.adapter.RiverTypeAdapter;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.clue.ClueMapShowBean;
import com.elrolix.peoplesafety.javabean.clue.ClueReportTypeInfo;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;
import com.elrolix.peoplesafety.presenter.AreaPresenter;
import com.elrolix.peoplesafety.presenter.ClueTypePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 河道线索
 */
public class RiverClueActivity extends BaseMapActivity implements View.OnClickListener,
        BaseRecyAdapter.OnItemClickListener, ClusterClickListener, ClusterRender, ClueTypePresenter.ClueTypeCallback, AreaPresenter.ClueMapCallback {
    private static final String TAG = "RiverClueActivity";

    /**
     * These fields are filled by RiverClueActivity_ViewBinding.
     */
    @BindView(R.id.map_view)
    MapView map_view;
    @BindView(R.id.tv_center)
    TextView tv_center;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.tv_site)
    TextView mTvSite;
    @BindView(R.id.tv_report_num)
    TextView mtvReportNum;
    @BindView(R.id.btn_come)
    Button mBtnCome;
    @BindView(R.id.iv_location)
    ImageView mIvLocation;
    @BindView(R.id.tv_hint_title)
    TextView mTvHintTitle;
    private RiverTypeAdapter riverTypeAdapter;
    private ClusterOverlay clusterOverlay;
    /**
     * Keyed by the size bucket chosen in getDrawAble (1 to 4), so each bucket's icon is built once
     * and reused across overlay rebuilds.
     */
    private Map<Integer, Drawable> drawableCache = new HashMap<>();
    /**
     * In dp; showClusters converts it to pixels for the screen.
     */
    private int clusterRadius = 20;
    private ClueTypePresenter clueTypePresenter = new ClueTypePresenter();
    private AreaPresenter clueMapPresenter = new AreaPresenter();
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place;
     * replacing it would leave the adapter showing the old list.
     */
    List<ClueReportTypeInfo.ClueGroupBean> clueGroups = new ArrayList<>();
    /**
     * Points of the current type, searched by findBeanByPosition to match a tapped marker back to
     * its data.
     */
    List<ClueMapShowBean> clueMapShowBeans = new ArrayList<>();
    /**
     * Copied from the selected type by fillSelectedType and sent as extras by jumpToReport; the
     * empty and -1 defaults remain until types load.
     */
    private String baseTypeId = "", typeName = "", createUnitId = "";
    private int unitType = -1, isChange = -1, createUnitLevel = -1;
    private ArrayList<Integer> pushUnitLevel = new ArrayList<>();
    /**
     * Index into clueGroups of the highlighted type; starts at 0 to match the first item
     * highlighted in onClueTypesLoaded.
     */
    private int selectedPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_river_clue;
    }

    @Override
    protected void initView() {
        tv_center.setText("线索举报");
        iv_left.setOnClickListener(this);
        mBtnCome.setOnClickListener(this);
        mIvLocation.setOnClickListener(this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initMap(savedInstanceState, map_view);
        // 选择线索类型
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        riverTypeAdapter = new RiverTypeAdapter(this, R.layout.item_river_clue, clueGroups);
        recyclerView.setAdapter(riverTypeAdapter);
        // Attached before the request so the presenter has this activity to deliver the type list
        // to.
        clueMapPresenter.attachView(RiverClueActivity.this);
        clueMapPresenter.getAreaClueType();
        riverTypeAdapter.setOnItemClickListener(this);
        PeoPlesafefLocation location = SpHelper.getInstance().getLocation();
        // City and area are joined with no separator.
        mTvSite.setText(location.getCity() + location.getArea());
        findBeanByPosition(toDouble(SpHelper.getInstance().getLocalLocation().getLat()), toDouble(SpHelper.getInstance().getLocalLocation().getLng()));
    }

    /**
     * 在地图上添加marker
     */
    private void showClusters(List<ClueMapShowBean> list) {
        List<ClusterItem> items = new ArrayList<ClusterItem>();

        for (int i = 0; i < list.size(); i++) {
            double lat = list.get(i).getOccurLat();
            double lon = list.get(i).getOccurLng();
            // The false third argument turns off the map library's range check on the coordinates.
            LatLng latLng = new LatLng(lat, lon, false);

            // The title is "test" plus the index; the info window content instead comes from the
            // bean found in getInfoWindow.
            items.add(new RegionItem(latLng, "test" + i));
        }
        // A new overlay replaces the field on each load; onClueMapLoaded removes the previous
        // overlay's markers first.
        clusterOverlay = new ClusterOverlay(aMap, items,
                AppUtils.dip2px(getApplicationContext(),
                        clusterRadius),
                getApplicationContext());
        // This activity supplies both the cluster icons (getDrawAble) and the cluster click
        // handling (onClick with a marker).
        clusterOverlay.setClusterRenderer(this);
        clusterOverlay.setOnClusterClickListener(this);
    }

    /** A stored coordinate (text) as a number; 0 when there is none. */
    private static double toDouble(String value) {
        // For example "30.25" gives 30.25, while null or "abc" gives 0, which puts the point on
        // the 0 meridian or the equator.
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public void onLocateStatusChanged(boolean b) {

    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.btn_come:
                // With no types, get(selectedPosition) would fail, so a toast is shown instead of
                // the popup.
                if (clueGroups.isEmpty()) {
                    showShortToast("该地区尚未开放！");
                    return;
                }

                showTypeDialog(clueGroups.get(selectedPosition));
                break;
            case R.id.iv_location:
                aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(toDouble(SpHelper.getInstance().getLocalLocation().getLat()), toDouble(SpHelper.getInstance().getLocalLocation().getLng()))));
                break;
        }
    }

    @Override
    public Drawable getDrawAble(int clusterNum) {
        // A size of 1 uses the single-point resource. Sizes 2 to 4 use key 2, 5 to 9 use key 3,
        // and 10 or more use key 4. For example, 7 fails the < 5 test and passes the < 10 test, so
        // it uses key 3. Keys 2 to 4 all render item_river_marker, each cached separately.
        Drawable drawable = null;
        if (clusterNum == 1) {
            drawable = drawableCache.get(1);
            if (drawable == null) {
                drawable = getApplication().getResources().getDrawable(R.drawable.point_clue_river);
                drawableCache.put(1, drawable);
            }
        } else if (clusterNum < 5) {
            drawable = drawableCache.get(2);
            if (drawable == null) {
                drawable = new BitmapDrawable(null, createMarkerBitmap());
                drawableCache.put(2, drawable);
            }
        } else if (clusterNum < 10) {
            drawable = drawableCache.get(3);
            if (drawable == null) {
                drawable = new BitmapDrawable(null, createMarkerBitmap());
                drawableCache.put(3, drawable);
            }
        } else {
            drawable = drawableCache.get(4);
            if (drawable == null) {
                drawable = new BitmapDrawable(null, createMarkerBitmap());
                drawableCache.put(4, drawable);
            }
        }
        return drawable;
    }

    @Override
    public void onClick(Marker marker, List<ClusterItem> clusterItems) {
        // The bounds are built on every click but used only when the cluster holds more than one
        // point.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (ClusterItem clusterItem : clusterItems) {
            builder.include(clusterItem.getPosition());
        }
        LatLngBounds latLngBounds = builder.build();
        // A single point toggles its info window; several points zoom the camera until all of them
        // fit, with zero padding.
        if (clusterItems.size() == 1) {
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            } else {
                marker.showInfoWindow();
            }
        } else {
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0));
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        return super.getInfoContents(marker);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        LatLng mPosition = marker.getPosition();
        // Matches by exact double equality with the stored coordinates, so it relies on the marker
        // sitting at the bean's occur coordinates.
        ClueMapShowBean bean = findBeanByPosition(mPosition.latitude, mPosition.longitude);
        View mWindow = createMarkerView(bean);
        return mWindow;
    }

    private View createMarkerView(ClueMapShowBean bean) {
        // Inflated without a parent, so the layout parameters on the XML root are not applied.
        View rootView = LayoutInflater.from(this).inflate(R.layout.item_river_mark_window, null);
        TextView tvSite = rootView.findViewById(R.id.tv_all_site);
        TextView tvType = rootView.findViewById(R.id.tv_type);
        TextView tvDate = rootView.findViewById(R.id.tv_date);
        tvSite.setText(bean.getOccurAddress());
        tvType.setText(bean.getClueBaseTypeName());
        tvDate.setText(bean.getCreateTime());
        return rootView;
    }

    public Bitmap createMarkerBitmap() {
        // Draws the inflated layout into a bitmap through ImageUtil; getDrawAble calls it only
        // when a cache key is still empty.
        View view = LayoutInflater.from(this).inflate(R.layout.item_river_marker, null);
        return ImageUtil.convertViewToBitmap(view);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Clears the highlight on every type and then sets it on the tapped one, so exactly one
        // stays highlighted.
        for (ClueReportTypeInfo.ClueGroupBean clueGroupBean : clueGroups) {
            clueGroupBean.setShowBlue(false);
        }
        selectedPosition = position;
        // Updates the fields that jumpToReport later sends, so the popup always reports the type
        // last tapped.
        fillSelectedType(clueGroups.get(position));
        clueGroups.get(position).setShowBlue(true);
        riverTypeAdapter.notifyDataSetChanged();
        scrollToItem(position, recyclerView);
        // Requests the points of the new type for the stored area code; the reply in
        // onClueMapLoaded replaces the markers.
        clueTypePresenter.getClueAreaList(clueGroups.get(position).getBaseTypeId(), SpHelper.getInstance().getLocation().getAreacode(), this);
    }

    /**
     * getAreaClueTypeSuccess:类型
     *
     * @param typeList 线索类型列表
     */
    @Override
    public void onClueTypesLoaded(boolean isClear, boolean hasMore, List<ClueReportTypeInfo.ClueGroupBean> typeList, BaseJson baseJson) {
        // An empty list leaves clueGroups as it was, shows the hint and sets the count to 0.
        if (!typeList.isEmpty()) {
            clueGroups.clear();
            clueGroups.addAll(typeList);
            // The first type becomes the selection, in line with the initial selectedPosition of
            // 0.
            clueGroups.get(0).setShowBlue(true);
            riverTypeAdapter.notifyDataSetChanged();
            fillSelectedType(clueGroups.get(0));
            // Reads the baseTypeId just set by fillSelectedType, so these two calls must keep this
            // order.
            clueTypePresenter.getClueAreaList(baseTypeId, SpHelper.getInstance().getLocation().getAreacode(), this);
        } else {
            mTvHintTitle.setVisibility(View.VISIBLE);
            mtvReportNum.setText("已举报:" + 0);
        }

    }

    void fillSelectedType(ClueReportTypeInfo.ClueGroupBean bean) {
        baseTypeId = bean.getBaseTypeId();
        unitType = bean.getUnitType();
        typeName = bean.getTypeName();
        // The cast assumes getPushUnitLevel returns an ArrayList; any other List type would throw
        // ClassCastException here.
        pushUnitLevel = (ArrayList<Integer>) bean.getPushUnitLevel();
        isChange = bean.getIsChange();
        createUnitId = bean.getCreateUnitId();
        createUnitLevel = bean.getCreateUnitLevel();
    }

    /**
     * getClueAreaListSuccess:在地图上打印举报点
     *
     * @param list 地图标记点
     */
    @Override
    public void onClueMapLoaded(List<ClueMapShowBean> list) {
        Log.i(TAG, "getClueAreaListSuccess: ");
        // Null on the first load; on later loads the old markers are removed before showClusters
        // builds a new overlay.
        if (clusterOverlay != null) {
            clusterOverlay.removeAllMarker();
        }
        mtvReportNum.setText("已举报:" + list.size());
        // Refilled so findBeanByPosition searches only the current type's points.
        clueMapShowBeans.clear();
        clueMapShowBeans.addAll(list);
        Log.i(TAG, "getClueAreaListSuccess: " + list.toString());
        showClusters(list);
    }

    /**
     * 按坐标查找举报点，找不到时返回null
     */
    public ClueMapShowBean findBeanByPosition(double latitude, double longitude) {
        for (int i = 0; i < clueMapShowBeans.size(); i++) {
            ClueMapShowBean bean = clueMapShowBeans.get(i);
            // Returns the first bean whose coordinates are exactly equal to the ones given, or
            // null if none matches.
            if (bean.getOccurLat() == latitude && bean.getOccurLng() == longitude) {
                Log.i(TAG, "getShowBeans: bean===" + bean.toString());
                return bean;
            }
        }
        return null;
    }

    void scrollToItem(int index, RecyclerView recyclerView) {
        Log.i("AllModelFragment", "moveToPosition: $index");
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        // 如果是跳转位置在第一个可见位置之前，就用scrollToPosition直接跳转
        if (index <= firstItem) {
            recyclerView.scrollToPosition(index);
        }
//        如果是在显示区则用scrollBy滚动。
        else if (index <= lastItem) {
            // The child index is relative to the first visible item; scrolling by that child's
            // left offset moves it to the list's left edge.
            int top = recyclerView.getChildAt(index - firstItem).getLeft();
            recyclerView.scrollBy(top, 0);

        } else {
            //            如果大于显示区则用scrollToPosition()直接跳转
            recyclerView.scrollToPosition(index);
        }
    }

    /**
     * 显示线索类型说明弹窗
     */
    private void showTypeDialog(ClueReportTypeInfo.ClueGroupBean clueGroupBean) {
        View dialogView = LayoutInflater.from(getActContext()).inflate(R.layout.dialog_clue_type, null);
        TextView typeContent = dialogView.findViewById(R.id.type_content);
        TextView clueType = dialogView.findViewById(R.id.clue_type);
        Button confirm = dialogView.findViewById(R.id.confirm);
        Button cancel = dialogView.findViewById(R.id.cancel);
        ImageView close = dialogView.findViewById(R.id.close);
        PopupWindowFactory editPop = new PopupWindowFactory(this, dialogView);
        FrameLayout parentView = (FrameLayout) getWindow().getDecorView();
        clueType.setText(clueGroupBean.getTypeName());
        // The description passes through StrUtils.ToDBC; the check below runs on the resulting
        // text, so an empty description shows the fallback.
        typeContent.setText((StrUtils.ToDBC(clueGroupBean.getTypeDesc())));
        if (("".equals(typeContent.getText().toString()))) {
            typeContent.setText("暂无介绍");
        }
        close.setOnClickListener((View v) -> {
            closeDialog(editPop, v);
        });
        // The popup object is captured by each lambda so any of the three controls can dismiss it.
        confirm.setOnClickListener((View v) -> {
            jumpToReport(editPop, v);
        });
        cancel.setOnClickListener((View v) -> {
            cancelDialog(editPop, v);
        });

        // Centered over the whole window, using its decor view as the anchor.
        editPop.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    private static void closeDialog(PopupWindowFactory editPop, View v) {
        editPop.dismiss();
    }

    private void jumpToReport(PopupWindowFactory editPop, View v) {
        Intent intent = new Intent(RiverClueActivity.this, ClueReportItemActivity.class);
        // Every value comes from the last fillSelectedType call; pushUnitLevel goes under the key
        // "pushUnit", and "code" is always empty here.
        intent.putExtra("unitType", unitType);
        intent.putExtra("baseTypeId", baseTypeId);
        intent.putExtra("typeName", typeName);
        intent.putExtra("pushUnit", pushUnitLevel);
        intent.putExtra("isChange", isChange);
        intent.putExtra("code", "");
        intent.putExtra("createUnitId", createUnitId);
        intent.putExtra("createUnitLevel", createUnitLevel);
        startActivity(intent);
        // The popup is dismissed only after the report screen has been started.
        editPop.dismiss();
    }

    private static void cancelDialog(PopupWindowFactory editPop, View v) {
        editPop.dismiss();
    }

}
