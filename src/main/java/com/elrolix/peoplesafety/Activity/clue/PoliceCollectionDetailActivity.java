/*
 * Shows the details of one police-unit collection record and lets the user pass or reject it. The
 * record id comes from the launching intent in initView, and initData then asks the presenter for
 * the detail. The presenter answers through unitCollectionDetailSuccess, which fills the text
 * fields, the two photo strips and the audit history, or through responseError, which swaps the
 * content for a tappable empty layout. Pass and reject send the id, an operation code and an
 * opinion text to the presenter. After a successful audit, a dialog reloads the detail when
 * dismissed, and pull-to-refresh reloads it as well.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elrolix.peoplesafety.Activity.common.BigImgActivity;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Tools.imui.util.Utils;
import com.elrolix.peoplesafety.Utils.DateUtil;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.adapter.PolicInsDetailAuditRecordAdapter;
import com.elrolix.peoplesafety.adapter.PolicInsImgAdapter;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.PolicInsAuditBean;
import com.elrolix.peoplesafety.javabean.UnitSaveInfo;
import com.elrolix.peoplesafety.presenter.PoliceCollectionDetailPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 警务机构详情页面
 */
public class PoliceCollectionDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PoliceCollectionDetailPresenter.PoliceCollectionDetailView {


    /**
     * Views are bound by name through the binding class; each id must exist in the layout with the
     * declared type, or binding fails when the screen opens.
     */
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ins_detail_basis_img)
    ImageView insDetailBasisImg;
    @BindView(R.id.ins_detail_basis_name)
    TextView insDetailBasisName;
    @BindView(R.id.ins_detail_basis_long_id)
    TextView insDetailBasisLongId;
    @BindView(R.id.ins_detail_basis_address)
    TextView insDetailBasisAddress;
    @BindView(R.id.ins_detail_service_time)
    TextView insDetailServiceTime;
    @BindView(R.id.ins_detail_service_object)
    TextView insDetailServiceObject;
    @BindView(R.id.ins_detail_service_content)
    TextView insDetailServiceContent;
    @BindView(R.id.ins_detail_unit_contract)
    TextView insDetailUnitContract;
    @BindView(R.id.ins_detail_unit_contract_phone)
    TextView insDetailUnitContractPhone;
    @BindView(R.id.ins_detail_unit_fix_phone)
    TextView insDetailUnitFixPhone;
    @BindView(R.id.ins_detail_recycler_ambitus)
    RecyclerView insDetailRecyclerAmbitus;
    @BindView(R.id.ins_detail_recycler_function)
    RecyclerView insDetailRecyclerFunction;
    @BindView(R.id.ins_detail_gather_gathering)
    TextView insDetailGatherGathering;
    @BindView(R.id.ins_detail_gather_time)
    TextView insDetailGatherTime;
    @BindView(R.id.ins_detail_audit_opinion)
    EditText insDetailAuditOpinion;
    /**
     * The scroll view and the button bar are shown on a successful load and hidden on error,
     * always opposite to emptyLl.
     */
    @BindView(R.id.layout_detail_sc)
    ScrollView layoutDetailSc;

    @BindView(R.id.layout_detail_btn)
    LinearLayout layoutDetailBtn;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Error placeholder; a tap on it re-requests the detail through onViewClicked.
     */
    @BindView(R.id.empty_ll)
    LinearLayout emptyLl;
    @BindView(R.id.empty_textview)
    TextView emptyTextview;
    @BindView(R.id.ins_detail_audit_recycler)
    RecyclerView insDetailAuditRecycler;
    /**
     * Audit form; hidden once an audit is submitted successfully, so the same record cannot be
     * audited twice from this screen.
     */
    @BindView(R.id.layout_detail_audit)
    LinearLayout layoutDetailAudit;
    @BindView(R.id.ins_detail_btn_reject)
    Button insDetailBtnReject;
    @BindView(R.id.ins_detail_btn_pass)
    Button insDetailBtnPass;
    @BindView(R.id.ins_detail_btn_amend)
    Button insDetailBtnAmend;
    @BindView(R.id.no_ins_detail_unit_icon_location)
    ImageView noInsDetailUnitIconLocation;

    @BindView(R.id.ins_detail_btn_retry)
    Button insDetailBtnRetry;
    @BindView(R.id.layout_detail_retry_btn)
    LinearLayout layoutDetailRetryBtn;
    /**
     * Audit history section; visible only when the loaded record has at least one audit entry.
     */
    @BindView(R.id.layout_detail_audithistory)
    LinearLayout layoutDetailHistory;

    private TextView emptyHintText;

    //环境图片
    private List<String> ambitusPhotos;
    /**
     * Created on the first non-null photo list and reused afterwards, so later loads only refresh
     * it.
     */
    private PolicInsImgAdapter ambitusAdapter;
    private LinearLayoutManager functionLayoutManager;

    //功能图片
    private List<String> functionPhotos;
    private PolicInsImgAdapter functionAdapter;
    //审核记录
    private List<PolicInsAuditBean> auditRecords;
    private PolicInsDetailAuditRecordAdapter auditRecordAdapter;

    /**
     * Read from the intent extra "id" in initView; sent with every detail and audit request.
     */
    private String collectionId;


    /**
     * Starts as an empty bean so a tap on the unit image before the first load still has an
     * object; replaced on each successful load.
     */
    private UnitSaveInfo unitInfo;

    private PoliceCollectionDetailPresenter presenter;

    /**
     * Opinion text of the last pass or reject; falls back to a fixed word when the opinion box is
     * empty.
     */
    private String auditResult;

    /**
     * The extra key "id" must match the key initView reads, or collectionId is null.
     */
    public static void launch(Context context, String collectionId) {
        Intent intent = new Intent(context, PoliceCollectionDetailActivity.class);
        intent.putExtra("id", collectionId);
        context.startActivity(intent);
    }

    /**
     * Stops the refresh spinner and shows only the empty layout; the error code and message are
     * not displayed.
     */
    @Override
    public void responseError(int code, String msg) {
        swipeRefreshLayout.setRefreshing(false);
        layoutDetailSc.setVisibility(View.GONE);
        layoutDetailBtn.setVisibility(View.GONE);
        emptyLl.setVisibility(View.VISIBLE);
    }

    /**
     * First detail request; it depends on the presenter and the collectionId that initView sets,
     * so initView must run before it.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        presenter.toUnitCollectionDetail(collectionId);

    }

    /**
     * Returns true for every item, so all menu events are consumed here; only the toolbar back
     * arrow closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Sets up the toolbar, wires the presenter to this view and creates the backing lists before
     * any data arrives.
     */
    @Override
    protected void initView() {
        toolbar.setTitle("");
        toolbarTitle.setText("警务机构详情");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        presenter = new PoliceCollectionDetailPresenter();
        presenter.setPoliceCollectionDetailView(this);
        collectionId = getIntent().getStringExtra("id");
        ambitusPhotos = new ArrayList<>();
        functionPhotos = new ArrayList<>();
        auditRecords = new ArrayList<>();
        unitInfo = new UnitSaveInfo();
        emptyHintText = (TextView) emptyLl.findViewById(R.id.empty_textview);


        //下拉刷新控件
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_police_colllection_detail;
    }

    /**
     * One handler for the empty layout, the unit image, and the pass and reject buttons. Pass
     * sends auditOperation 1 and reject sends 2, each with collectionId and the result text. For
     * example, pass with a blank opinion sends {collectionId, 1, fixed agree word}.
     */
    @OnClick({R.id.empty_ll, R.id.ins_detail_basis_img, R.id.ins_detail_btn_pass, R.id.ins_detail_btn_reject})
    public void onViewClicked(View view) {
        Map<String, Object> map = null;
        switch (view.getId()) {
            case R.id.empty_ll:
                presenter.toUnitCollectionDetail(collectionId);
                break;
            case R.id.ins_detail_basis_img:
                // Full-image URL is the file base URL followed by the unit photo id.
                BigImgActivity.launch(this, ApiConstants.getWebFileUrl() + unitInfo.getUnitPhotoId());
                break;
            case R.id.ins_detail_btn_pass:
                //通过审核按钮
                Lg.d("pass", Utils.isNull(insDetailAuditOpinion.getText()) + insDetailAuditOpinion.getText().toString());
                if (!Utils.isNull(insDetailAuditOpinion.getText())) {
                    auditResult = insDetailAuditOpinion.getText().toString();
                } else {
                    auditResult = "同意";
                }

                map = new HashMap<>();
                map.put("collectionId", collectionId);
                map.put("auditOperation", 1);
                map.put("result", auditResult);


                presenter.toUnitCollectionAudit(map);
                break;
            case R.id.ins_detail_btn_reject:
                //拒绝审核按钮
                if (!Utils.isNull(insDetailAuditOpinion.getText())) {
                    auditResult = insDetailAuditOpinion.getText().toString();
                } else {
                    auditResult = "拒绝";
                }
                map = new HashMap<>();
                map.put("collectionId", collectionId);
                map.put("auditOperation", 2);
                map.put("result", auditResult);
                presenter.toUnitCollectionAudit(map);
                break;
        }
    }

    /**
     * 显示环境图片
     */
    private void showAmbitusPhotos(List<String> list) {

        // A null list returns early and keeps the photos already shown. Otherwise the contents are
        // copied into ambitusPhotos, the list the adapter holds, so notifyDataSetChanged sees the
        // new items.
        if (Utils.isNull(list)) {
            return;
        }

        ambitusPhotos.clear();
        ambitusPhotos.addAll(list);

        if (!Utils.isNull(ambitusAdapter)) {
            ambitusAdapter.notifyDataSetChanged();
            return;
        }

        // First call only: builds a horizontal strip and a click listener. The listener indexes
        // ambitusPhotos by position, so that list must stay the one the adapter displays.
        ambitusAdapter = new PolicInsImgAdapter(this, ambitusPhotos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        insDetailRecyclerAmbitus.setLayoutManager(layoutManager);
        insDetailRecyclerAmbitus.setAdapter(ambitusAdapter);

        ambitusAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BigImgActivity.launch(PoliceCollectionDetailActivity.this, ApiConstants.getWebFileUrl() + ambitusPhotos.get(position));
            }
        });
    }

    /**
     * 显示功能性图片
     */
    private void showFunctionPhotos(List<String> list) {
        // Same flow as showAmbitusPhotos, using functionPhotos and its own adapter.
        if (Utils.isNull(list)) {
            return;
        }
        functionPhotos.clear();
        functionPhotos.addAll(list);
        if (!Utils.isNull(functionAdapter)) {
            functionAdapter.notifyDataSetChanged();
            return;
        }
        functionAdapter = new PolicInsImgAdapter(this, functionPhotos);
        functionLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        insDetailRecyclerFunction.setLayoutManager(functionLayoutManager);
        insDetailRecyclerFunction.setAdapter(functionAdapter);

        functionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BigImgActivity.launch(PoliceCollectionDetailActivity.this, ApiConstants.getWebFileUrl() + functionPhotos.get(position));
            }
        });

    }

    /**
     * 显示审核记录
     */
    private void showAuditRecords(List<PolicInsAuditBean> list) {
        // A null or empty list hides the history section and leaves the old records in
        // auditRecords.
        if (Utils.isNull(list) || list.size() == 0) {
            layoutDetailHistory.setVisibility(View.GONE);
            return;
        } else {
            layoutDetailHistory.setVisibility(View.VISIBLE);
        }
        auditRecords.clear();
        auditRecords.addAll(list);
        if (!Utils.isNull(auditRecordAdapter)) {
            auditRecordAdapter.notifyDataSetChanged();
            return;
        }
        // list.get(0) is safe here because the empty case returned above.
        Lg.e("PoliceCollectionDetail", list.get(0).getCollectionId());
        LinearLayoutManager auditManager = new LinearLayoutManager(this);
        insDetailAuditRecycler.setLayoutManager(auditManager);
        // Vertical list; created once, then only refreshed on later loads.
        auditRecordAdapter = new PolicInsDetailAuditRecordAdapter(auditRecords);
        insDetailAuditRecycler.setAdapter(auditRecordAdapter);

    }


    /**
     * Not cancellable, so the user must press OK, and that press reloads the detail to show the
     * updated audit state.
     */
    private void showMessageDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //重新加载详情
                presenter.toUnitCollectionDetail(collectionId);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.onWindowFocusChanged(false);
        alertDialog.show();
    }


    @Override
    public void onRefresh() {

        presenter.toUnitCollectionDetail(collectionId);
    }

    @Override
    public void unitCollectionAudit(HashMap<String, Object> map) {
        // The returned map is ignored; success only shows the dialog and hides the audit form.
        showMessageDialog("审核信息提交成功");
        layoutDetailAudit.setVisibility(View.GONE);

    }

    @Override
    public void unitCollectionDetailSuccess(UnitSaveInfo unitInfo) {
        // Stored so that a tap on the unit image opens the photo of the latest record.
        this.unitInfo = unitInfo;
        //不显示空布局
        swipeRefreshLayout.setRefreshing(false);
        emptyLl.setVisibility(View.GONE);
        layoutDetailSc.setVisibility(View.VISIBLE);
        layoutDetailBtn.setVisibility(View.VISIBLE);
        //显示布局
        insDetailBasisName.setText(unitInfo.getUnitName());
        insDetailBasisLongId.setText(unitInfo.getUnitCode());
        // Address and full address are joined with no separator.
        insDetailBasisAddress.setText(unitInfo.getAddress() + unitInfo.getFullAddress());
        unitInfo.getUnitPhotoId();
        Tools.showUrlImage(this, ApiConstants.getWebFileUrl() + unitInfo.getUnitPhotoId(), insDetailBasisImg);
        insDetailServiceObject.setText(unitInfo.getServeObj());
        insDetailServiceTime.setText(unitInfo.getServeTime());
        insDetailServiceContent.setText(unitInfo.getServeContent());
        insDetailUnitContract.setText(unitInfo.getUnitUser());
        insDetailUnitContractPhone.setText(unitInfo.getUserTel());
        insDetailUnitFixPhone.setText(unitInfo.getUnitPhone());
        //添加数据
        showAmbitusPhotos(unitInfo.getAroundPhotoId());
        showFunctionPhotos(unitInfo.getFunctionPhotoId());
        //采集员
        insDetailGatherGathering.setText(unitInfo.getCreateName());
        // If the date formatter throws, the raw createTime string is shown instead.
        try {
            insDetailGatherTime.setText(DateUtil.getDateStringToString(unitInfo.getCreateTime()));
        } catch (Exception e) {
            insDetailGatherTime.setText(unitInfo.getCreateTime());
        }
        showAuditRecords(unitInfo.getAuditUdts());

    }

}
