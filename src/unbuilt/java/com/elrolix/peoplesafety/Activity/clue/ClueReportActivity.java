/*
 * Shows the clue-report types as two grids, normal and fire, filled from the AreaPresenter
 * callback, and routes a tapped type to the matching report screen. onDataLoaded clears and
 * refills the shared lists. Groups with unit type 1 go to the normal grid and unit type 3 to the
 * fire grid. Up to two extra normal entries are appended when the server enables them.
 * toWhichFunction maps a grid position to a group and stores the chosen type in the selected
 * fields. It then starts ClueReportItemActivity, either at once or from a description dialog's
 * confirm button. initData must run before any callback, because it creates the lists the callback
 * fills.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.MyGridView;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.StrUtils;
import com.elrolix.peoplesafety.View.common.MediaManager;
import com.elrolix.peoplesafety.adapter.ClueTypeAdapter;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.ClueReportTypeInfo;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;
import com.elrolix.peoplesafety.presenter.AreaPresenter;

import java.util.ArrayList;
import java.util.List;

public class ClueReportActivity extends BaseActivity implements AreaPresenter.ClueMapCallback {

    private static final String TAG = "ClueReportActivity";
    @BindView(R.id.clue_report_slogan_tv)
    TextView clueReportSloganTv;
    @BindView(R.id.clue_report_gv)
    MyGridView clueReportGv;
    @BindView(R.id.clue_report_fire_tv)
    TextView clueReportFireTv;
    @BindView(R.id.clue_report_fire_gv)
    MyGridView clueReportFireGv;
    private PeoPlesafefLocation location;
    /**
     * Both groupList and allGroups hold the same server groups in server order; groupList is
     * indexed by the resolved group index, while allGroups is also handed to both adapters.
     */
    private List<ClueReportTypeInfo.ClueGroupBean> groupList;
    /**
     * Parallel to normalNames by index: group entries hold each group's unit type, and the
     * appended entries hold -1 and -2.
     */
    private List<Integer> normalTypeIds;
    private List<String> normalNames;
    private List<Integer> fireTypeIds;
    private List<String> fireNames;
    private ClueTypeAdapter normalAdapter;
    private ClueTypeAdapter fireAdapter;
    private AreaPresenter presenter;
    @BindView(R.id.mTvCenter)
    TextView mTvCenter;

    private static final int TYPE_NORMAL = 1;       //常规
    private static final int TYPE_FIRE = 2;         //防火
    private List<ClueReportTypeInfo.ClueGroupBean> allGroups = new ArrayList<>();
    private boolean onlineVisitEnabled = false;      //是否开启网上信访
    private boolean informerEnabled;                //信息员是否启用
    private boolean needLocation;                   //是否需要选择定位区域

    private int selectedType = 0;                   //类型ID
    private String selectedTypeName;                //类型名称
    private ArrayList<Integer> pushUnitLevels;      //推送多级
    private int isChange;                           //事件是否可以转单
    private String typeDescription;                 //类型描述

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mTvCenter.setText(R.string.clue_report);
        // The area read from the stored location is prefixed to the slogan text.
        location = SpHelper.getInstance().getLocation();
        String area = location.getArea();
        clueReportSloganTv.setText(area + "欢迎您");
    }

    @Override
    protected void initData() {
        //设定文字
        normalNames = new ArrayList<>();
        // These lists are created once; onDataLoaded clears and refills these same instances and
        // passes them to setData again.
        normalTypeIds = new ArrayList<>();
        fireNames = new ArrayList<>();
        fireTypeIds = new ArrayList<>();
        groupList = new ArrayList<>();
        presenter = new AreaPresenter();
        // The callback is registered before loadData so that results reach onDataLoaded,
        // responseError or requestFailure.
        presenter.setCallback(this);
        normalAdapter = new ClueTypeAdapter(this, 0);
        normalAdapter.setData(normalTypeIds, normalNames, allGroups);
        clueReportGv.setAdapter(normalAdapter);
        clueReportGv.setOnItemClickListener((parent, view, position, id) -> onGroupItemClick(parent, view, position, id));
        fireAdapter = new ClueTypeAdapter(this, 0);
        fireAdapter.setData(fireTypeIds, fireNames, allGroups);
        clueReportFireGv.setAdapter(fireAdapter);
        clueReportFireGv.setOnItemClickListener((parent, view, position, id) -> onFireItemClick(parent, view, position, id));
        presenter.loadData();
    }

    //常规处理
    private void onGroupItemClick(AdapterView<?> parent, View view, int position, long id) {
        toWhichFunction(position, TYPE_NORMAL);
    }

    private void onFireItemClick(AdapterView<?> parent, View view, int position, long id) {
        toWhichFunction(position, TYPE_FIRE);
    }


    //根据点击位置跳转到不同的的上报事件
    private void toWhichFunction(int position, int type) {
        // Appended entries are recognised by their label, and only while their flag is on; they
        // open their own screens and no group is looked up.
        if (informerEnabled && type == TYPE_NORMAL && normalNames.get(position).equals("信息员")) {
            //信息员采集页面
            startActivity(new Intent(getActContext(), InformerMainActivity.class));
            return;
        }
        if (onlineVisitEnabled && type == TYPE_NORMAL && normalNames.get(position).equals("网上信访")) {
            //网上信访页面
            startActivity(new Intent(getActContext(), PetitionOnlineActivity.class));
            return;
        }
        // Normal positions are used directly, while fire positions are translated to an allGroups
        // index. Example: unit types [1,3,1,3] with fire position 1 give index 3.
        final int groupIndex = type == TYPE_FIRE ? fireGroupIndex(position) : position;
        final String typeDesc = groupList.get(groupIndex).getTypeDesc();
        //点击具体的按钮的时候触发是否需要打开那个事件描述的doalog
        View view = LayoutInflater.from(getActContext()).inflate(R.layout.dialog_clue_type, null);
        final Dialog dialog = new Dialog(getActContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView dialog_title = view.findViewById(R.id.dialog_title);
        TextView dialog_conent = view.findViewById(R.id.dialog_conent);
        Button dialog_confirm = view.findViewById(R.id.dialog_confirm);
        Button dialog_cancle = view.findViewById(R.id.dialog_cancel);
        ImageView dialog_close = view.findViewById(R.id.dialog_close);
        dialog_title.setOnClickListener(view2 -> {
            onTypeTextClick(view2);

        });
        // The placeholder only affects the dialog text; the branch below still tests the raw
        // typeDesc.
        typeDescription = TextUtils.isEmpty(typeDesc) ? "暂无描述" : typeDesc;
        if (type == TYPE_NORMAL) {
            dialog_conent.setText(normalNames.get(position));
            // The normal branch reads allGroups by grid position, so it assumes normal groups come
            // first in server order.
            selectedType = normalTypeIds.get(position);
            selectedTypeName = normalNames.get(position);
            //这个时候我需要找到最原始的所有组
            pushUnitLevels = (ArrayList<Integer>) allGroups.get(position).getPushUnitLevel();
            isChange = allGroups.get(position).getIsChange();
        } else if (type == TYPE_FIRE) {
            dialog_conent.setText(fireNames.get(position));
            selectedType = fireTypeIds.get(position);
            selectedTypeName = fireNames.get(position);
            // A fire position is offset by the size of the normal list. Example: 4 normal and 2
            // fire groups give 6 in allGroups. With no appended entries the sizes sum to 6, and
            // fire position 1 maps to index 4 + 1 = 5. With appended entries the index is found by
            // counting the fire groups in allGroups.
            if ((normalNames.size() + fireNames.size()) == allGroups.size()) {
                //如果所有的常规的名称 加上防火的名称和所有组的长度相同的话
                pushUnitLevels = (ArrayList<Integer>) allGroups.get(normalTypeIds.size() + position).getPushUnitLevel();
                isChange = allGroups.get(normalTypeIds.size() + position).getIsChange();
            } else {
                pushUnitLevels = (ArrayList<Integer>) allGroups.get(groupIndex).getPushUnitLevel();
                isChange = allGroups.get(groupIndex).getIsChange();
            }

        }
        // With no description, the report screen opens at once using the fields just set, and the
        // dialog built above is never shown.
        if (typeDesc.isEmpty()) {
            //如果说没有事件描述的话  默认直接就可以跳转
            ClueReportItemActivity.start(this
                    , selectedType
                    , groupList.get(groupIndex).getBaseTypeId()
                    , selectedTypeName
                    , pushUnitLevels
                    , isChange
                    , groupList.get(groupIndex).getCreateUnitId()
                    , groupList.get(groupIndex).getCreateUnitLevel()
                    , needLocation, false);
            return;
        }
        Log.i(TAG, "toWhichFunction: " + typeDescription);
        // Descriptions shorter than 20 characters are centred; longer ones keep the layout's
        // default gravity.
        if (typeDescription.length() < 20) {
            dialog_title.setGravity(Gravity.CENTER);
        }
        dialog_title.setText(StrUtils.ToDBC(typeDescription));
        dialog_close.setOnClickListener(view1 -> dismissDialog(dialog, view1));
        // The lambda captures this tap's group index, but the selected fields it reads are shared
        // across taps.
        dialog_confirm.setOnClickListener(view1 -> onDialogConfirm(dialog, groupIndex, view1));
        dialog_cancle.setOnClickListener(view1 -> onDialogCancel(dialog, view1));
        dialog.show();
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Returns the allGroups index of the position-th group with unit type 3. Example: types
     * [1,3,1,3] and position 1 give 1 at i=1 (seen becomes 1) and then a match at i=3. If no match
     * is found, it returns position unchanged.
     */
    private int fireGroupIndex(int position) {
        int seen = 0;
        for (int i = 0; i < allGroups.size(); i++) {
            if (allGroups.get(i).getUnitType() == 3 && seen++ == position) {
                return i;
            }
        }
        return position;
    }

    /**
     * position is the group index captured when the dialog was built; the type, name, push levels
     * and isChange come from the shared fields set by the latest tap.
     */
    private void onDialogConfirm(Dialog dialog, int position, View view) {
        dialog.dismiss();
        Log.i(TAG, "toWhichFunction: type===" + selectedType);
        Log.i(TAG, "toWhichFunction: baseTypeId===" + groupList.get(position).getBaseTypeId());
        Log.i(TAG, "toWhichFunction: typeName===" + selectedTypeName);
        Log.i(TAG, "toWhichFunction: pushUnit===" + pushUnitLevels);
        Log.i(TAG, "toWhichFunction: isChange===" + isChange);
        Log.i(TAG, "toWhichFunction: createUnitId===" + groupList.get(position).getCreateUnitId());
        Log.i(TAG, "toWhichFunction: createUnitLevel===" + groupList.get(position).getCreateUnitLevel());
        ClueReportItemActivity.start(this
                , selectedType
                , groupList.get(position).getBaseTypeId()
                , selectedTypeName
                , pushUnitLevels
                , isChange
                , groupList.get(position).getCreateUnitId()
                , groupList.get(position).getCreateUnitLevel()
                , needLocation, false);
    }

    private static void onDialogCancel(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static void onTypeTextClick(View url) {
    }

    @Override
    public void responseError(int err, String msg) {
        dismissLoadingDialog();
        showToast(msg);
    }

    @Override
    public void requestFailure(Throwable t) {
        dismissLoadingDialog();
        Lg.i(TAG, "---requestFailure===" + t.toString());
    }

    @Override
    public void onDataLoaded(boolean onlineVisitEnabled, boolean informerEnabled, List<ClueReportTypeInfo.ClueGroupBean> list, BaseJson json) {
        groupList.clear();
        allGroups.clear();
        normalNames.clear();
        normalTypeIds.clear();
        fireNames.clear();
        fireTypeIds.clear();
        groupList.addAll(list);
        allGroups.addAll(groupList);
        for (int i = 0; i < allGroups.size(); i++) {
            if (allGroups.get(i).getUnitType() == 3) {
                // The fire header becomes visible when any fire group exists and is not hidden
                // again here.
                clueReportFireTv.setVisibility(View.VISIBLE);
                fireNames.add(allGroups.get(i).getTypeName());
                fireTypeIds.add(allGroups.get(i).getUnitType());
            } else if (allGroups.get(i).getUnitType() == 1) {
                normalNames.add(allGroups.get(i).getTypeName());
                normalTypeIds.add(allGroups.get(i).getUnitType());
            }
        }
        this.informerEnabled = informerEnabled;
        this.onlineVisitEnabled = onlineVisitEnabled;
        // The informer entry is appended before the online-visit entry, so they land after all
        // group names with ids -1 and then -2.
        if (this.informerEnabled) {
            normalNames.add("信息员");
            normalTypeIds.add(-1);
        }
        if (onlineVisitEnabled) {
            normalNames.add("网上信访");
            normalTypeIds.add(-2);
        }
        normalAdapter.setData(normalTypeIds, normalNames, allGroups);
        fireAdapter.setData(fireTypeIds, fireNames, allGroups);
        if (allGroups.size() == 0 && allGroups.size() == 0) {
            showToast("本页面暂无信息");
        }
        normalAdapter.notifyDataSetChanged();
        fireAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cule_report;
    }

    @Override
    public void setNeedLocation(boolean needLocation) {
        // Stored and forwarded to every ClueReportItemActivity.start call from this screen.
        this.needLocation = needLocation;
    }

    @OnClick(R.id.mImgLeftBack)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mImgLeftBack:
                // The back arrow is the only bound click and simply closes the screen.
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void finish() {
        // Closing the screen also stops media playback through MediaManager.
        super.finish();
        MediaManager.playstop();
    }
}
