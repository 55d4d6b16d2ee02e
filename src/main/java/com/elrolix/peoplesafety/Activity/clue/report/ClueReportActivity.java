/*
 * Shows a screen of report types split into two grids: groups whose unit type is 3 go to the lower
 * fire grid and all others go to the main grid, which may also get informer and online petition
 * tiles appended. initView wires the presenter and both adapters and then asks the presenter for
 * the default types, whose results come back through the ClueReportView callbacks. A tap either
 * opens the informer or petition screen, or copies the chosen type's fields into activity fields
 * and starts ClueReportItemActivity, going through a description dialog first when the type has a
 * description. The dialog's confirm button reads those same fields, so it uses the values from the
 * most recent tap.
 */
package com.elrolix.peoplesafety.Activity.clue.report;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.elrolix.peoplesafety.Activity.clue.informer.InformerMainActivity;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.MyGridView;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.StrUtils;
import com.elrolix.peoplesafety.View.common.MediaManager;
import com.elrolix.peoplesafety.adapter.FunctionAdapter;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;
import com.elrolix.peoplesafety.javabean.clue.ClueReportTypeInfo;
import com.elrolix.peoplesafety.presenter.clue.ClueReportPresenter;

import java.util.ArrayList;
import java.util.List;

public class ClueReportActivity extends BaseActivity implements ClueReportPresenter.ClueReportView {

    private static final String TAG = "ClueReportActivity";

    @BindView(R.id.clue_report_slogan_tv)
    TextView clueReportSloganTv;
    @BindView(R.id.clue_report_gv)
    MyGridView clueReportGv;


    @BindView(R.id.clue_report_fire_tv)
    TextView clueReportFireTv;
    @BindView(R.id.clue_report_fire_gv)
    MyGridView clueReportFireGv;
    @BindView(R.id.tv_center)
    TextView mTvCenter;

    private ClueReportPresenter presenter;
    /**
     * The adapters hold these same list objects; showGroups clears and refills them in place and
     * then notifies the adapters.
     */
    private List<ClueReportTypeInfo.ClueGroupBean> mainList = new ArrayList<>();
    private List<ClueReportTypeInfo.ClueGroupBean> fireList = new ArrayList<>();
    private FunctionAdapter mainAdapter, fireAdapter;
    private PeoPlesafefLocation location;
    private String typeName;
    /**
     * Copied from the tapped item by a raw cast to ArrayList and passed unchanged to
     * ClueReportItemActivity.start.
     */
    private ArrayList<Integer> pushUnitLevels;
    private int changeFlag;
    /**
     * Set from the presenter's imageUploadLocal flag in setLocalImage and forwarded as the
     * anonymous argument of every ClueReportItemActivity.start call.
     */
    private boolean allowAnonymous;
    // 信息员和网上信访功能默认值
    private boolean informerEnabled, petitionEnabled = false;
    //上报单位的类型，3 为消防类
    private int unitType = 0;
    /**
     * Identify which grid a tap came from; passed as type so the position is looked up in mainList
     * or fireList.
     */
    private static final int SOURCE_MAIN = 1;
    private static final int SOURCE_FIRE = 2;

    @Override
    protected int setViewId() {
        return R.layout.activity_cule_report;
    }

    @Override
    protected void initView() {
        presenter = new ClueReportPresenter();
        // This activity is registered as the view before loadDefaultTypes is called at the end of
        // initView.
        presenter.setView(this);
        mainAdapter = new FunctionAdapter(this, 0);
        // A grid position indexes mainList directly, since the adapter is given this list.
        mainAdapter.setGroups(mainList);
        clueReportGv.setAdapter(mainAdapter);
        clueReportGv.setOnItemClickListener((parent, view, position, id) -> onMainItemClick(parent, view, position, id));

        fireAdapter = new FunctionAdapter(this, 0);
        fireAdapter.setGroups(fireList);
        clueReportFireGv.setAdapter(fireAdapter);
        clueReportFireGv.setOnItemClickListener((parent, view, position, id) -> onFireItemClick(parent, view, position, id));

        // Both lists stay empty until showGroups fills them.
        presenter.loadDefaultTypes();
    }

    private void onFireItemClick(AdapterView<?> parent, View view, int position, long id) {
        onTypeSelected(position, SOURCE_FIRE);
    }

    private void onMainItemClick(AdapterView<?> parent, View view, int position, long id) {
        onTypeSelected(position, SOURCE_MAIN);
    }

    private void onTypeSelected(int position, int type) {
        // The sentinel base type ids are the ones showGroups gives its appended tiles, and only
        // the main grid can hold them.
        if (informerEnabled && type == SOURCE_MAIN && mainList.get(position).getBaseTypeId().equals("add_information_staff")) {
            //点击的信息员模块，跳转到信息员模块。
            startActivity(new Intent(getActContext(), InformerMainActivity.class));
            return;
        }
        if (petitionEnabled && type == SOURCE_MAIN && mainList.get(position).getBaseTypeId().equals("add_online_petition")) {
            //点击网上信访模块，跳转到网上信访模块。
            startActivity(new Intent(getActContext(), PetitionOnlineActivity.class));
            return;
        }
        // Starts empty, so if type matches neither source the dialog still opens with the
        // placeholder text.
        String typeDesc = "";
        if (type == SOURCE_MAIN) {
            unitType = mainList.get(position).getUnitType();
            typeName = mainList.get(position).getTypeName();
            // Stored in fields rather than locals because onConfirmClicked reads them after the
            // dialog closes.
            pushUnitLevels = (ArrayList) mainList.get(position).getPushUnitLevel();
            changeFlag = mainList.get(position).getIsChange();
            typeDesc = mainList.get(position).getTypeDesc();
            // A type without a description skips the dialog and opens the report form at once.
            if (typeDesc.isEmpty()) {
                ClueReportItemActivity.start(this, unitType, mainList.get(position).getBaseTypeId(), typeName, pushUnitLevels, changeFlag, mainList.get(position).getCreateUnitId(), mainList.get(position).getCreateUnitLevel(), allowAnonymous, false);
                return;
            }
        } else if (type == SOURCE_FIRE) {
            unitType = fireList.get(position).getUnitType();
            typeName = fireList.get(position).getTypeName();
            pushUnitLevels = (ArrayList) fireList.get(position).getPushUnitLevel();
            changeFlag = fireList.get(position).getIsChange();
            typeDesc = fireList.get(position).getTypeDesc();
            if (typeDesc.isEmpty()) {
                ClueReportItemActivity.start(this, unitType, fireList.get(position).getBaseTypeId(), typeName, pushUnitLevels, changeFlag, fireList.get(position).getCreateUnitId(), fireList.get(position).getCreateUnitLevel(), allowAnonymous, false);
                return;
            }
        }
        View dialogView = LayoutInflater.from(getActContext()).inflate(R.layout.dialog_clue_type, null);
        Dialog messageDialog = new Dialog(getActContext());
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        messageDialog.setContentView(dialogView);
        TextView dialog_other_tv = dialogView.findViewById(R.id.dialog_other_tv);
        TextView tip_title_tv = dialogView.findViewById(R.id.tip_title_tv);
        Button dialog_other_btn1 = dialogView.findViewById(R.id.dialog_other_btn1);
        Button dialog_other_btn2 = dialogView.findViewById(R.id.dialog_other_btn2);
        ImageView dialog_other_iv_tip = dialogView.findViewById(R.id.dialog_other_iv_tip);
        // Replaces an empty or null description with placeholder text before it is shown.
        if (TextUtils.isEmpty(typeDesc)) typeDesc = "暂无描述";
        Lg.i("ClueReportActivity", "toWhichFunction: " + typeDesc);

        if (type == SOURCE_MAIN) {
            tip_title_tv.setText(mainList.get(position).getTypeName());
        } else if (type == SOURCE_FIRE) {
            tip_title_tv.setText(fireList.get(position).getTypeName());
        }
        // Short descriptions are centred: a 12-character text is centred, while a 40-character one
        // keeps the layout's own gravity.
        if (typeDesc.length() < 20) {
            dialog_other_tv.setGravity(Gravity.CENTER);
        }
        dialog_other_tv.setText(StrUtils.ToDBC(typeDesc));
        dialog_other_iv_tip.setOnClickListener(view -> ClueReportActivity.onCloseClicked(messageDialog, view));
        // Only type and position are captured, so confirm reads the base type id and creating unit
        // from the list item again.
        dialog_other_btn1.setOnClickListener(view -> onConfirmClicked(messageDialog, type, position, view));
        dialog_other_btn2.setOnClickListener(view -> ClueReportActivity.onCancelClicked(messageDialog, view));
        messageDialog.show();
    }

    /**
     * The close icon and the cancel button both only dismiss the dialog.
     */
    private static void onCloseClicked(Dialog messageDialog, View view) {
        messageDialog.dismiss();
    }

    private static void onCancelClicked(Dialog messageDialog, View view) {
        messageDialog.dismiss();
    }

    /**
     * Dismisses the dialog, then starts the report form with the fields stored at tap time and the
     * item's own ids, passing false last as the direct path does.
     */
    private void onConfirmClicked(Dialog messageDialog, int type, int position, View view) {
        messageDialog.dismiss();
        if (type == SOURCE_MAIN) {
            ClueReportItemActivity.start(this, unitType, mainList.get(position).getBaseTypeId(), typeName, pushUnitLevels, changeFlag, mainList.get(position).getCreateUnitId(), mainList.get(position).getCreateUnitLevel(), allowAnonymous, false);
        } else if (type == SOURCE_FIRE) {
            ClueReportItemActivity.start(this, unitType, fireList.get(position).getBaseTypeId(), typeName, pushUnitLevels, changeFlag, fireList.get(position).getCreateUnitId(), fireList.get(position).getCreateUnitLevel(), allowAnonymous, false);
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mTvCenter.setText(R.string.clue_report);
        // Reads the saved location and shows its area followed by a greeting in the slogan line.
        location = SpHelper.getInstance().getLocation();
        String area = location.getArea();
        clueReportSloganTv.setText(area + "欢迎您");
    }

    @Override
    public void responseError(int code, String msg) {
        dismissLoadingDialog();
        showShortToast(msg);
    }

    @Override
    public void requestFailure(Throwable ex) {
        dismissLoadingDialog();
        Lg.i(TAG, "---requestFailure===" + ex.toString());
    }

    @Override
    public void showGroups(boolean petitionEnabled, boolean informEnabled, List<ClueReportTypeInfo.ClueGroupBean> groupBeans) {
        mainList.clear();
        fireList.clear();
        for (int i = 0; i < groupBeans.size(); i++) {
            if (groupBeans.get(i).getUnitType() == 3) {
                fireList.add(groupBeans.get(i));
            } else {
                mainList.add(groupBeans.get(i));
            }
        }
        // The fire header is only ever made visible here; it is never hidden again.
        if (fireList.size() > 0) {
            clueReportFireTv.setVisibility(View.VISIBLE);
        }
        informerEnabled = informEnabled;
        this.petitionEnabled = petitionEnabled;
        if (informerEnabled) {
            ClueReportTypeInfo.ClueGroupBean informStaff = new ClueReportTypeInfo.ClueGroupBean();
            informStaff.setBaseTypeId("add_information_staff");
            informStaff.setTypeName("信息员");
            mainList.add(informStaff);
        }
        if (petitionEnabled) {
            ClueReportTypeInfo.ClueGroupBean petitionOnline = new ClueReportTypeInfo.ClueGroupBean();
            petitionOnline.setBaseTypeId("add_online_petition");
            petitionOnline.setTypeName("网上信访");
            mainList.add(petitionOnline);
        }
        mainAdapter.setGroups(mainList);
        fireAdapter.setGroups(fireList);
        // The empty-page toast appears only when no groups came back and both extra tiles are
        // turned off.
        if (mainList.size() == 0 && fireList.size() == 0) {
            showShortToast("本页面暂无信息");
        }
        mainAdapter.notifyDataSetChanged();
        fireAdapter.notifyDataSetChanged();
    }

    @Override
    public void setLocalImage(boolean imageUploadLocal) {
        this.allowAnonymous = imageUploadLocal;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            this.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The GPS check runs each time the screen returns to the foreground, not only on first
        // open.
        checkGPS();
    }

    @Override
    public void finish() {
        // Media playback through MediaManager is stopped whenever the screen finishes, including
        // through the back button.
        super.finish();
        MediaManager.playstop();
    }
}
